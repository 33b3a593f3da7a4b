/*
 * Runs the "Me" tab: a profile header filled from values stored through SPUtils, and seven menu
 * rows that each open a screen or link. ButterKnife binds the views in onCreateView, the rows get
 * their icons and titles there, and onDestroyView releases the bindings. The profile is loaded
 * again in onResume and in lazyLoad, so changes made on other screens appear when the tab returns.
 * The device rows check the bound address from the base class and ask the MainActivity listener
 * whether a device is connected; MainActivity also reports isLatest through the same interface.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment;

import zalvotia.net.cn.aibrush.AboutUsActivity;
import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.GuideActivity;
import zalvotia.net.cn.aibrush.activity.RemindActivity;
import zalvotia.net.cn.aibrush.activity.device.MyDeviceActivity;
import zalvotia.net.cn.aibrush.activity.device.SetOralActivity;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.activity.main.fragment.base.BaseFragment;
import zalvotia.net.cn.aibrush.activity.user.MeDataActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.GlideShowImgUtil;
import zalvotia.net.cn.aibrush.utils.ProductConfig;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.T;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

public class MeFragment extends BaseFragment implements MainActivity.OnMainMeListener {

    private static String TAG = MeFragment.class.getName();
    private Context mContext;
    @BindView(R.id.img_me_avatar)
    ImageView mImgMeAvatar;
    @BindView(R.id.tv_me_nickname)
    TextView mTvMeNickname;
    @BindView(R.id.tv_me_user_id)
    TextView mTvMeUserId;
    @BindView(R.id.ll_me_data)
    LinearLayout mLlMeData;
    @BindView(R.id.rl_me_guide)
    ConstraintLayout rlUsage;
    @BindView(R.id.rl_me_my_device)
    ConstraintLayout rlMyDevice;
    @BindView(R.id.rl_me_remind)
    ConstraintLayout rlRemind;
    @BindView(R.id.rl_me_tooth_state)
    ConstraintLayout rlToothState;
    @BindView(R.id.rl_me_buy)
    ConstraintLayout rlBuy;
    @BindView(R.id.rl_me_about_us)
    ConstraintLayout rlAboutUs;

    Unbinder unbinder;
    /**
     * Set by MainActivity through isLatest; true until the first call.
     */
    private boolean isLatest = true;

    /**
     * One handler for all seven rows; the binding class attaches a click listener to each row and
     * passes the clicked view, whose id picks the case.
     */
    @OnClick({R.id.ll_me_data, R.id.rl_me_guide, R.id.rl_me_my_device, R.id.rl_me_remind,
            R.id.rl_me_tooth_state, R.id.rl_me_buy, R.id.rl_me_about_us})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_me_data:  //个人资料
                openActivity(MeDataActivity.class);
                break;
            case R.id.rl_me_guide://使用指南
                openActivity(GuideActivity.class);
                break;
            case R.id.rl_me_my_device://我的设备
                // With no bound address or no saved work state, the listener's openAct runs
                // instead; if no listener is set, the click does nothing.
                if (TextUtils.isEmpty(address) || userWorkState == null) {
                    if (listener != null) {
                        listener.openAct();
                    }
                } else {
                    // Passes the work state, plus the usage that dbHelper finds for that device
                    // address and creation time.
                    openActivityForResult(MyDeviceActivity.class, userWorkState,
                            dbHelper.getUsage(userWorkState.getAddress(),userWorkState.getCreateTime() ));
                }
                break;
            case R.id.rl_me_remind://提醒设置
                openActivity(RemindActivity.class);
                break;
            case R.id.rl_me_tooth_state://牙刷状态
                // Two checks, each showing a toast and returning: a device must be bound first,
                // then it must be connected.
                if (TextUtils.isEmpty(address)) {
                    T.getInstance().showShort(R.string.home_bind_first);
                    return;
                }
                // With no listener, the device counts as disconnected.
                boolean isConnect = listener != null ? listener.isConnected() : false;
                if (!isConnect) {
                    T.getInstance().showShort(R.string.set_mode_connect_first);
                    return;
                }
                openActivity(SetOralActivity.class, true);
                break;
            case R.id.rl_me_buy://购买设备
                //指定设备 DID 跳转外部购买链接
                if ((int) SPUtils.get(getContext(), UserConfig.DEVICE_DID, 0) == 579
                        && TextUtils.equals("zalvotia.net.cn.Risun", "zalvotia.net.cn.Risun")) {
                    Config.linkRsiun(getContext(), "https://brush-shop.example/nahradni-hlavice/");
                    // Leaves the switch so that initBuyUrl is not called as well.
                    break;
                }
                initBuyUrl();
                break;
            case R.id.rl_me_about_us://关于我们
                openActivity(AboutUsActivity.class);
                break;
        }
    }

    private void initBuyUrl(){
        // A toast is shown when Config.link returns false.
        if (!Config.link(getContext())){
            T.getInstance().showShort(R.string.user_nobuy_device);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_me, null);
        // Must come before the init calls below, which use the bound row fields.
        unbinder = ButterKnife.bind(this, view);
        mContext = view.getContext();
        initUsageView();
        initMyDeviceView();
        initRemindView();
        initToothStateView();
        initBuyView();
        initAboutUsView();
        return view;
    }

    private void initMeData() {
        // Defaults to an empty string when nothing is stored; the value is appended to the avatar
        // server prefix, and the default avatar resource is passed as the placeholder.
        String photo = (String) SPUtils.get(mContext, UserConfig.USER_PHOTO, "");
        if (photo != null) {
            GlideShowImgUtil.showRoundImg(mContext, R.mipmap.ic_avatar_default, ProductConfig.HTTP_SERVER_AVATAR + photo, mImgMeAvatar, 35, InitApplication.getInstance().getImgSignature());
        }
        // Shows "AiBrush" when no nickname is stored.
        String nickName = (String) SPUtils.get(mContext, UserConfig.USER_NICK_NAME, "AiBrush");
        int userId = (int) SPUtils.get(mContext, UserConfig.USER_ID, 0);
        mTvMeNickname.setText(nickName);
        // A stored id of 0 means none and leaves the text blank; an id of 1024 shows as "ID:1024".
        mTvMeUserId.setText(userId != 0 ? "ID:" + userId : "");
    }

    /**
     * 使用指南
     */
    private void initUsageView() {
        initItems(rlUsage, R.mipmap.center_useguide_ic, R.string.me_guide);
    }

    private void initMyDeviceView() {
        initItems(rlMyDevice, R.mipmap.center_my_ai_brush_ic, R.string.me_my_device);
    }

    private void initRemindView() {
        initItems(rlRemind, R.mipmap.center_brush_alarm_ic, R.string.me_remind);
    }

    private void initToothStateView() {
        initItems(rlToothState, R.mipmap.center_brush_state_ic, R.string.me_tooth_state);
    }

    private void initBuyView() {
        initItems(rlBuy, R.mipmap.center_buy_ic, R.string.me_buy);
    }

    private void initAboutUsView() {
        initItems(rlAboutUs, R.mipmap.center_about_us_ic, R.string.me_about_us);
    }

    /**
     * Each row layout must contain iv_me_left and tv_me_title, or the casts below fail on a null
     * view.
     */
    private void initItems(View contentView, int resId, int stringId) {
        ((ImageView) contentView.findViewById(R.id.iv_me_left)).setImageResource(resId);
        ((TextView) contentView.findViewById(R.id.tv_me_title)).setText(stringId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so initMeData must not run again until onCreateView binds a new
        // view.
        unbinder.unbind();
    }

    @Override
    protected void lazyLoad() {
        L.i(TAG, "可见");
        // Refreshes the profile whenever the tab becomes visible, in addition to onResume.
        initMeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "onResume");
        // initData is inherited from the base class and runs before the profile refresh on every
        // resume.
        initData();
        initMeData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void isLatest(boolean isLatest) {
        // Only stores the value that MainActivity passes in.
        this.isLatest = isLatest;
    }
}
