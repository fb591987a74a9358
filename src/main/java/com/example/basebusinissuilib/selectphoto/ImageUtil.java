/*
 * Helpers that turn image files and bitmaps into upload-ready forms. compressImage chains two
 * steps: decodeSampledBitmap measures the file, picks a sample size from a pixel limit and undoes
 * EXIF rotation, then saveBitmap writes a full-quality JPEG. toBase64 encodes a bitmap the same
 * way into a string, and createUploadPath supplies a fresh destination name. Failures are printed
 * and reported as null rather than thrown.
 */
package com.example.basebusinissuilib.selectphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import com.example.foundationlib.app.AppContext;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    public static String toBase64(Bitmap bitmap)  {
        if (bitmap == null) {
            return null;
        }
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 keeps full JPEG quality, and NO_WRAP below keeps the Base64 text on
                // one line with no newlines.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                byte[] bytes = baos.toByteArray();
                result = Base64.encodeToString(bytes, Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the saved file's absolute path, or null when decoding or writing fails, because a
     * null bitmap makes saveBitmap report null as well.
     */
    public static String compressImage(String sourcePath, String destPath, int maxPixels) {
        try {
            Bitmap bitmap = decodeSampledBitmap(sourcePath, destPath, maxPixels);
            return saveBitmap(bitmap, destPath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap decodeSampledBitmap(String sourcePath, String destPath, int maxPixels) {
        try {
            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            // This first pass only fills outWidth and outHeight, so the size can be checked before
            // any pixels are allocated.
            sampleOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourcePath, sampleOptions);
            double scale = calculateSampleScale(sampleOptions.outWidth, sampleOptions.outHeight, maxPixels);
            // The cast truncates, so a scale of 2.7 samples by 2 and anything below 2 decodes at
            // full size.
            int sampleSize = (int) scale;
            if (sampleSize <= 1) {
                sampleSize =1; // 直接设置采样率为1
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
            bitmap = rotateBitmap(bitmap, sourcePath);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String createUploadPath() {
        // 根据当前时间精确到毫秒生成一个文件路径
        String rootDir = AppContext.getContext().getExternalFilesDir(null).getAbsolutePath();
        String fileDir = rootDir + "/upload/";
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is the millisecond clock with no file extension, and only the directory is
        // created here, not the file.
        return fileDir + "upload_" + System.currentTimeMillis();
    }

    /**
     * 读取图片属性：旋转的角度
     *
     */
    public static int readExifRotation(String filePath) {
        // Stays 0 for undefined, normal and mirrored orientations and when the file cannot be
        // read.
        int result = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;
                default:
                    result = 0;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 计算采样率
     */
    private static double calculateSampleScale(int width, int height, int maxPixels) {
        // Returns how many times the height must shrink so that an image with the same aspect
        // ratio fits maxPixels. For example, 4000x3000 with a limit of 3,000,000 gives
        // 3,000,000/1.333 = 2,250,000, whose square root 1500 is the target height, and 3000/1500
        // = 2.0. A limit of 0 or less, or an image already within it, returns 1.
        double scale = 1;
        int size = width * height;
        if (maxPixels <= 0 || size <= maxPixels) {
            return scale;
        }
        scale = maxPixels / (width / (double)height);
        scale = Math.sqrt(scale);
        scale = height / scale;
        return scale;
    }
    
    private static Bitmap rotateBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return null;
        }
        int rotation = readExifRotation(path);
        if (rotation == 0) {
            return bitmap;
        }
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.preRotate(rotation);
        // The filter flag smooths the rotated pixels; createBitmap may hand back the same object,
        // which is then returned as is.
        Bitmap ret = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true);
        if (ret == null || bitmap == ret) {
            return bitmap;
        }

        // The unrotated source is recycled once a new bitmap exists, so callers must use only the
        // returned bitmap.
        if(!bitmap.isRecycled()){
            bitmap.recycle();
        }
        return ret;
    }
    
    /**
     * 保存bitmap并返回路径
     */
    public static String saveBitmap(Bitmap bitmap, String path) {
        File destFile = new File(path);
        // The parent folder is created first so the stream below can open the file.
        File directory = new File(destFile.getParent());
        if (!directory.exists()) {
            directory.mkdirs();
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(destFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            // A failed write reaches the catch below, so no path is returned for a short file.
            bos.flush();
            return destFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on both the success and failure paths; errors while closing are
            // ignored and do not change the returned value.
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }
}
