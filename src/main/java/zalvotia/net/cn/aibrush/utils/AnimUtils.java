package zalvotia.net.cn.aibrush.utils;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimUtils {

    /**
     * A full turn about the view's centre; -1 repeats forever.
     */
    public static Animation getRotateAnim(int repeatCount, long duration) {
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setRepeatCount(repeatCount);
        anim.setDuration(duration);
        return anim;
    }

    /**
     * Moves the view to and fro across its own width, forever: the brush looking for the phone.
     */
    public static Animation getTranAnim() {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setDuration(1500);
        return anim;
    }
}
