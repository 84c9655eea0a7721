/*
 * Decodes, resizes, compresses and converts Android bitmaps. The path and byte decoders read only
 * the bounds first, take a sample size from calculateInSampleSize, then decode. compressBmpToFile
 * and getBitmapStrBase64 lower JPEG quality step by step until the output fits a KB limit, then
 * write it to a file or a Base64 string. Other helpers scale, watermark or round bitmaps already
 * in memory. compressBmpToFile recycles the bitmap it writes, so callers must not use that bitmap
 * afterwards.
 */
package com.elterel.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.util.Base64;

import com.elterel.base.util.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片转换帮助类
 */
public class BitmapUtils {
    // 480 * 800
    private static final int COMPRESS_W = 480;
    private static final int COMPRESS_H = 800;

    /**
     * 通过创建文件路径创建一个Bitmap
     */
    public static Bitmap decodeSampledBitmapFromPath(String bitmapPath, int reqWidth, int reqHeight) {
        return createBitmap(bitmapPath, reqWidth, reqHeight);
    }

    /**
     * 计算图片缩小倍数（如：2倍取2）
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原图尺寸
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // For example, a 3000x4000 image with a 480x800 request gives a height ratio of
        // round(5.0)=5 and a width ratio of round(6.25)=6. The smaller, 5, is chosen, so the
        // larger side is not sampled below its request.
        if (height > reqHeight || width > reqWidth) {

            // 计算出宽、高方向用的缩放倍率
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);

            // 选择较小的作为inSampleSize
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        // Rounding can give 0, for example when width 100 is rounded against 480. This clamp keeps
        // the sample size at least 1.
        return Math.max(inSampleSize, 1);
    }

    /**
     * 将图片压缩至指定文件夹中
     *
     * @param srcPath  原图片文件路径
     * @param destPath 目的图片文件路径
     */
    public static void compressBmpToFile(String srcPath, String destPath) {
        Bitmap srcBitmap = createBitmap(srcPath, true);
        compressBmpToFile(srcBitmap, destPath);
    }

    public static void compressBmpToFile(Bitmap srcBitmap, String destPath) {
        compressBmpToFile(srcBitmap, destPath, 100);
    }

    public static void compressBmpToFile(Bitmap srcBitmap, String destPath, int max) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        srcBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

        // Quality steps 100, 90 and so on down to 0 while the size in whole KB exceeds max;
        // integer division lets up to max+1023/1024 KB pass. If -10 is reached, the image is
        // encoded once more at 0 and kept whatever its size.
        while (baos.toByteArray().length / 1024 > max) { // 循环判断如果压缩后图片是否大于max kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            if (options < 0) {
                srcBitmap.compress(Bitmap.CompressFormat.JPEG, 0, baos);
                break;
            }
            // 压缩options%，把压缩后的数据存放到baos中
            srcBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        FileOutputStream fos = null;
        try {
            // This creates FileUtil.FILE_ROOT, not the parent folder of destPath.
            File dir = new File(FileUtil.FILE_ROOT);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(destPath);

            if (!file.exists()) {
                file.createNewFile();
            }

            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception ex) {
            LogUtil.e("BitmapUtils", ex.toString());
        } finally {
            FileUtil.closeQuietly(fos); // 关闭流
            FileUtil.closeQuietly(baos);
            // The source bitmap is recycled even when writing failed.
            if (!srcBitmap.isRecycled()) {
                srcBitmap.recycle();
            }
        }
    }

    /**
     * 根据文件路径创建bitmap
     *
     * @param srcPath   文件路径
     * @param reqWidth  目标宽
     * @param reqHeight 目标高
     * @return 实际宽小于目标宽则放大至目标尺寸, 否则返回按采样率缩小后的图片
     */
    public static Bitmap createBitmap(String srcPath, int reqWidth, int reqHeight) {
        // Sampling and scaling happen only when both target sizes are positive. With zero targets
        // the width check below never scales.
        boolean compress = (reqHeight > 0 && reqWidth > 0);

        final BitmapFactory.Options opts = new BitmapFactory.Options();
        if (compress) {
            // Calculate inSampleSize
            opts.inJustDecodeBounds = true;
            // Bounds-only decoding returns null and only fills outWidth and outHeight.
            BitmapFactory.decodeFile(srcPath, opts); // ruturn null
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = calculateInSampleSize(opts, reqWidth, reqHeight);
        } else {
            opts.inPurgeable = true;
            opts.inInputShareable = true;
        }
        // Decode bitmap with inSampleSize set
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);

        // After the full decode, outWidth holds the sampled width. If it is below the target, the
        // image is stretched to exactly reqWidth by reqHeight, which can change its aspect ratio.
        // For example, a 400x600 file with 480x800 is not sampled but is stretched to 480x800.
        if ((opts.outWidth < reqWidth)) {
            Matrix matrix = new Matrix();
            matrix.postScale((float) reqWidth / opts.outWidth, (float) reqHeight / opts.outHeight);// 长和宽放大缩小的比例

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, opts.outWidth, opts.outHeight, matrix, true);// 产生缩放后的Bitmap对象
        }

        return bitmap;
    }

    /**
     * 根据文件路径创建bitmap
     *
     * @param srcPath 文件路径
     * @return 实际宽或高小于480 * 800 则返回实际尺寸, 大于则返回缩放后尺寸
     */
    public static Bitmap createBitmap(String srcPath, boolean compress) {
        // When compress is true the target is 480x800 and small images are stretched up to it.
        // When false the full image is decoded.
        return createBitmap(srcPath, compress ? COMPRESS_W : 0, compress ? COMPRESS_H : 0);
    }

    /**
     * 根据byte数据生成图片
     *
     * @param data     数据
     * @param compress 是否压缩(为true则最大尺寸为 480 * 800)
     * @return
     */
    public static Bitmap createBitmap(byte[] data, boolean compress) {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        if (compress) {
            // Calculate inSampleSize
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            opts.inJustDecodeBounds = false;
            // Portrait images are sampled against 480x800 and landscape or square images against
            // 800x480. This bitmap is never stretched.
            if (opts.outHeight > opts.outWidth)
                opts.inSampleSize = calculateInSampleSize(opts, COMPRESS_W, COMPRESS_H);
            else
                opts.inSampleSize = calculateInSampleSize(opts, COMPRESS_H, COMPRESS_W);
        } else {
            opts.inPurgeable = true;
            opts.inInputShareable = true;
        }
        // Decode bitmap with inSampleSize set
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        return bitmap;
    }

    /**
     * 根据byte数据生成图片同时打上水印(最大尺寸)
     *
     * @param data
     * @param watermark
     * @return
     */
    public static Bitmap createWaterBitmap(byte[] data, Bitmap watermark) {
        // The watermark is drawn unscaled at the top-left corner over the full-size decoded image.
        Bitmap src = createBitmap(data, false);
        Bitmap newb = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
        cv.drawBitmap(watermark, 0, 0, null);// 在 0，0坐标开始画入水印
        cv.save(Canvas.ALL_SAVE_FLAG);// 保存
        cv.restore();// 恢复
        return newb;
    }

    /**
     * 根据图片路径生成图片转换为Base64
     *
     * @param srcPath
     * @return
     */
    public static String getBitmapStrBase64(String srcPath) {
        Bitmap temp = createBitmap(srcPath, true);
        return getBitmapStrBase64(temp);
    }


    /**
     * 图片转base64字符串
     *
     * @param bitmap
     * @return
     */
    public static String getBitmapStrBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int options = 100;

        // 把压缩后的数据存放到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

        // This is the same loop as compressBmpToFile with a fixed 100 KB limit, but quality falls
        // by 2. From 100 it reaches 0 after fifty steps, then encodes once more at 0 and stops.
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 2;// 每次都减少2
            if (options < 0) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 0, baos);
                break;
            }
            // 压缩options%，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        // NO_WRAP leaves out line breaks, so the string is one line; getBitmap decodes with the
        // same flag.
        String temp = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        return temp;
    }

    /**
     * Base64字符串转图片
     *
     * @param strBase64
     * @return
     */
    public static Bitmap getBitmap(String strBase64) {

        byte[] bitmapArray = Base64.decode(strBase64, Base64.NO_WRAP);

        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }

    /**
     * 根据文件路径后及文件名获取文件后缀
     *
     * @param file 文件名称
     * @return
     */
    public static String getFormatInFile(String file) {
        // Everything after the last dot is returned, for example "a/b.jpg" gives "jpg". A name
        // with no dot gives lastIndexOf -1, so the whole string is returned.
        int pos = file.lastIndexOf(".");

        return file.substring(pos + 1);
    }

    /**
     * 根据资源名称获取ID
     *
     * @param defaultResourceId
     * @param drawableName
     * @return
     */
    public static int getDrawableId(int defaultResourceId, String drawableName) {
        return SystemManage.getIdentifierDrawable(drawableName, defaultResourceId);
    }

    /**
     * 按比例缩放图片
     *
     * @param srcBitmap  原图
     * @param newWidth   新图的宽
     * @param newHeight  新图的高
     * @return 新的bitmap
     */
    public static Bitmap zoomBitmap(Bitmap srcBitmap, float newWidth,float newHeight) {
        float width = srcBitmap.getWidth();
        float height = srcBitmap.getHeight();
        // Width and height are scaled separately, so the result has exactly the requested size
        // even if the aspect ratio changes.
        float scaleWidth = newWidth / width; // 按固定大小缩放
        float scaleHeight = newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(srcBitmap, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }

    public static Bitmap createRoundConerImage(Bitmap source, int mRadius, int maxWidth) {

        final Paint paint = new Paint();

        paint.setAntiAlias(true);

        // extractThumbnail center-crops and scales the source to a maxWidth square.
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(source, maxWidth,

                maxWidth);

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inSampleSize = 2;

        Bitmap target = Bitmap.createBitmap(bitmap.getWidth(),

                bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(target);

        RectF rect = new RectF(0, 0, bitmap.getWidth(),

                bitmap.getHeight());

        // The rounded rectangle is drawn first as a mask. SRC_IN then keeps bitmap pixels only
        // where the mask was drawn, which clears the corners.
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, 0, 0, paint);


        // Only the intermediate thumbnail is recycled; the caller's source bitmap is left
        // untouched.
        if (!bitmap.isRecycled())

            bitmap.recycle();

        return target;

    }
}
