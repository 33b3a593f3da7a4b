/*
 * Lets a newly registered user finish a profile by choosing an avatar, editing a nickname and
 * binding an email, then submitting it all before moving on to MainActivity. initView stores the
 * application instance, and initData depends on it for the avatar file path, so initView must run
 * first; initData then loads the saved nickname, photo path, email, user id and token from SPUtils
 * and fills the views. The avatar goes from the camera or gallery to the crop screen (request 4),
 * then after a delayed UPDATA_MSG to upAvatarOss, and finally to HTTP_UPDATA, which redraws it.
 * mPhoto is the OSS object path shared by the upload and the final submit, and mImagePath is the
 * one local file that the camera, the crop and the upload all use.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.activity.user.http.BindEmailUtils;
import zalvotia.net.cn.aibrush.activity.user.http.MoveUserDataUtils;
import zalvotia.net.cn.aibrush.activity.user.http.OssUploadFilesUtils;
import zalvotia.net.cn.aibrush.bean.BindEmailBean;
import zalvotia.net.cn.aibrush.bean.MoveUserDataBean;
import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.dialog.MoveDataDialog;
import zalvotia.net.cn.aibrush.dialog.OpenPhotoDialog;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.aibrush.utils.FileProvider7;
import zalvotia.net.cn.aibrush.utils.GlideShowImgUtil;
import zalvotia.net.cn.aibrush.utils.KeyBoardUtils;
import zalvotia.net.cn.aibrush.utils.ProductConfig;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.T;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 展示注册后完善资料界面
 */
public class FirstLoginDataActivity extends AppBaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Request and message codes share one small integer range. PHOTO_RETURN (2) is the camera's
     * request code; 3 (gallery) and 4 (crop) are literal request codes. HTTP_UPDATA and
     * UPDATA_MSG are Handler message codes only.
     */
    private static final int HTTP_UPDATA = 0X01;
    private static final int UPDATA_MSG = 0X03;
    private static final int PHOTO_RETURN = 0X02;
    /**
     * Read from SPUtils in initData, with 0 when nothing is stored; it is sent with both the
     * profile update and the email bind.
     */
    private int mUserId;
    /**
     * Created on the first email tap and reused after that; showMoveEmailDialog refills its text
     * on later opens.
     */
    private MoveDataDialog mMoveEmailDialog;
    //上传OSS链接地址
    private String mPhoto = null;
    //显示修改的名字和邮箱
    private String mNickName;
    /**
     * Holds either the bound address or the "no email" placeholder string; the email tap opens the
     * bind dialog only while it is the placeholder or empty.
     */
    private String mEmail;
    private LoadingIosDialog mLoadingIosDialog;
    /**
     * Local avatar file taken from the application; the camera output, the crop output and the OSS
     * upload source all point at this same file, so each new pick replaces the last one.
     */
    private String mImagePath;
    private OssUploadFilesUtils mOssUploadFilesUtils;
    private BindEmailUtils mBindEmailUtils;
    private OpenPhotoDialog mOpenPhotoDialog;
    /**
     * Content URI for mImagePath, built once in initData; it is given to the camera as
     * EXTRA_OUTPUT and then to the crop screen as its input.
     */
    private Uri photoOutputUri;
    /**
     * Read once in initData and used for the email bind, while upData reads the token from SPUtils
     * again on every call.
     */
    private String mToken;
    //打开摄像头和SD卡读写权限
    private String[] PHONE_CAMERA = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * EasyPermissions request code, checked again in onPermissionsDenied.
     */
    private static final int REQUEST_CAMERA_STORAGE_CODE = 10004;
    @BindView(R.id.img_first_login_data_avatar)
    ImageView mImgFirstLoginDataAvatar;
    @BindView(R.id.img_first_login_data_avatar_camera)
    ImageView mImgFirstLoginDataAvatarCamera;
    @BindView(R.id.img_first_login_data_user_id)
    TextView mImgFirstLoginDataUserId;
    @BindView(R.id.ed_first_login_name)
    EditText mEdFirstLoginName;
    @BindView(R.id.tv_first_login_email)
    TextView mTvFirstLoginEmail;
    @BindView(R.id.tv_first_login_next)
    TextView mTvFirstLoginNext;
    @BindView(R.id.img_first_login_email)
    ImageView mImgFirstLoginEmail;
    /**
     * Set in initView; it supplies the avatar file path and the image signature.
     */
    private InitApplication mApplication;

    @Override
    protected void uiHandlerMessage(Message msg) {
        switch (msg.what) {
            case HTTP_UPDATA:
                // mImagePath stays the same across uploads, so a fresh timestamp is stored as the
                // image signature and passed to showRoundImg to set the new avatar apart from the
                // one already shown.
                mApplication.setImgSignature(String.valueOf(System.currentTimeMillis()));
                GlideShowImgUtil.showRoundImg(mContext, R.mipmap.ic_avatar_default, mImagePath, mImgFirstLoginDataAvatar, 50, InitApplication.getInstance().getImgSignature());
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
                break;
            case UPDATA_MSG:
                // If the crop wrote nothing to mImagePath, the message is dropped and neither the
                // loading dialog nor the upload starts.
                File file = new File(mImagePath);
                if (file.exists()) {
                    if (mLoadingIosDialog != null) {
                        mLoadingIosDialog.show();
                    }
                    upAvatarOss();
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void initListener() {
        // One listener instance serves all five clickable views and picks the action by view id.
        MyListener listener = new MyListener();
        mTvFirstLoginNext.setOnClickListener(listener);
        mImgFirstLoginDataAvatarCamera.setOnClickListener(listener);
        mEdFirstLoginName.setOnClickListener(listener);
        mImgFirstLoginDataAvatar.setOnClickListener(listener);
        mTvFirstLoginEmail.setOnClickListener(listener);
    }

    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_first_login_next://下一步
                    // Submits only when mPhoto is non-null; a blank name field keeps the earlier
                    // mNickName, so "  " trims to "" and the saved name is sent instead.
                    if (mPhoto != null) {
                        String nickName = mEdFirstLoginName.getText().toString().trim();
                        if (!TextUtils.isEmpty(nickName)) {
                            mNickName = nickName;
                        }
                        upData(mPhoto, mNickName, mUserId);
                        // Writes the trimmed or kept name back, so the field shows exactly what
                        // was sent.
                        mEdFirstLoginName.setText(mNickName);
                    } else {
                        mPhoto = "";
                        T.getInstance().showShort(R.string.updata_failure);
                    }

                    break;
                case R.id.img_first_login_data_avatar_camera://修改头像
                    // Locks the name field and closes the keyboard before the permission prompt or
                    // the picker dialog appears.
                    onTriggerHideKeyBoard();
                    if (EasyPermissions.hasPermissions(mContext, PHONE_CAMERA)) {
                        showOpenPhotoDailog();
                    } else {
                        EasyPermissions.requestPermissions(FirstLoginDataActivity.this, mContext.getResources().getString(R.string.request_permission_camera),
                                REQUEST_CAMERA_STORAGE_CODE, PHONE_CAMERA);
                    }
                    break;
                case R.id.tv_first_login_email://邮箱绑定
                    // Binding is offered only while no real email is set, and the dialog opens
                    // with empty content; once an email is bound, this tap does nothing.
                    if (mContext.getString(R.string.user_data_move_email_null).equals(mEmail) || mEmail.equals("")) {
                        mEmail = "";
                        showMoveEmailDialog(mContext.getString(R.string.user_data_move_email), mContext.getString(R.string.user_data_move_email_hint), mEmail);
                    }
                    break;
                case R.id.ed_first_login_name:
                    // The name field can be edited only after it is tapped; at all other times
                    // refreshName keeps it unfocusable.
                    refreshName(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the avatar path, nickname and user id along with the stored token. On SERVER_OK it
     * saves the nickname and photo to SPUtils and replaces this screen with MainActivity; any
     * other code, and a network failure, goes to HttpCodeIm and the user stays here.
     */
    private void upData(final String imgUrl, final String nickName, final int userId) {
        MoveUserDataUtils moveUserDataUtils = new MoveUserDataUtils();
        String token = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");
        if (mLoadingIosDialog != null) {
            mLoadingIosDialog.show();
        }
        moveUserDataUtils.postMoveUserData(imgUrl, nickName, userId, token, new MoveUserDataUtils.OnMoveNameListener() {
            @Override
            public void onSuccess(MoveUserDataBean bean) {
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
                int code = bean.getCode();
                if (code == ServerConfig.SERVER_OK) {
                    SPUtils.put(mContext, UserConfig.USER_NICK_NAME, nickName);
                    SPUtils.put(mContext, UserConfig.USER_PHOTO, imgUrl);
                    startActivity(new Intent(FirstLoginDataActivity.this, MainActivity.class));
                    finish();
                } else {
                    httpDataProcess(code);
                }
            }

            @Override
            public void onFailed() {
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
                // A transport failure is mapped to ERR_NEWORK so that HttpCodeIm handles it like a
                // server code.
                httpDataProcess(ServerConfig.ERR_NEWORK);
            }
        });
    }

    /**
     * Reuses the current mPhoto object path when one is set and asks for a new path only when it
     * is null or empty, so repeated uploads here send the same path.
     */
    private void upAvatarOss() {
        if (mPhoto == null || mPhoto.equals("")) {
            mPhoto = mOssUploadFilesUtils.newImagePath();
        }
        L.i(TAG, "上传的链接:" + mPhoto);
        if (mLoadingIosDialog != null) {
            mLoadingIosDialog.show();
        }
        mOssUploadFilesUtils.upAvatarOss(mContext, mPhoto, mImagePath, new OssUploadFilesUtils.OnOssListener() {
            @Override
            public void onSuccess(PutObjectRequest request) {
                // Success does not touch the views here; it posts HTTP_UPDATA, and the handler
                // redraws the avatar and dismisses the loading dialog.
                mHandler.sendEmptyMessage(HTTP_UPDATA);
            }

            @Override
            public void onUploading(long currentSize, long totalSize) {
                L.i(TAG, "上传中");
            }

            @Override
            public void onFailed(PutObjectRequest request) {
                T.getInstance().showShort(R.string.updata_failure);
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
            }
        });

    }

    /**
     * Each option dismisses the dialog; the photo and camera options first start their picker
     * activity.
     */
    private class OpenPhotoListener implements OpenPhotoDialog.DialogListener {
        @Override
        public void onCancelListener(View view) {
            mOpenPhotoDialog.dismiss();
        }

        @Override
        public void onOpenPhotoListener(View view) {
            openPhoto();
            mOpenPhotoDialog.dismiss();
        }

        @Override
        public void onOpenCameraListener(View view) {
            openCamera();
            mOpenPhotoDialog.dismiss();
        }
    }

    /**
     * The dialog is created on first use and kept for later taps.
     */
    private void showOpenPhotoDailog() {
        if (mOpenPhotoDialog == null)
            mOpenPhotoDialog = new OpenPhotoDialog(mContext, new OpenPhotoListener());
        mOpenPhotoDialog.show();
        // The width is changed after show(), and nothing is changed if the dialog has no window.
        Window dialogWindow = mOpenPhotoDialog.getWindow();
        if (dialogWindow == null)
            return;
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mOpenPhotoDialog.getWindow().getAttributes();
        // Makes the dialog 90% of the display width; for example, a 1080 px wide display gives
        // (int)(1080 × 0.90) = 972 px.
        lp.width = (int) (display.getWidth() * 0.90);
        mOpenPhotoDialog.getWindow().setAttributes(lp);
    }

    /**
     * The confirm action checks the address locally with isUserNameOk before any request is made;
     * invalid input leaves the dialog open with a toast.
     */
    private class BindEmailListener implements MoveDataDialog.DialogListener {
        @Override
        public void tvCancelListener(View view) {
            if (mMoveEmailDialog != null) {
                mMoveEmailDialog.dismiss();
            }
        }

        @Override
        public void tvSucceedListener(View view, final String data) {
            if (isUserNameOk(data)) {
                if (mBindEmailUtils == null) {
                    mBindEmailUtils = new BindEmailUtils();
                }
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.show();
                }
                mBindEmailUtils.postBindEmail(mUserId, data, mToken, new BindEmailUtils.OnBindEmailListener() {
                    @Override
                    public void onSuccess(BindEmailBean bean) {
                        if (bean != null) {
                            if (mLoadingIosDialog != null) {
                                mLoadingIosDialog.dismiss();
                            }
                            if (mMoveEmailDialog != null) {
                                mMoveEmailDialog.dismiss();
                            }
                            int code = bean.getCode();
                            // By the time this switch runs, both dialogs are already dismissed.
                            // SERVER_OK updates the label, mEmail and SPUtils; the format and
                            // duplicate errors get their own toasts; any other code goes to
                            // HttpCodeIm.
                            switch (code) {
                                case ServerConfig.SERVER_OK:
                                    T.getInstance().showShort(R.string.bind_ok);
                                    mTvFirstLoginEmail.setText(data);
                                    // With mEmail now a real address, later taps on the email text
                                    // no longer open the dialog.
                                    mEmail = data;
                                    SPUtils.put(mContext, UserConfig.USER_EMAIL, data);
                                    break;
                                //邮箱格式错误
                                case ServerConfig.ERR_EMAIL_ERR:
                                    T.getInstance().showShort(R.string.login_email_err);
                                    break;
                                //邮箱已被绑定
                                case ServerConfig.ERR_EMAIL_REPEAT:
                                    T.getInstance().showShort(R.string.email_bind_err);
                                    break;
                                default:
                                    httpDataProcess(code);
                                    break;
                            }

                        }

                    }

                    @Override
                    public void onFailed() {
                        if (mLoadingIosDialog != null) {
                            mLoadingIosDialog.dismiss();
                        }
                        if (mMoveEmailDialog != null) {
                            mMoveEmailDialog.dismiss();
                        }
                        httpDataProcess(ServerConfig.ERR_NEWORK);
                    }
                });

            }

        }

        @Override
        public void etModifyName(EditText text) {
        }

    }

    /**
     * The camera writes the full image to photoOutputUri, which is the avatar file, and reports
     * back under PHOTO_RETURN.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
        intent.putExtra("autofocus", true); // 自动对焦
        startActivityForResult(intent, PHOTO_RETURN);

    }

    private void openPhoto() {
        // Opens the gallery; the chosen image's URI comes back in the result Intent under request
        // code 3.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 3);
    }


    /**
     * 处理拍照、相册选择和裁剪的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, is ignored for all three request
        // codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_RETURN:
                    // The camera saved its image to photoOutputUri, so that known URI is cropped
                    // instead of anything in data.
                    startPhotoZoom(photoOutputUri, 150);
                    break;
                case 3:
                    if (data != null)
                        startPhotoZoom(data.getData(), 150);
                    break;

                case 4:
                    // The upload is not started here; UPDATA_MSG arrives 200 ms later and first
                    // checks that the cropped file exists.
                    mHandler.sendEmptyMessageDelayed(UPDATA_MSG, 200);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Asks the crop action for a square size×size JPEG written to mImagePath. With return-data set
     * to false, the result is the file and not a bitmap in the Intent; for example, size 150 gives
     * a 150×150 image. The result comes back as request code 4.
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N onward the input can be the FileProvider content URI, so read access
            // is granted to the crop app.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        File file = new File(mImagePath);
        // For a camera photo the crop writes over the same file it reads from, because the input
        // and output both point at mImagePath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);// 黑边
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 4);
    }

    /**
     * Granting does not open the picker; the user has to tap the camera icon again.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CAMERA_STORAGE_CODE) {
            // Shows the refusal toast if either permission was denied, with app_name passed twice
            // as format arguments.
            if (perms.contains(PHONE_CAMERA[0]) || perms.contains(PHONE_CAMERA[1])) {
                T.getInstance().showShort(mContext.getResources().getString(R.string.refuse_permission_camera
                        , mContext.getResources().getString(R.string.app_name), mContext.getResources().getString(R.string.app_name)));
                return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Hands the result to EasyPermissions so that the granted and denied callbacks fire; a
            // NoClassDefFoundError from the library is logged instead of thrown.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        } catch (NoClassDefFoundError error) {
            L.e(TAG, error.toString());
            error.printStackTrace();
        }
    }


    /**
     * The first call builds the dialog in mode 2; later calls refill the title, hint and content
     * on the same instance.
     */
    private void showMoveEmailDialog(String title, String hint, String content) {
        if (mMoveEmailDialog == null) {
            mMoveEmailDialog = new MoveDataDialog(mContext, new BindEmailListener(), title, hint, content, 2);
        } else {
            mMoveEmailDialog.initData(title, hint, content);
        }
        mMoveEmailDialog.show();
    }


    private boolean isUserNameOk(String userName) {
        if (userName != null && !userName.equals("")) {
            final String regex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
            if (Pattern.matches(regex, userName)) {
                return true;
            }
            T.getInstance().showShort(R.string.login_email_err);
        }
        return false;

    }

    private void httpDataProcess(int code) {
        // Every server or network code without its own case here is handled by the HttpCodeIm
        // singleton.
        HttpCodeIm.getInstance().onCode(code);
    }

    @Override
    protected void initData() {
        if (mOssUploadFilesUtils == null) {
            mOssUploadFilesUtils = new OssUploadFilesUtils();
        }
        // Defaults when nothing is stored: nickname "AiBrush", photo "", the email placeholder
        // text, user id 0 and token "".
        mNickName = (String) SPUtils.get(mContext, UserConfig.USER_NICK_NAME, "AiBrush");
        mPhoto = (String) SPUtils.get(mContext, UserConfig.USER_PHOTO, "");
        mEmail = (String) SPUtils.get(mContext, UserConfig.USER_EMAIL, mContext.getString(R.string.user_data_move_email_null));
        mUserId = (int) SPUtils.get(mContext, UserConfig.USER_ID, 0);
        mToken = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");
        // An id of 0 means no stored user, so the ID label is left blank.
        if (mUserId != 0) {
            mImgFirstLoginDataUserId.setText("ID:" + mUserId);
        } else {
            mImgFirstLoginDataUserId.setText("");
        }
        mEdFirstLoginName.setText(mNickName);
        mTvFirstLoginEmail.setText(mEmail);
        mImagePath = mApplication.getAvatarImagePath();
        photoOutputUri = FileProvider7.getUriForFile(mContext, new File(mImagePath));
        // The name field starts read-only until it is tapped.
        refreshName(false);
        if (mLoadingIosDialog == null) {
            mLoadingIosDialog = new LoadingIosDialog(mContext);
        }
        if (mPhoto != null && !mPhoto.equals("")) {
            // The saved mPhoto is a server path and is shown with ProductConfig.HTTP_SERVER_AVATAR
            // in front; after a new upload, the handler shows the local file instead.
            GlideShowImgUtil.showRoundImg(mContext, R.mipmap.ic_avatar_default, ProductConfig.HTTP_SERVER_AVATAR + mPhoto, mImgFirstLoginDataAvatar, 50, InitApplication.getInstance().getImgSignature());
        }
        // The email icon is hidden once a real address is stored and shown while mEmail is the
        // placeholder or empty.
        if (!mContext.getString(R.string.user_data_move_email_null).equals(mEmail) && !mEmail.equals("")) {
            mImgFirstLoginEmail.setVisibility(View.INVISIBLE);
        } else {
            mImgFirstLoginEmail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        // Registers the activity with ExitActivityManageUtil through a WeakReference.
        ExitActivityManageUtil.getInstance().addActivity(new WeakReference<>(this));
        mTvTopTitle.setText(R.string.user_data);
        mApplication = InitApplication.getInstance();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the first Back press itself, without calling super: it locks the name field and
        // hides the keyboard. Key repeats go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            refreshName(false);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 隐藏输入法
     */
    @Override
    protected void onTriggerHideKeyBoard() {
        // Hiding the keyboard always goes together with locking the name field.
        refreshName(false);
    }

    /**
     * With true, the field becomes focusable with dark text, the cursor at the end and the
     * keyboard open; with false, it becomes unfocusable with hint-colored text and the keyboard
     * closed. The requestFocus at the end has effect only when true made the field focusable.
     */
    private void refreshName(boolean isClick) {
        mEdFirstLoginName.setFocusable(isClick);
        mEdFirstLoginName.setFocusableInTouchMode(isClick);
        if (isClick) {
            mEdFirstLoginName.setTextColor(mContext.getResources().getColor(R.color.public_title_black));
            mEdFirstLoginName.setSelection(mEdFirstLoginName.getText().toString().trim().length());
            KeyBoardUtils.openKeybord(mEdFirstLoginName, mContext);
        } else {
            mEdFirstLoginName.setTextColor(mContext.getResources().getColor(R.color.public_title_hint_black));
            KeyBoardUtils.closeKeybord(mEdFirstLoginName, mContext);
        }
        mEdFirstLoginName.requestFocus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_first_login_data;
    }
}
