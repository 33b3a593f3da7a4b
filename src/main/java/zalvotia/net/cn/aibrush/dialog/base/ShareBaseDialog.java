/*
 * Share dialog that lists share targets in a horizontal RecyclerView and sends a picture through
 * the ShareSDK one-key share UI. A tapped item is mapped to a platform name and a key. If that
 * platform's app is installed, showShare opens the share UI, shows a loading dialog and arms a
 * timeout on mHandler; if not, it shows an install prompt. The three PlatformActionListener
 * callbacks show a result toast, cancel the timeout and close the loading dialog, so either a
 * result or the timeout ends the loading state.
 */
package zalvotia.net.cn.aibrush.dialog.base;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.adapter.ShareRecyclerAdapter;
import zalvotia.net.cn.aibrush.base.LocalReceiver;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.entity.ShareItem;
import zalvotia.net.cn.aibrush.utils.ShareUtils;
import zalvotia.net.cn.aibrush.utils.T;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public abstract class ShareBaseDialog extends BaseDialog implements ShareRecyclerAdapter.OnItemClickListener, PlatformActionListener {

    private static final String TAG = "ShareBaseDialog";
    @BindView(R.id.rv_share_button)
    protected RecyclerView rvShareButton;
    @BindView(R.id.rl_share_content)
    protected RelativeLayout rlShareContent;
    private Context context;
    //请求超时
    private int shareTime = 30 * 1000;
    private LoadingIosDialog mLoadingIosDialog;

    // 微信
    private final int wechatKey = 1;
    // QQ
    private final int qqKey = 2;
    // 微博
    private final int microblogKey = 3;

    private final int facebookKey = 4;

    protected ShareBaseDialog(Context context) {
        super(context,true,null);
        this.context = context;
        if (mLoadingIosDialog == null) {
            mLoadingIosDialog = new LoadingIosDialog(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_base);
        ButterKnife.bind(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // The adapter gets this dialog as its click listener, so taps come back through
        // onItemClick.
        ShareRecyclerAdapter mShareRecyclerAdapter = new ShareRecyclerAdapter(context, this);

        rvShareButton.setLayoutManager(linearLayoutManager);
        rvShareButton.setAdapter(mShareRecyclerAdapter);
    }

    @Override
    public void onItemClick(ShareItem shareItem) {
        // Any item type without a case here does nothing.
        switch (shareItem.itemType) {
            case ShareItem.ShareItemType.TYPE_WECHAT:
                // 微信好友
                showShare(ShareSDK.getPlatform(Wechat.NAME).getName(), wechatKey);
                break;
            case ShareItem.ShareItemType.TYPE_Q_ZONE:
                // QQ空间
                showShare(ShareSDK.getPlatform(QZone.NAME).getName(), qqKey);
                break;
            // Moments uses wechatKey, so a missing client gives the same WeChat install prompt as
            // for friends.
            case ShareItem.ShareItemType.TYPE_WECHAT_MOMENTS:
                // 微信朋友圈
                showShare(ShareSDK.getPlatform(WechatMoments.NAME).getName(), wechatKey);
                break;
            case ShareItem.ShareItemType.TYPE_SINA:
                //新浪微博
                showShare(ShareSDK.getPlatform(SinaWeibo.NAME).getName(), microblogKey);
                break;
            case ShareItem.ShareItemType.TYPE_FACEBOOK:
                //facebook
                showShare(ShareSDK.getPlatform(Facebook.NAME).getName(), facebookKey);
                break;
        }
    }

    /**
     * i 1: 微信 2: QQ 3: 微博 4: facebook
     *
     * @param platform
     */
    private void showShare(String platform, int i) {
        // The picture path is fetched before the client check but is used only when the share UI
        // opens.
        String imagePath = ShareUtils.getSharePicturePath();
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 判断是否存在软件
        if (ShareSDK.getPlatform(platform).isClientValid()) {
            // Reached only when isClientValid reports the platform's app as installed; otherwise
            // the branch below shows a toast chosen by the key.
            L.i(TAG, "存在客户端");
            if (mLoadingIosDialog != null) {
                mLoadingIosDialog.show();
            }
            // The timeout is 30 * 1000 = 30000 ms, so the loading dialog closes after 30 s even if
            // ShareSDK never calls back; each callback removes this message.
            mHandler.sendEmptyMessageDelayed(1, shareTime);
            oks.disableSSOWhenAuthorize();
            oks.setTitle(context.getString(R.string.app_name));

            oks.setImagePath(imagePath);

            // For QZone the title, title URL and text are cleared, leaving the image path as the
            // only content set here.
            if (TextUtils.equals(platform, QZone.NAME)) {
                oks.setTitleUrl(null);
                oks.setTitle(null);
                oks.setText(null);
            }
            // Registers this dialog, so onComplete, onError or onCancel below receive the outcome.
            oks.setCallback(this);

            // 启动分享GUI
            oks.show(context);
        } else {
            // The key only chooses which install toast is shown; WeChat friends and Moments both
            // pass key 1.
            if (i == wechatKey) {
                T.getInstance().showShort(R.string.login_other_install_wechat);
            } else if (i == qqKey) {
                T.getInstance().showShort(R.string.login_other_install_qq);
            } else if (i == microblogKey) {
                T.getInstance().showShort(R.string.login_other_install_microblog);
            } else if (i == facebookKey){
                T.getInstance().showShort(R.string.login_other_install_facebook);
            }
        }
    }

    /**
     * Handles only the timeout message, on the looper of the thread that constructed the dialog.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mLoadingIosDialog != null) {
                mLoadingIosDialog.dismiss();
            }
        }
    };

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        L.e(TAG, "Share onComplete!");
        //需要重置LocalReceiver的语言标记
        LocalReceiver.setDefaultLanguage(InitApplication.getInstance(),"");
        T.getInstance().showShort(R.string.share_success);
        // Cancels the pending 30-second timeout, since the share has already ended.
        mHandler.removeMessages(1);
        if (mLoadingIosDialog != null) {
            mLoadingIosDialog.dismiss();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        //需要重置LocalReceiver的语言标记
        L.e(TAG, "Share onError!");
        L.e(TAG, "i = " + i + "; throwable: " + throwable.toString());
        LocalReceiver.setDefaultLanguage(InitApplication.getInstance(),"");
        T.getInstance().showShort(R.string.share_failed);
        mHandler.removeMessages(1);
        if (mLoadingIosDialog != null) {
            mLoadingIosDialog.dismiss();
        }
    }

    /**
     * Cancel, error and completion take the same steps and differ only in their log line and
     * toast.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        //需要重置LocalReceiver的语言标记
        L.e(TAG, "Share onCancel!");
        LocalReceiver.setDefaultLanguage(InitApplication.getInstance(),"");
        T.getInstance().showShort(R.string.share_cancel);
        mHandler.removeMessages(1);
        if (mLoadingIosDialog != null) {
            mLoadingIosDialog.dismiss();
        }
    }

}
