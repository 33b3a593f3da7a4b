package zalvotia.net.cn.aibrush.activity.base;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.utils.KeyBoardUtils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the account and web screens: each has its own layout with the top bar of layout_top_bar, and
 * is set up in the order initView, initData, initListener.
 */
public abstract class AppBaseActivity extends AppCompatActivity {

    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected TextView mTvTopTitle;
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            uiHandlerMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mContext = this;
        mTvTopTitle = findViewById(R.id.tv_top_title);
        View back = findViewById(R.id.iv_top_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myFinish();
                }
            });
        }
        initView();
        initData();
        initListener();
    }

    /**
     * A touch outside the focused edit box closes the keyboard and tells the screen through
     * onTriggerHideKeyBoard.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View focus = getCurrentFocus();
        if (ev.getAction() == MotionEvent.ACTION_DOWN && focus instanceof EditText) {
            Rect rect = new Rect();
            focus.getGlobalVisibleRect(rect);
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                KeyBoardUtils.closeKeybord((EditText) focus, mContext);
                onTriggerHideKeyBoard();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void onTriggerHideKeyBoard() {
    }

    protected void myFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void uiHandlerMessage(Message msg);
}
