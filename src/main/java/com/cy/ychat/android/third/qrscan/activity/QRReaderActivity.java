/*
 * Lets the user take a picture or pick one from the gallery, then runs it through the ZXing QR
 * decoder and hands the text back to the caller. For the camera, the click handler first stores
 * the target file in mPhotoFile and passes it to the camera app as a FileProvider content URI.
 * onActivityResult later reads the picture back from that same field. For the gallery, the picked
 * content URI is read through the content resolver. Both paths end in scanImageQRSyn, and a null
 * result shows a toast and leaves the screen open.
 */
package com.cy.ychat.android.third.qrscan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;

/**
 * Reads a QR code from a camera picture or a gallery image and returns its text as RESULT_OK
 * with "result".
 */
public class QRReaderActivity extends BaseActivity {
    /**
     * The request codes are how onActivityResult tells the camera return from the gallery return.
     */
    private static final int REQ_CAMERA = 1;
    private static final int REQ_GALLERY = 2;

    /**
     * Set in the camera click handler and read when the camera returns, so it must hold the path
     * that was handed to the camera app.
     */
    private File mPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_reader);
        findViewById(R.id.btn_camera).setOnClickListener(v -> {
            // the picture is written under external storage
            if (!checkPermissionRW()) {
                // When checkPermissionRW reports false, no camera is started and mPhotoFile keeps
                // its previous value.
                return;
            }
            // The fixed name means every capture targets the same path, which is then decoded
            // straight from disk.
            mPhotoFile = FileUtils.makeFile(FileUtils.getSDCardFilesSavePath(), "qr_scan.jpg");
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // getUriForFile needs the authority to match a FileProvider declared for the app, and
            // the file to lie in one of its configured paths; otherwise it throws
            // IllegalArgumentException.
            capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", mPhotoFile));
            // The grant flags let the camera app write the picture into the content URI.
            capture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(capture, REQ_CAMERA);
        });
        findViewById(R.id.btn_gallery).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQ_GALLERY));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture returns quietly, with no toast and no result set.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQ_CAMERA) {
            // The returned intent is not used for the camera; the picture is read from the file
            // given as EXTRA_OUTPUT.
            bitmap = BitmapFactory.decodeFile(mPhotoFile.getPath());
        } else if (requestCode == REQ_GALLERY && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // an unreadable image is reported below like one without a code
            }
        }
        // A picture that could not be decoded and a picture without a code both reach the same
        // toast.
        String result = bitmap == null ? null : scanImageQRSyn(bitmap);
        if (result == null) {
            ToastUtils.showShort(mActivity, "未识别到二维码");
            return;
        }
        // Only a successful decode finishes the screen, with the text under the "result" key.
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        finish();
    }

    /**
     * Decodes the QR code in the bitmap; null when it holds none. Runs on any thread.
     */
    public static String scanImageQRSyn(Bitmap bitmap) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One ARGB int per pixel; for example, a 1000 by 800 picture needs an array of 800,000
            // ints. getPixels fills it row by row with a stride equal to the width.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // RGBLuminanceSource turns the ARGB pixels into grey levels, and HybridBinarizer
            // thresholds them locally into black and white for the reader.
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            // TRY_HARDER makes the reader search longer for a code. When none is found, decode
            // throws rather than returning null.
            return new QRCodeReader().decode(binaryBitmap, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (Exception e) {
            // NotFoundException, checksum errors, format errors and any other failure all come out
            // as null.
            return null;
        }
    }
}
