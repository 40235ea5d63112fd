/*
 * Builds paths for the app's folders under the external storage root, creates folders on demand,
 * and hashes strings with MD5.
 */
package com.cy.ychat.android.util;

import android.os.Environment;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    public static boolean isSDCardEnable() {
        // True only for the MEDIA_MOUNTED state; read-only media gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // 以 / 结尾，后面直接接文件名
    public static String getSDCardPicturesSavePath() {
        // Unlike the files path, this folder is not created here.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/ychat/pictures/";
    }

    // 目录不存在时先建好
    public static String getSDCardFilesSavePath() {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ychat/files/";
        // The result of mkdirs is ignored, so the path is returned even when the folder could not
        // be created.
        new File(dir).mkdirs();
        return dir;
    }

    // 目录不存在时先建好
    public static File makeFile(String dir, String name) {
        File folder = new File(dir);
        folder.mkdirs();
        // Only the folder is created; the file itself is not created on disk.
        return new File(folder, name);
    }

    // 小写十六进制
    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the digest as positive. %032x pads the value to 32
            // digits, so a digest starting with byte 0x0f keeps its leading "0f".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
