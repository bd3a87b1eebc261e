/*
 * Decodes local image files, scales them to a fixed size and recompresses them as JPEG, then
 * uploads each one through the LEAP service client. Server JSON replies are turned into UploadURI
 * objects and download URLs. The listener methods work on a new thread and post the outcome
 * through a Handler created on the calling thread, so they must be called from a thread with a
 * Looper. The blocking overloads default the target to 480 by 854 and return null on any failure
 * rather than throwing.
 */
package com.quarador.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.UploadURI;
import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.android.Global;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

public class UploadBitmapsUtil {

    /**
     * An empty namePath or no paths gives an immediate false with a null result on the caller's
     * own thread; otherwise the result arrives later through the Handler.
     */
    public static void uploadBitmaps(final String[] filepaths, final String namePath, final OnUploadImageListener onUploadImageListener) {
        if (namePath == null || namePath.isEmpty() || filepaths == null || filepaths.length <= 0){
            if (onUploadImageListener != null){
                onUploadImageListener.onUploadImageResult(false, null);
            }
            return;
        }

        // Created before the thread starts so the posted callbacks run on the caller's thread; the
        // worker itself only does the blocking upload.
        final Handler handler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Success is reported only when every file was uploaded; a file that fails to
                // decode or upload leaves a null slot and the batch reports failure.
                final UploadURI[] uploadURIs = uploadBitmaps(filepaths, namePath);
                if (uploadURIs != null && !Arrays.asList(uploadURIs).contains(null)){

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onUploadImageListener != null){
                                // The array is passed as JSON, which string2UploadURIs reads back.
                                onUploadImageListener.onUploadImageResult(true, JSONSerializer.getInstance().Serialize(uploadURIs));
                            }
                        }
                    });
                }else{

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onUploadImageListener != null){
                                onUploadImageListener.onUploadImageResult(false, null);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    public static UploadURI[] uploadBitmaps(String[] filepaths, String namePath){
        // Uses the default target of 480 by 854 pixels.
        return uploadBitmaps(filepaths, namePath, 480, 854);
    }

    /**
     * Files are uploaded one after another in order; slot i holds the result for filepaths[i] or
     * stays null if that file failed, so a partial batch still returns an array.
     */
    public static UploadURI[] uploadBitmaps(String[] filepaths, String namePath, int widthPixels, int heightPixels) {
        if (filepaths == null || filepaths.length <= 0){
            return null;
        }

        UploadURI[] uris = new UploadURI[filepaths.length];
        if (uris.length > 0){
            UploadURI uri;
            for (int i = 0; i < filepaths.length; i++) {
                uri = uploadBitmap(filepaths[i], namePath, widthPixels, heightPixels);
                if (uri != null){
                    uris[i] = uri;
                }
            }
        }
        return uris;
    }

    public static void uploadBitmap(final String filepath, final String namePath, final OnUploadImageListener onUploadImageListener) {
        // Unlike the batch method, an empty filepath is not rejected here; it fails later in
        // getBitmagByFile and is reported as false through the Handler.
        if (namePath == null || namePath.isEmpty() || filepath == null){
            if (onUploadImageListener != null){
                onUploadImageListener.onUploadImageResult(false, null);
            }
            return;
        }

        final Handler handler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final UploadURI uploadURI = uploadBitmap(filepath, namePath);
                if (uploadURI != null){

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onUploadImageListener != null){
                                // A single UploadURI is serialized here, which string2UploadURI
                                // reads back.
                                onUploadImageListener.onUploadImageResult(true, JSONSerializer.getInstance().Serialize(uploadURI));
                            }
                        }
                    });
                }else{

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onUploadImageListener != null){
                                onUploadImageListener.onUploadImageResult(false, null);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    public static UploadURI uploadBitmap(String filepath, String namePath){
        return uploadBitmap(filepath, namePath, 480, 854);
    }

    /**
     * Returns null when the path is null, the image cannot be read, no client is available, or the
     * server reply is empty; any exception is swallowed and also gives null.
     */
    public static UploadURI uploadBitmap(String filepath, String namePath, int widthPixels, int heightPixels) {
        UploadURI uploadURI = null;
        if (filepath != null){
            try {
                Bitmap bitmap = getBitmagByFile(filepath, widthPixels, heightPixels);
                if (bitmap != null){
                    // The upload name is the text after the last slash; e.g. /sdcard/a/b.jpg is
                    // sent as b.jpg.
                    String[] _split_path = filepath.split("/");
                    LEAPServiceClient client = Global.getInstance().getClient();
                    String resultStr = null;
                    if (client != null){
                        // namePath is appended to the query text as is, with no encoding.
                        resultStr = client.uploadBitmap(bitmap, _split_path[_split_path.length-1], "rt=o&path=" + namePath, true);
                    }
                    if (resultStr != null && !"".equals(resultStr)) {
                        uploadURI = (UploadURI) JSONSerializer.getInstance().DeSerialize(resultStr, UploadURI.class);
                    }
                }
            }catch(Exception e){

            }
        }
        return uploadURI;
    }

    /*
   * 通过文件路径获取到bitmap
   *
   * @param filePath 文件路径及文件名
   *
   * 注意：需要检查sd卡权限
   * */
    public static Bitmap getBitmagByFile(String filePath, int reqWidth, int reqHeight) {
        // Null or empty paths, missing files and directories give null. A file that does not
        // decode makes changeBitmapWH throw, and the catch turns that into null too.
        Bitmap bitmap = null;
        if (filePath != null && !"".equals(filePath)) {

            //通过文件路径获取文件
            try {
                File file = new File(filePath);
                if (file.exists() && file.isFile()){

                    //通过options 指定图片的采样率，同于在创建图片的时候用
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    //不去真的解析图片，获取图片头部信息
                    options.inJustDecodeBounds = true;

                    //计算出的结果会存在options.outWidth, options.outHeight;
                    BitmapFactory.decodeFile(filePath, options);

                    // The first pass only filled outWidth and outHeight; the sample size computed
                    // from them applies to the second, real decode.
                    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

                    options.inJustDecodeBounds = false;

                    bitmap = BitmapFactory.decodeFile(filePath, options);
                    // Scaling comes after sampling, so sampling only limits memory during decode
                    // while the final size is always reqWidth by reqHeight, and the aspect ratio
                    // is not kept.
                    bitmap = changeBitmapWH(bitmap, reqWidth, reqHeight);
                    bitmap = compressImage(bitmap);
                }
            } catch (Exception e) {
            }
            return bitmap;
        }
        return null;
    }

    // 按指定宽高缩放，返回缩放后的bitmap
    private static Bitmap changeBitmapWH(Bitmap b, int widthPixels, int heightPixels){
        // Separate x and y factors stretch the bitmap to exactly widthPixels by heightPixels; e.g.
        // 600 by 800 to 480 by 854 scales by 0.8 across and about 1.07 down.
        int w=b.getWidth();
        int h=b.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) (widthPixels*1)/w, (float) (heightPixels*1)/h); // 长和宽放大缩小的比例
        Bitmap resizeBmp= Bitmap.createBitmap(b,0,0,w,h,matrix,true);

        return resizeBmp;
    }

    // 质量压缩  返回的是bitmap
    private static Bitmap compressImage(Bitmap image){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();//新建一个图片数据流byte数组
        // The first pass always uses quality 50. Only if that result reaches 301 KB (length/1024
        // above 300) does the loop retry, starting at quality 60 and dropping by 20 each round.
        image.compress(Bitmap.CompressFormat.JPEG, 50, baos);

        int options = 60;

        // 循环判断压缩后的图片大小，如果大于300Kb，则继续压缩
        while (baos.toByteArray().length / 1024 > 300) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 20;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The JPEG bytes are decoded back into a new Bitmap, so the uploader receives a bitmap
        // that carries the compression loss, not the compressed bytes.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    // 计算采样率
    private static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Sampling is used only when the image exceeds either limit. E.g. 3000 by 4000 against 480
        // by 854 gives rounded ratios 6 and 5, so 5 is chosen, which BitmapFactory rounds down to
        // the power of two 4.
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height/ (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }



    /**
     * 把返回JSON数据转换成 UploadURI 对象数组
     *
     * @param string
     */
    public static UploadURI[] string2UploadURIs(String string) {

        UploadURI[] result = null;
        // Null or empty input gives null without calling the serializer; the batch listener's
        // success JSON is the expected input.
        if ((string != null) && (!string.isEmpty())) {
            result = (UploadURI[]) JSONSerializer.getInstance().DeSerialize(string, UploadURI[].class);
        }
        return result;
    }

    public static UploadURI string2UploadURI(String string) {

        UploadURI result = null;
        if ((string != null) && (!string.isEmpty())) {
            result = (UploadURI) JSONSerializer.getInstance().DeSerialize(string, UploadURI.class);
        }
        return result;
    }

    /**
     * 得到下载的地址
     *
     * @param uploadURI
     */
    public static String getDownLoadUrl(UploadURI uploadURI) {

        String url = null;
        if (uploadURI == null) {
            return url;
        }

        // The server base URL is followed by LEAP/Download/, the stored path and the file name,
        // joined as is; e.g. path img and name b.jpg give base + LEAP/Download/img/b.jpg.
        url = Global.getInstance().getServerUrl() + "LEAP/Download/" + uploadURI.getNameedPath() + "/" + uploadURI.getName();

        return url;
    }

    /**
     * result is JSON text on success and null on failure; early rejections arrive on the caller's
     * thread, and the others through the Handler.
     */
    public interface OnUploadImageListener {

        public void onUploadImageResult(boolean success, String result);
    }
}
