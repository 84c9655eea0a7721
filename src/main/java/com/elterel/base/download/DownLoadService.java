/*
 * Android service that downloads files named by a fileid over OkHttp, writes each to the path
 * FileDownLoad holds for it, and reports progress to a notification and to the observer registered
 * with FileDownLoad. Start and cancel arrive as intents through onStartCommand, and each started
 * call is kept in threadMap so it can be cancelled. Progress and results arrive on OkHttp threads
 * and go through notifyObservers to a main-thread Handler. That Handler calls the observer and
 * broadcasts completion or error. On any status other than loading, it unregisters the observer
 * and updates the file's status in FileDownLoad.
 */
package com.elterel.base.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.elterel.base.net.coreprogress.helper.ProgressHelper;
import com.elterel.base.net.coreprogress.listener.ProgressListener;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.log.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 以okhttp3 下载文件，并通过通知栏和观察者报告进度。
 */

public class DownLoadService extends Service {
    private static final String TAG = DownLoadService.class.getSimpleName();

    /**
     * Maps fileid to its running Call; a second start for the same fileid replaces the stored
     * Call, so cancel then reaches only the newest one.
     */
    private Map<String, Call> threadMap = new HashMap<String, Call>();
    /**
     * Read buffer of 819200 bytes (1024 * 800), filled once per read in onResponse.
     */
    public static final int BUFFER_SIZE = 1024 * 800;

    private DownloadNotifier notifier;

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means the service cannot be bound; only intents sent with startService
        // drive it.
        return null;
    }

    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();

        notifier = new DownloadNotifier(this);
        // Created in onCreate on the main thread without a Looper argument, so handleMessage runs
        // on the main looper and download threads can hand results to UI code through it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == -1) {
                    CustomToast.longShow("网络异常，下载无法进行");
                }

                ObserverData data = (ObserverData) msg.obj;
                if (data == null) {
                    return;
                }
                // The observer is looked up when each message is delivered, so one registered
                // after the download started still gets later updates.
                DownLoadObserver observer = FileDownLoad.getInstance().getObserver(data.fileid);
                if (observer != null) {
                    observer.onChange(data.status, data.errorMsg, data.progress);
                }

                if (data.status == DownLoadObserver.STATUS_SUCCESS) {
                    Intent intent = new Intent();
                    intent.setAction(DownloadReceiver.ACTION_COMPLETE);
                    intent.putExtra(DownloadReceiver.EXTRA_COMPLETE_PATH,
                            FileDownLoad.getInstance().getFilepath(data.fileid));
                    sendBroadcast(intent);
                }

                // Loading updates only reach the observer; any other status ends the download's
                // bookkeeping below.
                if (data.status == DownLoadObserver.STATUS_LOADING) {

                } else {
                	//当其他status出现时
                    if (DownLoadObserver.STATUS_ERROR == data.status) {
                        // -1 makes the notifier show the error state and drop its stored progress
                        // for this file.
                        notifier.update(data.fileid, -1);

                        Intent intent = new Intent();
                        intent.setAction(DownloadReceiver.ACTION_ERROR);
                        intent.putExtra(DownloadReceiver.EXTRA_ERROR_MSG, data.errorMsg);
                        sendBroadcast(intent);
                    }

                    // Runs for success, error and cancel statuses, so the observer is dropped
                    // after the first final status is delivered.
                    unregisterObserver(data.fileid);
                    FileDownLoad.getInstance().updateStatus(data.fileid, true);
                    LogUtil.i(TAG, data.toString());
                }
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts this sticky service, and then nothing is
        // resumed.
        if (intent != null) {
            String fileid = intent.getStringExtra("fileid");
            if (!StringUtil.isEmpty(fileid)) {
                // A cancel needs both the action "cancel" and a non-empty fileid extra; the
                // notification is removed even when no Call is stored.
                if ("cancel".equals(intent.getAction())) {
                    Call call = threadMap.get(fileid);
                    if (call != null) {
                        call.cancel();
                    }
                    notifier.cancel(fileid);

                } else if ("start".equals(intent.getAction())) {

                    // download enqueues the call and returns at once, so the Call is stored while
                    // the transfer runs on OkHttp's threads.
                    threadMap.put(fileid, download(fileid));
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void unregisterObserver(String fileid) {
        FileDownLoad.getInstance().unregisterObserver(fileid);
    }

    private void reportProgress(String fileid, int progress) {
        notifyObservers(fileid, DownLoadObserver.STATUS_LOADING, "", progress);
    }

    private void notifyObservers(String fileid, int status, String errorMsg, int progress) {
        ObserverData data = new ObserverData();
        data.fileid = fileid;
        data.status = status;
        data.errorMsg = errorMsg;
        data.progress = progress;
        Message msg = new Message();
        // what is always 1 here; the Handler tells results apart by data.status instead.
        msg.what = 1;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    // The data class of observer
    private class ObserverData {
        String fileid;
        int status; // status
        String errorMsg; // error msg
        int progress;

        @Override
        public String toString() {
            return "ObserverData [fileid=" + fileid + ", status=" + status + ", errorMsg=" + errorMsg
                    + ", progress=" + progress + "]";
        }

    }

    // 下载真正的实现
    private Call download(final String fileid) {
        // 下载监听
        final ProgressListener progressResponseListener = new ProgressListener() {
            int fileSize = 0;

            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                LogUtil.e("TAG", "bytesRead:" + bytesRead);
                LogUtil.e("TAG", "contentLength:" + contentLength);
                LogUtil.e("TAG", "done:" + done);
                // contentLength is -1 when the server sends no length, so no percentage is logged
                // then.
                if (contentLength > 0) {
                    //长度未知的情况下回返回-1
                    LogUtil.e("TAG", (100 * bytesRead) / contentLength + "% done");
                }
                LogUtil.e("TAG", "================================");
                fileSize += bytesRead;  //增加当前读取的字节数，读取完成的字节肯定大于等于当前值
                if (contentLength > 0) {
                    // Multiplying before dividing keeps the long math exact enough: 512000 of
                    // 2048000 bytes gives 51200000 / 2048000 = 25.
                    int progress = (int) ((100 * bytesRead) / contentLength);
                    reportProgress(fileid, progress);
                    // Called on the network thread, not through the Handler, so the notification
                    // is updated straight from the download.
                    notifier.update(fileid, progress);
                }
            }


        };

        String url = FileDownLoad.getInstance().getFileDownInfo(fileid).url;
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();

        // ProgressHelper wraps the client so that reading the response body calls
        // progressResponseListener.
        Call downloadcall = ProgressHelper.addProgressResponseListener(client, progressResponseListener)
                .newCall(request);
        //开始下载文件
        downloadcall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call fails with an IOException; returning here keeps a cancel from
                // being reported as an error.
                if (call.isCanceled()) {
                    return;
                }
                notifyObservers(fileid, DownLoadObserver.STATUS_ERROR, "下载异常", -1);
            }


            @Override
            public void onResponse(Call call, Response response) {
                // Any status other than 200, including other 2xx codes, is reported as a failure.
                if (200 != response.code()) {   //返回异常
                    notifyObservers(fileid, DownLoadObserver.STATUS_ERROR, "下载异常", -1);
                    return;
                }
                InputStream inputStream = response.body().byteStream();
                try {
                    //获取本地存放文件
                    FileOutputStream output = new FileOutputStream(FileDownLoad.getInstance().getFilepath(fileid));
                    byte[] b = new byte[BUFFER_SIZE];
                    long total = response.body().contentLength();
                    int j = 0;
                    // read returns -1 at end of stream; each pass writes only the j bytes actually
                    // read.
                    while ((j = inputStream.read(b)) != -1) {
                        output.write(b, 0, j);

                    }   //读取并下载完成
                    if (null != output) {
                        output.flush();
                    }
                    if (null != output) {
                        output.close();
                    }

                    // Success is sent only after the file is flushed and closed, so the completion
                    // broadcast points at a complete file.
                    notifyObservers(fileid, DownLoadObserver.STATUS_SUCCESS, "下载成功", 100);

                } catch (IOException e) {
                    LogUtil.i(TAG, e.toString());
                    // Cancelling during the transfer makes read throw, and this check keeps that
                    // from being reported as an error.
                    if (call.isCanceled()) {
                        return;
                    }
                    notifyObservers(fileid, DownLoadObserver.STATUS_ERROR, "下载异常", -1);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        LogUtil.i(TAG, e.toString());
                    }
                }
            }
        });

        // The returned Call is what onStartCommand stores for a later cancel.
        return downloadcall;

    }
}
