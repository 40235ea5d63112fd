/*
 * Base for photo screens: a shared photo path field and a PHOTO, PHOTOS or AVATAR mode enum.
 */
package com.cy.ychat.android.activity;

public class BaseSelectPhotosActivity extends BaseActivity {

    // 拍照或裁剪输出的图片路径
    protected String mPhotoPath;

    public enum SelectPhotoType {
        PHOTO, PHOTOS, AVATAR
    }
}
