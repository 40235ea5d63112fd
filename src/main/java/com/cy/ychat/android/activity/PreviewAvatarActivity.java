/*
 * Shows one or more images in a swipeable pager and offers actions on the current image through a
 * bottom sheet, opened by the more icon or by a long press on a page. In avatar mode the sheet can
 * take a photo or pick one from the gallery. That image goes through a crop screen, the cropped
 * file is uploaded to OSS, the object key is sent to the user-info service, and page 0 is then
 * rebuilt with the new avatar; this sheet can also save the shown image. In other modes the sheet
 * saves or forwards the image, and a background QR scan of that image can add a third option that
 * hands the decoded text to AppManager. mPosition tracks the selected page and is the index the
 * save and scan actions read.
 */
package com.cy.ychat.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.conversion.RepeatActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.RequestUserInfo;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.rc.message.ShareUrlMessage;
import com.cy.ychat.android.third.qrscan.activity.QRReaderActivity;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.SystemUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.BottomPopupDialog;
import com.cy.ychat.android.view.CustomDialog;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PreviewAvatarActivity extends BaseSelectPhotosActivity {

    /**
     * Intent extra keys read in init; MESSAGE_CONTENT is also passed on to RepeatActivity when
     * forwarding.
     */
    public static final String IMAGE_LIST = "image_list";
    public static final String POSITION = "position";
    public static final String IS_LOCAL = "is_local";
    public static final String IMAGE_TYPE = "image_type";
    public static final String MESSAGE_CONTENT = "message_content";

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    /**
     * Image sources in page order; after a successful avatar upload, index 0 is replaced with the
     * new avatar URL.
     */
    private ArrayList<String> mImgsList;

    private int mPosition;

    /**
     * The same list object the adapter holds, so clearing and refilling it after an upload changes
     * what the pager shows.
     */
    private List<View> mViewList;

    private ImagePagerAdapter mAdapter;

    /**
     * Passed to BitmapUtils.displayPreviewImg for non-avatar pages; defaults to true when the
     * extra is absent.
     */
    private boolean mIsLocal;

    /**
     * Overwritten in init from the IMAGE_TYPE extra, and from then on it chooses between avatar
     * mode and the PhotoView preview mode.
     */
    private SelectPhotoType mImageType = SelectPhotoType.PHOTO;

    private BottomPopupDialog mDlgSelectPhoto;

    private MaterialDialog mDlgUploading;

    /**
     * Options sheet for non-avatar mode; the handler appends the QR option to whichever instance
     * this field holds at that moment.
     */
    private BottomPopupDialog mDlgOption;

    /**
     * Text decoded by the background QR scan, read when option 2 of mDlgOption is chosen.
     */
    private String mQrUrl;

    /**
     * Created while the activity is being constructed on the main thread, so the what 1 messages
     * posted by the scan thread are handled on the UI thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1){
                mQrUrl =String.valueOf(msg.obj);
                // The QR option is added only after a 500 ms delay posted on tvTitle; the sheet's
                // listener handles it as case 2, using the mQrUrl set just above.
                tvTitle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDlgOption.addOptionItem("识别二维码");
                    }
                },500);
            }
            // Returning false lets Handler.handleMessage run as well, and that method does nothing
            // here.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_images);
        // Binding must happen before init, because init writes to tvTitle and vpContent.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mDlgUploading = CustomDialog.loading(this, "头像上传中...");

        // The caller must put an ArrayList<String> under IMAGE_LIST, since getWebImageViews
        // iterates it to build the pages.
        mImgsList = (ArrayList<String>) getIntent()
                .getSerializableExtra(IMAGE_LIST);
        // The starting page, 0 by default; it is also the mPosition that actions read until the
        // user swipes.
        mPosition = getIntent().getIntExtra(POSITION, 0);
        mIsLocal = getIntent().getBooleanExtra(IS_LOCAL, true);
        mImageType = (SelectPhotoType) getIntent().getSerializableExtra(IMAGE_TYPE);

        if (mImageType == SelectPhotoType.AVATAR){
            //个人头像预览
            tvTitle.setText("个人头像");
        }else {
            tvTitle.setText("图片预览");
        }

        // Leaves a 20 px gap between neighbouring pages.
        vpContent.setPageMargin(20);
        // mViewList and the adapter share one list, so uploadAvatar can refresh the pages in
        // place.
        vpContent.setAdapter(mAdapter = new ImagePagerAdapter(mViewList = getWebImageViews()));
        vpContent.setCurrentItem(mPosition);

        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mPosition on the visible page, so actions started from the more icon use
                // the image being shown.
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Builds one page per entry of mImgsList: a RelativeLayout holding a centred, full-size image
     * view. Avatars get a plain ImageView and other images get a PhotoView. Each image view reuses
     * the more icon's click on long press and closes the screen on tap. Called from init, and
     * again after an avatar upload to rebuild every page.
     */
    private List<View> getWebImageViews() {
        List<View> list = new ArrayList<>();

        for (int i = 0; i < mImgsList.size(); i++) {
            RelativeLayout rlyt = new RelativeLayout(this);
            ImageView imageView;
            if (mImageType == SelectPhotoType.AVATAR){
                imageView = new ImageView(this);
            }else {
                imageView = new PhotoView(this);
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            rlyt.addView(imageView, params);

            final String imgUrl = mImgsList.get(i);
            if (mImageType == SelectPhotoType.AVATAR){
                BitmapUtils.displayAvatar(this, imgUrl, imageView);
            }else {
                BitmapUtils.displayPreviewImg(this, imgUrl, imageView, mIsLocal);
                ((PhotoView) imageView).enable();
            }

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press triggers the more icon's click, so it opens the same options
                    // sheet for the current page.
                    ivMore.callOnClick();
                    return false;
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on any page closes the preview.
                    finish();
                }
            });

            list.add(rlyt);
        }

        return list;
    }

    @OnClick({R.id.llyt_back, R.id.iv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.iv_more:
                if (mImageType == SelectPhotoType.AVATAR){
                    // Avatar options by index: 0 takes a photo, 1 picks from the gallery, 2 saves
                    // the current image.
                    mDlgSelectPhoto = new BottomPopupDialog(this, new String[]{
                            "拍照", "从手机相册选择",
                            "保存本地"
                    }, new BottomPopupDialog.OnOptionClickListener() {
                        @Override
                        public void onOptionClick(BottomPopupDialog dialog, int position) {
                            switch (position) {
                                case 0: //拍照
                                    // This sheet is built only in avatar mode, so the ternary
                                    // takes its first branch and both camera and read/write
                                    // permission are required.
                                    if (checkPermissionCamera()
                                            && (mImageType == SelectPhotoType.AVATAR ? checkPermissionRW() : true)) {
                                        if (FileUtils.isSDCardEnable()) {
                                            String filename = BitmapUtils.createOnlyName();

                                            // mPhotoPath records where the camera will write;
                                            // onActivityResult case 273 reads it back.
                                            mPhotoPath = FileUtils.getSDCardPicturesSavePath() + filename;
                                            File file = FileUtils.makeFile(FileUtils.getSDCardPicturesSavePath(), filename);

                                            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                            Uri uri ;
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                uri = FileProvider.getUriForFile(PreviewAvatarActivity.this, getPackageName() + ".FileProvider", file);
                                                capture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            } else {
                                                uri = Uri.fromFile(file);
                                            }
                                            capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                            // The result comes back to onActivityResult as request
                                            // 273.
                                            startActivityForResult(capture, 273);
                                        } else {
                                            ToastUtils.showShort(PreviewAvatarActivity.this, "外部存储卡无法使用！");
                                        }
                                        // The sheet is dismissed only when the permission checks
                                        // passed; a failed check leaves it open.
                                        dialog.dismiss();
                                    }
                                    break;
                                case 1: //从手机相册选择
                                    if (checkPermissionRW()) {
                                        // In this avatar-only sheet the type is never PHOTOS, so
                                        // the gallery picker opens; its result comes back as
                                        // request 272.
                                        if (mImageType != SelectPhotoType.PHOTOS) {
                                            Intent intent = new Intent(Intent.ACTION_PICK,
                                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                            startActivityForResult(intent, 272);
                                        }
                                        dialog.dismiss();
                                    }
                                    break;
                                case 2: //保存本地
                                    if (checkPermissionRW()) {
                                        // Read when the option is chosen, so it is the image on
                                        // the page shown at that moment.
                                        final String src = mImgsList.get(mPosition);
                                        // Glide loads the bitmap asynchronously; the file is
                                        // written in onResourceReady, and the sheet is dismissed
                                        // only after that save has run.
                                        Glide.with(mActivity).asBitmap().load(src).into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                // The name is derived only from src through
                                                // FileUtils.MD5, so saving the same source again
                                                // produces the same file name.
                                                String filename = FileUtils.MD5(src) + ".jpg";

                                                File file = FileUtils.makeFile(FileUtils.getSDCardPicturesSavePath(), filename);
                                                BitmapUtils.saveBitmap(resource, file);

                                                // 最后通知图库更新
                                                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                scanIntent.setData(Uri.fromFile(file));
                                                // The media-scan broadcast makes the saved file
                                                // visible to gallery apps.
                                                sendBroadcast(scanIntent);

                                                dialog.dismiss();
                                                ToastUtils.showShort(mActivity, "保存成功");
                                            }
                                        });
                                    }
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
                    mDlgSelectPhoto.show();
                }else {
                    // Captured once, when the sheet is built, so both save and scan use this
                    // source even if the page changes while the sheet is open.
                    final String src = mImgsList.get(mPosition);
                    // Non-avatar options by index: 0 saves, 1 forwards, and 2 exists only after
                    // the QR scan has added its item.
                    mDlgOption = new BottomPopupDialog(this, new String[]{
                            "保存图片", "转发图片"
                    }, new BottomPopupDialog.OnOptionClickListener() {
                        @Override
                        public void onOptionClick(BottomPopupDialog dialog, int position) {
                            switch (position) {
                                case 0: //保存图片
                                    if (checkPermissionRW()) {
                                        Glide.with(mActivity).asBitmap().load(src).into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                String filename = FileUtils.MD5(src) + ".jpg";

                                                File file = FileUtils.makeFile(FileUtils.getSDCardPicturesSavePath(), filename);
                                                BitmapUtils.saveBitmap(resource, file);

                                                // 最后通知图库更新
                                                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                scanIntent.setData(Uri.fromFile(file));
                                                sendBroadcast(scanIntent);

                                                dialog.dismiss();
                                                ToastUtils.showShort(mActivity, "保存成功");
                                            }
                                        });
                                    }
                                    break;
                                case 1:
                                    // Forwards the ShareUrlMessage from this screen's own intent,
                                    // tagged with SHARE_TYPE TRANS_IMAGE, instead of reading the
                                    // current page's source.
                                    Intent intent = new Intent(mActivity, RepeatActivity.class);
                                    intent.putExtra("SHARE_TYPE", "TRANS_IMAGE");
                                    intent.putExtra(MESSAGE_CONTENT, (ShareUrlMessage) getIntent().getParcelableExtra(MESSAGE_CONTENT));
                                    startActivity(intent);
                                    dialog.dismiss();
                                    break;
                                case 2:
                                    // mQrUrl was set by the handler before this option was added.
                                    AppManager.getInstance().handlerQRResult(mActivity,mQrUrl);
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                    mDlgOption.show();
                    //解析二维码
                    Glide.with(this).asBitmap().load(src).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Decoding with scanImageQRSyn blocks until it finishes, so it runs on
                            // a new thread; a decoded result is posted to mHandler as what 1, and
                            // if no text comes back nothing is posted.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (resource != null){
                                        String url = QRReaderActivity.scanImageQRSyn(resource);
                                        if (url !=null){
                                            Message msg = Message.obtain(mHandler,1, url);
                                            mHandler.sendMessage(msg);
                                        }
                                    }
                                }
                            }).start();

                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return early, so mPhotoPath keeps whatever value it had.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 273: //拍照回来
                // mPhotoPath still holds the camera output path set before the capture was
                // launched.
                File file = new File(mPhotoPath);
                Uri uri ;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                // mPhotoPath is then replaced with a new path where the crop screen writes its
                // output; case 275 uploads that file.
                mPhotoPath = FileUtils.getSDCardFilesSavePath() +
                        BitmapUtils.createOnlyName();

                startActivityForResult(SystemUtils.getCropImageIntent(uri, mPhotoPath), 275);
                break;
            case 272: //选择头像成功
                // The gallery's content Uri is given directly to the crop intent as its source.
                Uri locationImgUri = data.getData();
                mPhotoPath = BitmapUtils.uri2StringPath(this, locationImgUri);

                // As in case 273, mPhotoPath ends up as the crop output path.
                mPhotoPath = FileUtils.getSDCardFilesSavePath() +
                        BitmapUtils.createOnlyName();

                startActivityForResult(SystemUtils.getCropImageIntent(locationImgUri, mPhotoPath), 275);

                break;
            case 275: //裁剪图片页面返回
                // Uploads the cropped file written to mPhotoPath.
                ossUploadAvatar(mPhotoPath);
                break;
        }
    }

    /**
     * Uploads the file to the configured bucket under a key made from the current time in
     * milliseconds, and on success passes that key to uploadAvatar. The loading dialog shown here
     * is closed either in the failure callback or in uploadAvatar's onFinish.
     */
    private void ossUploadAvatar(String filePath) {
        OSS oss = AppManager.getInstance().getOssObject(this);
        // For example, if currentTimeMillis returns 1234567890123, the object key is the string
        // "1234567890123".
        final String objectKey = String.valueOf(System.currentTimeMillis());

        PutObjectRequest put = new PutObjectRequest(Consts.OSS_BUCKET_NAME, objectKey, filePath);

        mDlgUploading.show();

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The loading dialog stays open on success; uploadAvatar's onFinish dismisses it.
                uploadAvatar(objectKey);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The SDK calls back on its own thread; the toast needs the main thread.
                runOnUiThread(() -> {
                    ToastUtils.showShort(mActivity, "头像上传失败");
                    mDlgUploading.dismiss();
                });
            }

        });
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(final String headPortrait) {
        // Only the bare object key is sent as the new head portrait; the full URL is built locally
        // in onResponse.
        RequestUserInfo requestInfo = new RequestUserInfo(mActivity);
        requestInfo.setHeadPortrait(headPortrait);

        HttpUtils.postJson(Consts.MODIFY_USER_INFO_PATH, requestInfo, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                // On a network error the cached user info and the pages are left unchanged.
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    // The cached profile is updated with the full URL and saved, so screens that
                    // read it get the new avatar.
                    UserInfo userInfo = DataManager.getInstance().getUserInfo(mActivity, false, null);

                    // For example, key "1234567890123" becomes OSS_SERVICE_PATH followed by
                    // "/1234567890123".
                    String headImg = Consts.OSS_SERVICE_PATH + "/" + headPortrait;
                    userInfo.setHeadPortrait(headImg);
                    DataManager.getInstance().saveUserInfo(mActivity, userInfo);

                    // Tells the calling screen that the avatar changed.
                    setResult(RESULT_OK);

                    // Only index 0 is replaced; the rebuild below then recreates every page from
                    // mImgsList.
                    mImgsList.set(0, headImg);

                    // Cleared and refilled in place, because the adapter holds this same list
                    // object.
                    mViewList.clear();
                    mViewList.addAll(getWebImageViews());

                    // Because getItemPosition returns POSITION_NONE, the pager drops its old pages
                    // and instantiates the new views.
                    mAdapter.notifyDataSetChanged();

                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                mDlgUploading.dismiss();
            }
        });
    }

    /**
     * Serves the prebuilt page views from the shared list: instantiateItem adds the view for a
     * position to the container and returns it as the page key, and destroyItem removes it again.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private List<View> views;

        public ImagePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page reports POSITION_NONE, so notifyDataSetChanged after an upload rebuilds
            // all pages instead of keeping the old views.
            return POSITION_NONE;
        }
    }
}
