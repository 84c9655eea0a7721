/*
 * Uploads images or files to the attachment endpoint as multipart POSTs through Retrofit. The
 * float overload reads the file's pixel size and turns the factor into a target size. The int
 * overload then loads and center-crops the image with Glide on a new thread, encodes it as PNG and
 * hands the bytes to doUploadByte. Both the byte and the file path build a fresh API and send the
 * session user id and fixed file name and phone type headers. They enqueue the call with the given
 * callback and return it at once.
 */
package com.elterel.base.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elterel.base.BaseConfig;
import com.elterel.base.Session;
import com.elterel.base.net.coreprogress.listener.ProgressListener;
import com.elterel.base.util.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.ExecutionException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 上传帮助类，调取接口产生上传的请求，和执行上传的请求
 *
 */
public class UploadHelper {

    /**
     * Factor for the original size: 0.5 requests a target half the original width and height.
     */
    public static final float UPLOAD_IMAGE_AVATAR = 0.5f;   //用户头像
    public static final float UPLOAD_IMAGE_COVER = 0.5f;   //封面

    /**
     * 生成Retrofit的api
     *
     * @return
     */
    private static UploadRequest createApi() {
        OkHttpClient client = new OkHttpClient();
        // Every line OkHttp logs goes to the debug log under one tag.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d("MyTAG", "OkHttp: " + message);
            }


        });
        // BODY level logs the headers and the full request and response bodies, including the
        // uploaded bytes.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // This replaces the plain client built above, so Retrofit uses only the client that has
        // the logging interceptor.
        client = new OkHttpClient.Builder().addInterceptor(logging).build();


        Gson gson = new GsonBuilder()
                // 设置Url不被转义，API中通常需要提交Url所以要关闭html标签转义
                .disableHtmlEscaping()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                // 设置连接OKhttp客户端
                .client(client)
                // 设置连接Url
                .baseUrl(BaseConfig.URL)
                // 设置Gson转换器
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // A new client and Retrofit instance are built for each upload; nothing is kept between
        // calls.
        return retrofit.create(UploadRequest.class);
    }

    public static void doUploadImage(final Context context, final String filePath, final String uploadType,
                                     final UploadCallback callback, final float scale) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Multiplying by the scale gives the target, e.g. 1000x800 with scale 0.5 gives 500x400.
        int w = (int) (options.outWidth * scale);
        int h = (int) (options.outHeight * scale);

        doUploadImage(context, filePath, uploadType, callback, w, h);
    }

    /**
     * 此处做图片缩放处理，然后转为byte上传
     *
     * @param context
     * @param filePath
     * @param uploadType
     * @param callback
     * @param width
     * @param height
     */
    public static void doUploadImage(final Context context, final String filePath, final String uploadType,
                                     final UploadCallback callback, final int width, final int height) {

        // Glide's get() blocks until the bitmap is ready, so loading, encoding and enqueueing run
        // on a new thread, not on the caller's.
        new Thread() {

            private int BASE = 1024;
            private float thumbnailScale = 0.2F;

            @Override
            public void run() {

                // The thumbnail factor depends on the file's byte length. Under 90 KB (92,160
                // bytes) it is 0.4, under 300 KB it is 0.2, and otherwise 0.1. For example, a 200
                // KB file gets a preview request at 0.2 of the target size.
                File f = new File(filePath);
                    /**
                     * 为了压缩后bitmap的大小
                     */
                if (f.length() < BASE * 90) {
                    thumbnailScale = 0.4F;
                } else if (f.length() < BASE * 300) {
                    thumbnailScale = 0.2F;
                } else {
                    thumbnailScale = 0.1F;
                }
                // Thread.run with no Runnable does nothing, so this line does not affect the
                // upload.
                super.run();
                try {


                    // This crops to exactly width by height and waits on this thread for the
                    // result.
                    Bitmap bm = Glide.with(context).load(filePath)
                            .asBitmap().centerCrop()
                            .thumbnail(thumbnailScale).into(width, height).get();

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    // PNG is lossless and ignores the quality value, so the output size follows
                    // from the pixel dimensions alone.
                    bm.compress(Bitmap.CompressFormat.PNG, 100, baos);

                    Log.e("XXXXXXXXXXXXXXXXXXX", "thumbnail--->" + thumbnailScale + "bitmap size-->" + getBitmapSize(bm) / 1024.0 + "KB" + "      stream  length" + "  ---" + baos.toByteArray().length);

                    // With a callback, the queued call is passed to onDoRequest so the callback
                    // can keep it. Without one, doUploadByte substitutes a default logging
                    // callback.
                    if (callback != null) {
                        callback.onDoRequest(doUploadByte(uploadType, callback, baos.toByteArray()));
                    } else {
                        doUploadByte(uploadType, callback, baos.toByteArray());
                    }
                } catch (InterruptedException e) {
                    LogUtil.e("doUpload", e.getMessage());
                } catch (ExecutionException e) {
                    LogUtil.e("doUpload", e.getMessage());
                }
            }
        }.start();
    }

    //获取已分配的Bitmap对象大小
    public static int getBitmapSize(Bitmap bitmap) {
        // On API 19 and later this is the allocation size, which can exceed the visible size for a
        // reused bitmap. On API 12 to 18 it is the byte count, and otherwise row bytes times
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * 从传入的路径获取file然后询问服务器上传
     *
     * @param uploadType
     * @param file
     */
    public static Call doUploadFile(String uploadType, final UploadCallback callback, File file) {
        // The body is wrapped with a listener whose progress method is empty, so upload progress
        // is not reported.
        RequestBody req = new UploadRequestBody(UploadRequestBody.create(MediaType.parse("multipart/form-data"), file),
                new ProgressListener() {

                    @Override
                    public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    }

                });

        // ATTACH_UPLOAD_URL fills the POST path. The call is queued asynchronously and returned
        // before any response arrives.
        final Call call =  createApi().uploadImg(BaseConfig.ATTACH_UPLOAD_URL, Session.getSessionUserid(), "image.png", "IOS", uploadType, req);
        call.enqueue(callback);

        return call;
    }

    /**
     * 从传入的路径获取bytestream然后询问服务器上传
     *
     * @param uploadType
     * @param content
     */
    public static Call doUploadByte(String uploadType, final UploadCallback callback, byte[] content) {
        // This builds the same request as doUploadFile, but the body is the in-memory byte array.
        RequestBody req = new UploadRequestBody(UploadRequestBody.create(MediaType.parse("multipart/form-data"), content),
                new ProgressListener() {

                    @Override
                    public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    }

                });

        final Call call = createApi().uploadImg(BaseConfig.ATTACH_UPLOAD_URL, Session.getSessionUserid(), "image.png", "IOS", uploadType, req);
        // 没有回调时使用默认回调，Retrofit不接受null
        call.enqueue(callback != null ? callback : new UploadCallback());

        return call;
    }
}
