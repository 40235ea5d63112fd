/*
 * Exercises the image preview screen in its two modes. In avatar mode, a camera or gallery picture
 * goes through a crop request, is uploaded to the object store served by the test `server`, and
 * becomes the user's headPortrait. In photo mode, the screen is opened directly with an image
 * list, and its menu forwards an image, reads a QR code and saves it. No camera, gallery or crop
 * app runs: each step takes the started intent from nextStarted, writes the file that app would
 * have produced, and hands the result back with receiveResult. Test pictures are zxing BitMatrix
 * values rendered to PNG with ImageIO, so uploaded bytes can be compared exactly with what the
 * server stored.
 */
package com.cy.ychat.android;

import static com.cy.ychat.android.ChatTest.fields;
import static com.cy.ychat.android.ChatTest.find;
import static com.cy.ychat.android.ChatTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cy.ychat.android.activity.BaseSelectPhotosActivity.SelectPhotoType;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.PreviewAvatarActivity;
import com.cy.ychat.android.activity.QRResultActivity;
import com.cy.ychat.android.activity.account.UserInfoActivity;
import com.cy.ychat.android.activity.conversion.RepeatActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.rc.message.ShareUrlMessage;
import com.cy.ychat.android.util.FileUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

/** The image preview in avatar mode (camera / gallery -> crop -> OSS -> profile) and photo mode. */
public class ImageTest extends AppTestBase {

    /**
     * Runs before every test. The camera output and every saved picture live under
     * FileUtils.getSDCardPicturesSavePath, so the app must see external storage as mounted.
     */
    @Before
    public void sdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Grants camera and storage permissions on the shadow application. The camera test calls it
     * only after its first tap, so that it can first observe the permission request.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Encodes text as a 120x120 QR matrix with a UTF-8 charset hint, so the Chinese text
     * round-trips through the app's QR reader.
     */
    private static BitMatrix qr(String text) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
    }

    /**
     * Paints set modules black (0) and clear ones white (0xffffff), then returns PNG bytes. new
     * BitMatrix(300) has no set bits, so it gives a plain white 300x300 picture.
     */
    private static byte[] png(BitMatrix matrix) throws Exception {
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Creates missing parent directories before writing. Returns the file so that callers can
     * chain getPath() or Uri.fromFile.
     */
    private static File write(File file, byte[] bytes) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * The more button opens its menu as a dialog. This returns the newest dialog's view tree, so
     * it is only meaningful right after the click that opened the menu.
     */
    private static View menu() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Where the app is expected to save a picture: the pictures path, then the MD5 of the source
     * string, then ".jpg". The tests only check that this file exists.
     */
    private static File saved(String src) {
        return new File(FileUtils.getSDCardPicturesSavePath() + FileUtils.MD5(src) + ".jpg");
    }

    /** Me tab -> edit -> my profile -> avatar row. */
    private static PreviewAvatarActivity openMyAvatar() throws Exception {
        MainActivity main = login("13800000001", "123456");
        click(main, R.id.flyt_edit);
        UserInfoActivity info = follow(UserInfoActivity.class);
        settle(); // the avatar row needs the profile the screen fetches
        click(info, R.id.flyt_avatar);
        PreviewAvatarActivity preview = follow(PreviewAvatarActivity.class);
        assertEquals("个人头像", text(preview, R.id.tv_title));
        // Avatar mode shows exactly one page, the current avatar.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.vp_content)).getAdapter().getCount());
        return preview;
    }

    /**
     * The locally stored profile's headPortrait. Tests poll it to see when an upload result has
     * been applied.
     */
    private static String storedAvatar() {
        return DataManager.getInstance().getUserInfo(RuntimeEnvironment.getApplication(), false, null).getHeadPortrait();
    }

    /**
     * Camera path. The first tap only asks for permissions, and the second tap, after grant,
     * starts the capture. The app then sends the picture to crop, uploads the crop and stores the
     * result both on the server and locally.
     */
    @Test
    public void avatarFromCameraIsCroppedUploadedAndSaved() throws Exception {
        PreviewAvatarActivity preview = openMyAvatar();
        String before = storedAvatar();
        click(preview, R.id.iv_more);
        tap(menu(), "拍照");
        // Without granted permissions, the tap starts only the system permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        grant();
        tap(menu(), "拍照");
        Intent capture = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri shot = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera: writes a white picture into the pictures directory under the file name
        // the capture intent requested. The crop request that follows must point at that same URI.
        write(new File(FileUtils.getSDCardPicturesSavePath(), shot.getLastPathSegment()), png(new BitMatrix(300)));
        shadowOf(preview).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(shot, crop.getData());
        byte[] cropped = png(qr("头像"));
        // The crop output path comes from the crop intent's EXTRA_OUTPUT. The next assertion
        // checks that the app has already created its directory.
        File output = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(output.getParentFile().isDirectory()); // the crop screen can write there
        write(output, cropped);
        shadowOf(preview).receiveResult(crop, Activity.RESULT_OK, null);

        // The upload runs in the background, so the test waits until the stored avatar differs
        // from the value it had before.
        waitFor(() -> !before.equals(storedAvatar()));
        assertTrue(storedAvatar().startsWith(Consts.OSS_SERVICE_PATH + "/"));
        // The stored value is OSS_SERVICE_PATH, then "/", then the object key. Dropping length+1
        // characters leaves just the key.
        String key = storedAvatar().substring(Consts.OSS_SERVICE_PATH.length() + 1);
        // The object in bucket/key equals the cropped bytes, showing that the crop output is
        // uploaded unchanged.
        assertArrayEquals(cropped, server.object(Consts.OSS_BUCKET_NAME + "/" + key));
        // The server profile keeps only the bare key, without the service path.
        assertEquals(key, ChatTest.user("10001").get("headPortrait").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());

        // the page now shows the new avatar: saving stores that image
        click(preview, R.id.iv_more);
        // The page now shows the uploaded avatar, so saving uses storedAvatar() as its source and
        // names the file after it.
        tap(menu(), "保存本地");
        waitForToast("保存成功");
        assertTrue(saved(storedAvatar()).exists());
    }

    /** Gallery -> crop; an unreachable storage shows the failure, a reachable one takes the picture. */
    private static void pickFromGallery(PreviewAvatarActivity preview, byte[] cropped) throws Exception {
        // Gallery path: the pick result carries the picture's URI as data, and the crop request
        // must point at that URI.
        click(preview, R.id.iv_more);
        tap(menu(), "从手机相册选择");
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.fromFile(write(new File(preview.getCacheDir(), "gallery.png"), png(new BitMatrix(200))));
        shadowOf(preview).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = nextStarted();
        assertEquals(photo, crop.getData());
        // Plays the crop app: writes the given bytes where the crop intent asked.
        write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), cropped);
        shadowOf(preview).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /**
     * Permissions are granted up front, so the gallery entry starts its pick directly. The first
     * attempt targets an endpoint with nothing listening, and the second uses the real endpoint.
     */
    @Test
    public void avatarFromGalleryAndUploadFailure() throws Exception {
        grant();
        PreviewAvatarActivity preview = openMyAvatar();
        String before = storedAvatar();
        String endpoint = Consts.OSS_ENDPOINT;
        // Binds a free port and closes the socket right away, so connections to that port are
        // refused unless something else binds it in the meantime.
        try (ServerSocket closed = new ServerSocket(0)) {
            Consts.OSS_ENDPOINT = "http://127.0.0.1:" + closed.getLocalPort();
        }
        pickFromGallery(preview, png(qr("失败")));
        waitForToast("头像上传失败");
        // After the failure toast, the progress dialog must be gone, and the server profile must
        // still hold its initial avatar.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("avatar/default.png", ChatTest.user("10001").get("headPortrait").getAsString());

        // Restores the shared static endpoint so that the second pick uploads to the test server.
        Consts.OSS_ENDPOINT = endpoint;
        byte[] cropped = png(qr("相册"));
        pickFromGallery(preview, cropped);
        waitFor(() -> !before.equals(storedAvatar()));
        assertArrayEquals(cropped, server.object(Consts.OSS_BUCKET_NAME + "/"
                + storedAvatar().substring(Consts.OSS_SERVICE_PATH.length() + 1)));
    }

    /** Photo mode as a chat image opens it: forward, QR reading, save. */
    @Test
    public void photoPreviewForwardsReadsQrAndSaves() throws Exception {
        // Photo mode: two local files are opened at position 1, so the QR picture is the current
        // page. The forwarded message, the decoded text and the saved file are then checked in
        // turn.
        grant();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String plain = write(new File(dir, "plain.png"), png(new BitMatrix(100))).getPath();
        String code = write(new File(dir, "code.png"), png(qr("名聊号：zhangsan01"))).getPath();
        // A ShareUrlMessage passed in as MESSAGE_CONTENT. The forward action must hand it on with
        // the same fields.
        ShareUrlMessage content = ShareUrlMessage.obtain("图片", server.ossEndpoint() + "/ychat-avatar/code.png");
        PreviewAvatarActivity preview = launch(PreviewAvatarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreviewAvatarActivity.class)
                        .putExtra(PreviewAvatarActivity.IMAGE_LIST, new ArrayList<>(Arrays.asList(plain, code)))
                        .putExtra(PreviewAvatarActivity.POSITION, 1)
                        .putExtra(PreviewAvatarActivity.IS_LOCAL, true)
                        .putExtra(PreviewAvatarActivity.IMAGE_TYPE, SelectPhotoType.PHOTO)
                        .putExtra(PreviewAvatarActivity.MESSAGE_CONTENT, content));
        assertEquals("图片预览", text(preview, R.id.tv_title));
        ViewPager pager = preview.findViewById(R.id.vp_content);
        assertEquals(2, pager.getAdapter().getCount());
        // POSITION 1 selects the second entry, code.png.
        assertEquals(1, pager.getCurrentItem());

        click(preview, R.id.iv_more);
        final View menu = menu();
        // The QR entry appears only after the app has decoded the current picture. Each poll
        // advances the main looper by 100 ms until the entry exists.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return find(menu, "识别二维码") != null;
        });
        tap(menu, "转发图片");
        Intent forward = nextStarted(RepeatActivity.class);
        assertEquals("TRANS_IMAGE", forward.getStringExtra("SHARE_TYPE"));
        // Compared field by field, because the message comes back as a separate object through the
        // intent extras.
        assertEquals(fields(content), fields(forward.getParcelableExtra(PreviewAvatarActivity.MESSAGE_CONTENT)));

        click(preview, R.id.iv_more);
        final View menu2 = menu();
        // The menu was closed by the forward tap, so it is reopened, and the test waits again for
        // the QR entry.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return find(menu2, "识别二维码") != null;
        });
        tap(menu2, "识别二维码");
        assertEquals("名聊号：zhangsan01", nextStarted(QRResultActivity.class).getStringExtra(QRResultActivity.RESULT));

        click(preview, R.id.iv_more);
        tap(menu(), "保存图片");
        waitForToast("保存成功");
        // For a local picture, the file path is the source string, so its MD5 names the saved
        // file.
        assertTrue(saved(code).exists());

        // a GIF is saved as a still picture
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        // A 40x40 black single-frame GIF, written to the cache directory.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "gif", gif);
        String moving = write(new File(dir, "moving.gif"), gif.toByteArray()).getPath();
        // Reuses the first intent with its mode, local flag and message, and replaces only the
        // list and the position.
        PreviewAvatarActivity still = launch(PreviewAvatarActivity.class, preview.getIntent()
                .putExtra(PreviewAvatarActivity.IMAGE_LIST, new ArrayList<>(Arrays.asList(moving)))
                .putExtra(PreviewAvatarActivity.POSITION, 0));
        click(still, R.id.iv_more);
        tap(menu(), "保存图片");
        // Only the saved file is awaited here, without a toast check.
        waitFor(() -> saved(moving).exists());
    }
}
