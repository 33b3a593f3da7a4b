/*
 * Connects MeFragment to its inflated layout. Three profile views and seven menu rows are looked
 * up by id and stored in the fragment's fields. Each row gets a debounced click listener that
 * passes the clicked view to the fragment's onClick, which picks the action by the view's id. The
 * seven clickable views are kept in view1 to view7 so that unbind can detach their listeners after
 * clearing every field. A second unbind throws.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment;

import zalvotia.net.cn.aibrush.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MeFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind uses it to detect a repeat call.
     */
    private MeFragment target;

    /**
     * view1 to view7 hold the seven clickable rows in binding order, from ll_me_data to
     * rl_me_about_us.
     */
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private View view6;
    private View view7;

    public MeFragment_ViewBinding(final MeFragment target, View source) {
        this.target = target;
        View view;
        // Throws if the id is missing or the view is not of the given class; the text names the
        // field for the error message.
        target.mImgMeAvatar = Utils.findRequiredViewAsType(source, R.id.img_me_avatar, "field 'mImgMeAvatar'", ImageView.class);
        target.mTvMeNickname = Utils.findRequiredViewAsType(source, R.id.tv_me_nickname, "field 'mTvMeNickname'", TextView.class);
        target.mTvMeUserId = Utils.findRequiredViewAsType(source, R.id.tv_me_user_id, "field 'mTvMeUserId'", TextView.class);
        // Rows that take both a field and a click handler are looked up once, then cast for the
        // field and used as the listener target.
        view = Utils.findRequiredView(source, R.id.ll_me_data, "field 'mLlMeData' and method 'onClick'");
        target.mLlMeData = Utils.castView(view, R.id.ll_me_data, "field 'mLlMeData'", LinearLayout.class);
        view1 = view;
        // The debouncing listener drops a rapid repeat click, so one tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so that onClick can switch on its id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_me_guide, "field 'rlUsage' and method 'onClick'");
        target.rlUsage = Utils.castView(view, R.id.rl_me_guide, "field 'rlUsage'", ConstraintLayout.class);
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_me_my_device, "field 'rlMyDevice' and method 'onClick'");
        target.rlMyDevice = Utils.castView(view, R.id.rl_me_my_device, "field 'rlMyDevice'", ConstraintLayout.class);
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_me_remind, "field 'rlRemind' and method 'onClick'");
        target.rlRemind = Utils.castView(view, R.id.rl_me_remind, "field 'rlRemind'", ConstraintLayout.class);
        view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_me_tooth_state, "field 'rlToothState' and method 'onClick'");
        target.rlToothState = Utils.castView(view, R.id.rl_me_tooth_state, "field 'rlToothState'", ConstraintLayout.class);
        view5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_me_buy, "field 'rlBuy' and method 'onClick'");
        target.rlBuy = Utils.castView(view, R.id.rl_me_buy, "field 'rlBuy'", ConstraintLayout.class);
        view6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The last row, kept in view7.
        view = Utils.findRequiredView(source, R.id.rl_me_about_us, "field 'rlAboutUs' and method 'onClick'");
        target.rlAboutUs = Utils.castView(view, R.id.rl_me_about_us, "field 'rlAboutUs'", ConstraintLayout.class);
        view7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MeFragment target = this.target;
        // Throws on a second call, when target has already been set to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // The fields are cleared first and the listeners after, so no click can reach the fragment
        // once unbind returns.
        target.mImgMeAvatar = null;
        target.mTvMeNickname = null;
        target.mTvMeUserId = null;
        target.mLlMeData = null;
        target.rlUsage = null;
        target.rlMyDevice = null;
        target.rlRemind = null;
        target.rlToothState = null;
        target.rlBuy = null;
        target.rlAboutUs = null;
        // Each row loses its listener before its reference is dropped.
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
        view5.setOnClickListener(null);
        view5 = null;
        view6.setOnClickListener(null);
        view6 = null;
        view7.setOnClickListener(null);
        view7 = null;
    }
}
