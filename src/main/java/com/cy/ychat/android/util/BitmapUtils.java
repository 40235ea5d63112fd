/*
 * Shows avatars and preview images through Glide, saves bitmaps as JPEG files, and turns a gallery
 * Uri into a file path.
 */
package com.cy.ychat.android.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cy.ychat.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    public static void displayAvatar(Context context, String url, ImageView imageView) {
        // Glide loads asynchronously and shows default_avatar both while the image loads and when
        // the load fails.
        Glide.with(context).load(url)
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .into(imageView);
    }

    public static void displayGroupAvatar(Context context, String url, ImageView imageView) {
        // Group avatars are handled the same way as user avatars.
        displayAvatar(context, url, imageView);
    }

    // isLocal 时 path 是本地文件路径
    public static void displayPreviewImg(Context context, String path, ImageView imageView, boolean isLocal) {
        // For a local path, Glide is given a File model; otherwise the string is loaded as a URL.
        Glide.with(context).load(isLocal ? new File(path) : path).into(imageView);
    }

    public static String createOnlyName() {
        // Names differ only by their millisecond timestamp, so two calls within the same
        // millisecond give the same name.
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    public static boolean saveBitmap(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is written at quality 100, and the result is whatever compress reports. A
            // failure to open or close the stream returns false, and try-with-resources closes it
            // in both cases.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    // 图库返回的 Uri 转成文件路径，取不到时为 null
    public static String uri2StringPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // The path comes from the MediaStore DATA column of the first row. try-with-resources
        // skips close when the query returns a null cursor.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
