package zalvotia.net.cn.aibrush.utils;

import android.os.CountDownTimer;

/**
 * Counts down whole seconds and tells the listener each second and at the end.
 */
public class MyCountTimer extends CountDownTimer {

    private final OnCountChangeListener listener;

    public MyCountTimer(int countSeconds, OnCountChangeListener listener) {
        super(countSeconds * 1000L, 1000);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        listener.onCountChanged((int) Math.round(millisUntilFinished / 1000.0));
    }

    @Override
    public void onFinish() {
        listener.onFinish();
    }

    public interface OnCountChangeListener {
        void onCountChanged(int time);

        void onFinish();
    }
}
