/*
 * Shows and edits the signed-in user's profile, starting from values cached in SPUtils
 * preferences: id, token, nickname, avatar key, email and one open id per social account. A new
 * avatar goes through a permission check, the picker dialog, the camera or gallery, a 150×150 crop
 * into mImagePath, a delayed handler message, an OSS upload and finally saveUserData. Nickname
 * edits, email binding and social link or unlink each call the server with mUserId and mToken. The
 * cached fields and preferences change only after the server answers SERVER_OK. onClick and
 * showOther index mOtherRows, so they rely on initView having built it.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.user.http.BindEmailUtils;
import zalvotia.net.cn.aibrush.activity.user.http.MoveUserDataUtils;
import zalvotia.net.cn.aibrush.activity.user.http.OssUploadFilesUtils;
import zalvotia.net.cn.aibrush.activity.user.http.ThirdUtils;
import zalvotia.net.cn.aibrush.bean.BindEmailBean;
import zalvotia.net.cn.aibrush.bean.BindThirdBean;
import zalvotia.net.cn.aibrush.bean.MoveUserDataBean;
import zalvotia.net.cn.aibrush.bean.UnbindThirdBean;
import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.dialog.MoveDataDialog;
import zalvotia.net.cn.aibrush.dialog.OpenPhotoDialog;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.utils.AppStart;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.aibrush.utils.FileProvider7;
import zalvotia.net.cn.aibrush.utils.GlideShowImgUtil;
import zalvotia.net.cn.aibrush.utils.ProductConfig;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.T;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 个人资料: avatar, nickname, email and linked social accounts of the signed-in user; change password and
 * sign out.
 */
public class MeDataActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Message code that onActivityResult posts to mHandler after a crop; uiHandlerMessage ignores
     * every other code.
     */
    private static final int UPLOAD_AVATAR = 1;
    /**
     * Request code that onRequestPermissionsResult matches before it reopens the picker.
     */
    private static final int REQUEST_CAMERA_STORAGE_CODE = 10004;
    /**
     * hasPermissions checks every entry, so the picker opens only when both are granted.
     */
    private static final String[] PHONE_CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // the open id of social account type t (1 WeChat, 2 QQ, 3 Weibo, 4 Facebook) is kept under index t - 1
    private static final String[] THIRD_KEYS = {UserConfig.WECHAT_ID, UserConfig.QQ_ID, UserConfig.MICROBLOG_ID,
            UserConfig.FACEBOOK_ID};

    @BindView(R.id.img_me_data_avatar)
    ImageView mImgMeDataAvatar;
    @BindView(R.id.tv_me_data_id)
    TextView mTvMeDataId;
    @BindView(R.id.tv_me_data_nickname)
    TextView mTvMeDataNickname;
    @BindView(R.id.tv_me_data_email)
    TextView mTvMeDataEmail;
    @BindView(R.id.ll_me_data_move_pwd)
    LinearLayout mLlMeDataMovePwd;
    @BindView(R.id.ll_item_me_other_wechat)
    LinearLayout mLlItemMeOtherWechat;
    @BindView(R.id.ll_item_me_other_qq)
    LinearLayout mLlItemMeOtherQq;
    @BindView(R.id.ll_item_me_other_microblog)
    LinearLayout mLlItemMeOtherMicroblog;
    @BindView(R.id.ll_item_me_other_facebook)
    LinearLayout mLlItemMeOtherFacebook;
    @BindView(R.id.tv_me_data_exit)
    TextView mTvMeDataExit;

    /**
     * Loaded once in initData and sent, with mToken, in every server request this screen makes.
     */
    private int mUserId;
    private String mToken;
    /**
     * Current nickname; it changes only after the server accepts it, and the avatar save resends
     * it unchanged.
     */
    private String mNickName;
    // object key of the avatar on OSS, "" while there is none
    private String mPhoto;
    /**
     * Shared file that the camera writes to and the crop writes into; uiHandlerMessage uploads it.
     */
    private String mImagePath;
    /**
     * Uri for mImagePath handed to the camera as EXTRA_OUTPUT.
     */
    private Uri mPhotoUri;
    /**
     * Row i belongs to social account type i + 1, the same index THIRD_KEYS uses.
     */
    private LinearLayout[] mOtherRows;
    private LoadingIosDialog mLoadingIosDialog;
    private OpenPhotoDialog mOpenPhotoDialog;
    /**
     * The dialog opened most recently; a successful save or bind dismisses it.
     */
    private MoveDataDialog mMoveDataDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_data;
    }

    @Override
    protected void initView() {
        // The manager holds only a weak reference, so its list does not keep this screen from
        // being collected.
        ExitActivityManageUtil.getInstance().addActivity(new WeakReference<>(this));
        mTvTopTitle.setText(R.string.user_data);
        // The order must match THIRD_KEYS, because onClick turns a row's index into a type by
        // adding 1.
        mOtherRows = new LinearLayout[]{mLlItemMeOtherWechat, mLlItemMeOtherQq, mLlItemMeOtherMicroblog, mLlItemMeOtherFacebook};
    }

    @Override
    protected void initData() {
        // With nothing stored, the id is 0, the token is "", and the nickname falls back to the
        // app name.
        mUserId = (int) SPUtils.get(mContext, UserConfig.USER_ID, 0);
        mToken = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");
        mNickName = (String) SPUtils.get(mContext, UserConfig.USER_NICK_NAME, getString(R.string.app_name));
        mPhoto = (String) SPUtils.get(mContext, UserConfig.USER_PHOTO, "");
        mTvMeDataId.setText("ID:" + mUserId);
        mTvMeDataNickname.setText(mNickName);
        showEmail((String) SPUtils.get(mContext, UserConfig.USER_EMAIL, ""));
        showAvatar();
        // Runs types 1 to 4, one for each entry of THIRD_KEYS.
        for (int type = 1; type <= THIRD_KEYS.length; type++) {
            showOther(type);
        }
        mImagePath = InitApplication.getInstance().getAvatarImagePath();
        // Computed once, so every camera shot overwrites the same file.
        mPhotoUri = FileProvider7.getUriForFile(mContext, new File(mImagePath));
        mLoadingIosDialog = new LoadingIosDialog(mContext);
    }

    @Override
    protected void initListener() {
        // These five views have their own case in onClick; the social rows fall to its default
        // branch.
        for (View view : new View[]{mImgMeDataAvatar, mTvMeDataNickname, mTvMeDataEmail, mLlMeDataMovePwd, mTvMeDataExit}) {
            view.setOnClickListener(this);
        }
        for (View row : mOtherRows) {
            row.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_me_data_avatar:
                // Without both permissions, EasyPermissions asks for them, and
                // onRequestPermissionsResult continues the flow.
                if (EasyPermissions.hasPermissions(mContext, PHONE_CAMERA)) {
                    showOpenPhotoDialog();
                } else {
                    EasyPermissions.requestPermissions(this, getString(R.string.request_permission_camera),
                            REQUEST_CAMERA_STORAGE_CODE, PHONE_CAMERA);
                }
                break;
            case R.id.tv_me_data_nickname:
                // Type 1 opens the dialog prefilled with the current nickname.
                showMoveDataDialog(1, R.string.user_data_nickname, R.string.user_data_nickname_hint, mNickName);
                break;
            case R.id.tv_me_data_email:
                // an email is bound once only
                if (((String) SPUtils.get(mContext, UserConfig.USER_EMAIL, "")).isEmpty()) {
                    showMoveDataDialog(2, R.string.user_data_move_email, R.string.user_data_move_email_hint, "");
                }
                break;
            case R.id.ll_me_data_move_pwd:
                startActivity(new Intent(mContext, MovePwdActivity.class));
                break;
            case R.id.tv_me_data_exit:
                AppStart.showExitActivity();
                break;
            default:
                // Example: the microblog row sits at index 2, so onOther receives type 3.
                onOther(Arrays.asList(mOtherRows).indexOf(view) + 1);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super has already forwarded the result; other request codes stop here.
        if (requestCode != REQUEST_CAMERA_STORAGE_CODE) {
            return;
        }
        // This checks the permissions again rather than reading grantResults, so the picker opens
        // only when both are held.
        if (EasyPermissions.hasPermissions(mContext, PHONE_CAMERA)) {
            showOpenPhotoDialog();
        } else {
            // The refusal text is formatted with the app name in both of its arguments.
            T.getInstance().showShort(getString(R.string.refuse_permission_camera, getString(R.string.app_name), getString(R.string.app_name)));
        }
    }

    private void showOpenPhotoDialog() {
        // Built once and reused on later taps; its callbacks all use the same mPhotoUri.
        if (mOpenPhotoDialog == null) {
            mOpenPhotoDialog = new OpenPhotoDialog(mContext, new OpenPhotoDialog.DialogListener() {
                @Override
                public void onCancelListener(View view) {
                    mOpenPhotoDialog.dismiss();
                }

                @Override
                public void onOpenCameraListener(View v) {
                    mOpenPhotoDialog.dismiss();
                    // Request 2: the camera writes to mPhotoUri, and onActivityResult crops from
                    // that Uri.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri), 2);
                }

                @Override
                public void onOpenPhotoListener(View view) {
                    mOpenPhotoDialog.dismiss();
                    // Request 3: the picked image's Uri comes back in the result Intent's data.
                    startActivityForResult(new Intent(Intent.ACTION_PICK)
                            .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), 3);
                }
            });
        }
        mOpenPhotoDialog.show();
        // The window is resized after show(). Example: a 1080 px wide screen gives a 972 px wide
        // dialog.
        mOpenPhotoDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Camera shot (2) or picked image (3) → square crop into mImagePath (4) → upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel at any step (camera, gallery or crop) ends the chain there.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 4) {
            // the crop output may reach the disk a moment after the result
            mHandler.sendEmptyMessageDelayed(UPLOAD_AVATAR, 200);
        } else if (requestCode == 2 || (requestCode == 3 && data != null)) {
            // Request 4: the crop reads the source and writes a square 150×150 JPEG into
            // mImagePath. With return-data false, the image comes back as that file and not as
            // extras; the grant flag lets the cropper read the source Uri.
            startActivityForResult(new Intent("com.android.camera.action.CROP")
                    .setDataAndType(requestCode == 2 ? mPhotoUri : data.getData(), "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mImagePath)))
                    .putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
                    .putExtra("outputX", 150).putExtra("outputY", 150).putExtra("scale", true)
                    .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()).putExtra("return-data", false), 4);
        }
    }

    @Override
    protected void uiHandlerMessage(Message msg) {
        // Skips the upload when the crop produced no file.
        if (msg.what != UPLOAD_AVATAR || !new File(mImagePath).exists()) {
            return;
        }
        // an avatar already stored is replaced under its own key
        OssUploadFilesUtils ossUploadFilesUtils = new OssUploadFilesUtils();
        // Example: with no stored key, a fresh key from newImagePath is used; with a stored key,
        // that key is reused.
        String photo = mPhoto.isEmpty() ? ossUploadFilesUtils.newImagePath() : mPhoto;
        // The loading dialog stays open until saveUserData finishes or the upload fails.
        mLoadingIosDialog.show();
        ossUploadFilesUtils.upAvatarOss(mContext, photo, mImagePath, new OssUploadFilesUtils.OnOssListener() {
            @Override
            public void onUploading(long currentSize, long totalSize) {
            }

            @Override
            public void onSuccess(PutObjectRequest request) {
                // The success and failure callbacks both switch to the UI thread before touching
                // dialogs and views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // the same key shows the new picture only under a new signature
                        InitApplication.getInstance().setImgSignature(String.valueOf(System.currentTimeMillis()));
                        // Sends the new key with the unchanged nickname, so only the avatar
                        // changes on the server.
                        saveUserData(photo, mNickName);
                    }
                });
            }

            @Override
            public void onFailed(PutObjectRequest request) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingIosDialog.dismiss();
                        T.getInstance().showShort(R.string.updata_failure);
                    }
                });
            }
        });
    }

    /**
     * Saves the avatar's object key and the nickname on the server, then on the phone.
     */
    private void saveUserData(String photo, String nickName) {
        // Reached both from the avatar upload, with the dialog already showing, and from the
        // nickname dialog.
        mLoadingIosDialog.show();
        new MoveUserDataUtils().postMoveUserData(photo, nickName, mUserId, mToken, new MoveUserDataUtils.OnMoveNameListener() {
            @Override
            public void onSuccess(MoveUserDataBean bean) {
                mLoadingIosDialog.dismiss();
                // On a refusal, nothing is cached and the edit dialog stays open.
                if (bean.getCode() != ServerConfig.SERVER_OK) {
                    HttpCodeIm.getInstance().onCode(bean.getCode());
                    return;
                }
                // Fields and preferences are written only after the server has accepted both
                // values.
                mPhoto = photo;
                mNickName = nickName;
                SPUtils.put(mContext, UserConfig.USER_PHOTO, photo);
                SPUtils.put(mContext, UserConfig.USER_NICK_NAME, nickName);
                mTvMeDataNickname.setText(nickName);
                showAvatar();
                // This is null when the avatar path runs before any edit dialog was opened.
                if (mMoveDataDialog != null) {
                    mMoveDataDialog.dismiss();
                }
            }

            @Override
            public void onFailed() {
                mLoadingIosDialog.dismiss();
                HttpCodeIm.getInstance().onCode(ServerConfig.ERR_NEWORK);
            }
        });
    }

    private void showAvatar() {
        // With an empty key, the view keeps whatever the layout shows.
        if (!mPhoto.isEmpty()) {
            // The image URL is HTTP_SERVER_AVATAR followed by the key, loaded under the app's
            // current image signature.
            GlideShowImgUtil.showRoundImg(mContext, R.mipmap.ic_avatar_default, ProductConfig.HTTP_SERVER_AVATAR + mPhoto,
                    mImgMeDataAvatar, 50, InitApplication.getInstance().getImgSignature());
        }
    }

    private void showEmail(String email) {
        mTvMeDataEmail.setText(email.isEmpty() ? getString(R.string.user_data_move_email_null) : email);
    }

    /**
     * Type 1 edits the nickname, type 2 binds an email.
     */
    private void showMoveDataDialog(int type, int title, int hint, String content) {
        // Each call builds a new dialog and replaces the reference the save and bind callbacks
        // dismiss.
        mMoveDataDialog = new MoveDataDialog(mContext, new MoveDataDialog.DialogListener() {
            @Override
            public void tvCancelListener(View v) {
                mMoveDataDialog.dismiss();
            }

            @Override
            public void tvSucceedListener(View v, String data) {
                if (type == 2) {
                    // An email that fails isUserNameOk sends nothing and leaves the dialog open.
                    if (LoginActivity.isUserNameOk(data)) {
                        bindEmail(data);
                    }
                } else if (data.isEmpty()) {
                    T.getInstance().showShort(R.string.dialog_name_null);
                } else {
                    // Saves the typed nickname together with the current avatar key.
                    saveUserData(mPhoto, data);
                }
            }

            @Override
            public void etModifyName(EditText text) {
            }
        }, getString(title), getString(hint), content, type);
        mMoveDataDialog.show();
    }

    private void bindEmail(String email) {
        mLoadingIosDialog.show();
        new BindEmailUtils().postBindEmail(mUserId, email, mToken, new BindEmailUtils.OnBindEmailListener() {
            @Override
            public void onSuccess(BindEmailBean bean) {
                mLoadingIosDialog.dismiss();
                if (bean.getCode() == ServerConfig.SERVER_OK) {
                    T.getInstance().showShort(R.string.bind_ok);
                    SPUtils.put(mContext, UserConfig.USER_EMAIL, email);
                    showEmail(email);
                    mMoveDataDialog.dismiss();
                } else {
                    // Two server codes each get their own message through showRefusal.
                    LoginActivity.showRefusal(bean.getCode(), ServerConfig.ERR_EMAIL_ERR, R.string.login_email_err, ServerConfig.ERR_EMAIL_REPEAT, R.string.email_bind_err);
                }
            }

            @Override
            public void onFailed() {
                mLoadingIosDialog.dismiss();
                HttpCodeIm.getInstance().onCode(ServerConfig.ERR_NEWORK);
            }
        });
    }

    private void showOther(int type) {
        // An account counts as linked when its stored open id is non-empty.
        boolean linked = !((String) SPUtils.get(mContext, THIRD_KEYS[type - 1], "")).isEmpty();
        // Each social row holds its own tv_me_other_state view.
        TextView state = mOtherRows[type - 1].findViewById(R.id.tv_me_other_state);
        state.setText(linked ? R.string.third_linked : R.string.third_unlinked);
    }

    /**
     * Links the social account of type after its sign-in, or unlinks the one linked.
     */
    private void onOther(int type) {
        String openId = (String) SPUtils.get(mContext, THIRD_KEYS[type - 1], "");
        // A linked account is unlinked with its stored id; otherwise the sign-in flow starts.
        if (!openId.isEmpty()) {
            mLoadingIosDialog.show();
            new ThirdUtils().postUnBindThird(openId, type, mUserId, mToken, new ThirdUtils.OnUnbindThirdListener() {
                @Override
                public void onSuccess(UnbindThirdBean bean) {
                    // Passing "" clears the stored id once the unlink succeeds.
                    onOtherAnswer(bean.getCode(), type, "", R.string.third_unbind_ok);
                }

                @Override
                public void onFailed() {
                    onOtherAnswer(ServerConfig.ERR_NEWORK, type, "", 0);
                }
            });
            return;
        }
        // authorize runs the sign-in for this type and hands back the account id to bind.
        LoginActivity.authorize(this, type, new LoginActivity.OnAuthorizeListener() {
            @Override
            public void onAuthorize(String id) {
                mLoadingIosDialog.show();
                new ThirdUtils().postBindThird(id, type, mUserId, mToken, new ThirdUtils.OnBindThirdListener() {
                    @Override
                    public void onSuccess(BindThirdBean bean) {
                        // On success, the newly bound id is what gets stored.
                        onOtherAnswer(bean.getCode(), type, id, R.string.third_bind_ok);
                    }

                    @Override
                    public void onFailed() {
                        // The failure paths pass okText 0, which is read only in the OK branch.
                        onOtherAnswer(ServerConfig.ERR_NEWORK, type, "", 0);
                    }
                });
            }
        });
    }

    /**
     * On 200 the phone keeps openId ("" once unlinked) for the social account of type.
     */
    private void onOtherAnswer(int code, int type, String openId, int okText) {
        mLoadingIosDialog.dismiss();
        if (code == ServerConfig.SERVER_OK) {
            // Only an OK answer touches the stored id and the row's label.
            SPUtils.put(mContext, THIRD_KEYS[type - 1], openId);
            showOther(type);
            T.getInstance().showShort(okText);
        } else {
            // Other codes go to showRefusal with a single code/message pair.
            LoginActivity.showRefusal(code, 20103, R.string.third_bind_err);
        }
    }
}
