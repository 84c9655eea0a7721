/*
 * Appends crash reports to per-day log files and later uploads and deletes them. e writes a block
 * with device and user details plus the stack trace into a file named from the session user id,
 * device model and current date, then sets the "hasException" preference flag. checkException
 * reads that flag and uploads every file in the log directory. Each upload's callback deletes its
 * own file once the server reply carries an "attachmentid" header.
 */
package com.elterel.base.exception;

import android.content.Context;
import android.os.Build;

import com.elterel.base.BaseConfig;
import com.elterel.base.FinApplication;
import com.elterel.base.Session;
import com.elterel.base.upload.UploadCallback;
import com.elterel.base.upload.UploadHelper;
import com.elterel.base.util.DateUtil;
import com.elterel.base.util.FileUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.SysSharePres;
import com.elterel.base.util.SystemManage;
import com.elterel.base.util.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 异常处理类<br>
 *
 */
public class ExceptionUtil {
    public static final String TAG = "ExceptionUtil";
    private static final String BLOCK_SEPARATOR = "********** ********** ********** **********\n";
    public static final String EXCEPTION_PATH = FileUtil.FILE_ROOT + "exceptionLog";
    protected String exceptionFileName;//异常文件名称

    public ExceptionUtil() {
        // The name is fixed when the object is built, so one instance keeps writing to the same
        // file even after the date changes, while a new instance made on another day starts a new
        // file.
        exceptionFileName = Session.getSessionUserid() + "_" + Build.MODEL + "_"
                + DateUtil.getCurrent(DateUtil.FORMAT_DATE) + ".txt";
    }

    /**
     * 写异常信息文件
     *
     * @param ex
     */
    public void e(Throwable ex) {
        // Nothing is written when BaseConfig.IS_EXCEPTION_LOG_OUT is false, and the flag is then
        // not set either.
        if (BaseConfig.IS_EXCEPTION_LOG_OUT) {
            File dir = new File(EXCEPTION_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            ByteArrayOutputStream baos = null;
            PrintStream printStream = null;
            File exception = new File(EXCEPTION_PATH + File.separator + exceptionFileName);
            RandomAccessFile writer = null;
            try {
                if (!exception.exists()) {
                    // If the file cannot be created, the call returns before anything is written,
                    // and the finally block still runs.
                    if (!exception.createNewFile()) {
                        return;
                    }
                }
                baos = new ByteArrayOutputStream();
                printStream = new PrintStream(baos);
                ex.printStackTrace(printStream);
                byte[] data = baos.toByteArray();
                // The trace is captured in memory first so it can be written as one piece between
                // the separators. String(byte[]) and getBytes both use the platform default
                // charset.
                String exceptionInfo = new String(data);
                writer = new RandomAccessFile(exception, "rw");
                // Seeking to the current length appends, so earlier reports in the same day's file
                // are kept.
                writer.seek(exception.length());
                // BLOCK_SEPARATOR already ends in a newline, so the extra one leaves a blank line
                // after each separator.
                writer.write((BLOCK_SEPARATOR + "\n").getBytes());
                writer.write((getTerminalInfo() + "\n").getBytes());
                writer.write((exceptionInfo + "\n").getBytes());
                writer.write((BLOCK_SEPARATOR + "\n").getBytes());
                //设置标识位
                SysSharePres.getInstance().putBoolean("hasException", true);
            } catch (Exception e) {
                // A failure in any write jumps here before the flag is set, so the flag stays as
                // it was and the failure is only logged.
                LogUtil.e(TAG, e.getMessage());
            } finally {
                FileUtil.closeQuietly(printStream);
                FileUtil.closeQuietly(baos);
                FileUtil.closeQuietly(writer);
            }
        }
    }

    /**
     * 获取终端信息
     *
     * @return
     */
    private String getTerminalInfo() {
        StringBuilder terminalInfo = new StringBuilder();
        terminalInfo.append("时间：").append(DateUtil.getCurrentTime()).append("\n");
        terminalInfo.append("型号：").append(android.os.Build.MODEL).append("\n");
        terminalInfo.append("SDK：").append(android.os.Build.VERSION.SDK).append(" ").append(android.os.Build.VERSION.RELEASE).append("\n");
        Context context = FinApplication.getContext();
        terminalInfo.append("版本号：").append(SystemManage.getVersionName(context)).append("\n");
        terminalInfo.append("用户Id：").append(Session.getSessionUserid()).append("\n");
        terminalInfo.append("手机号码：").append(Session.getSessionServnum());
        return terminalInfo.toString();
    }

    /**
     * 崩溃日志是否存在
     *
     * @return
     */
    public static boolean isExceptionExist() {
        // Checks only that the directory exists, so it returns true even when the directory holds
        // no files.
        File exception = new File(EXCEPTION_PATH);
        return exception.exists();
    }

    /**
     * 删除异常日志目录
     */
    public static void clearException() {
        File exceptionFile = new File(EXCEPTION_PATH);
        if (exceptionFile.exists()) {
            // File.delete removes a directory only when it is empty, so this takes effect only
            // after its files are gone.
            exceptionFile.delete();
        }
    }

    /**
     * 删除指定的异常日志文件
     *
     * @param filePath
     */
    public static void clearException(String filePath) {
        File exceptionFile = new File(filePath);
        if (exceptionFile.exists()) {
            exceptionFile.delete();
        }
    }

    /**
     * 检测并上传异常日志文件
     *
     * @param context
     */
    public static void checkException(Context context, String fileType) {
        // This method never clears the flag, so every call while it is set uploads whatever files
        // remain in the directory.
        if (SysSharePres.getInstance().getBoolean("hasException")) {
            File file = new File(EXCEPTION_PATH);
            if (file.exists()) {
                List<File> fileList = Arrays.asList(file.listFiles());

                if (!fileList.isEmpty()) {
                    for (File temp : fileList) {
                        // One upload is started per file; deletion happens later in each file's
                        // callback, not here.
                        uploadExceotion(temp.getAbsolutePath(), fileType);
                    }
                }
            }
        }
    }

    /**
     * 上传异常文件
     *
     * @param filePath
     */
    public static void uploadExceotion(String filePath, String fileType) {
        // fileType is passed through to UploadHelper unchanged; the callback keeps the path so it
        // can delete the file on success.
        File file = new File(filePath);
        //进行文件上传
        UploadHelper.doUploadFile(fileType, new ExceptionUploadCallback(filePath), file);
    }

    /**
     * 异常信息上传接口回调<br>
     *
     */
    public static class ExceptionUploadCallback extends UploadCallback {
        private String filePath;

        public ExceptionUploadCallback(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public void onResponse(Call call, Response response) {
            super.onResponse(call, response);
            // The file is deleted only when the response carries a non-empty "attachmentid"
            // header; otherwise it stays for the next checkException.
            if (StringUtil.isNotEmpty(response.headers().get("attachmentid"))) {
                clearException(filePath);
            }
        }
    }
}
