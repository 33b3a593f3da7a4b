// Stand-in for the TopSnackbar library's TSnackbar: a message bar with an optional action,
// shown at the top of the anchor's window content; a new bar replaces the one on screen, and a bar whose window
// goes is dismissed.
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import zalvotia.net.cn.aibrush.R;

public class TSnackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;

    private static final int EVENT_ACTION = 1;
    private static final int EVENT_TIMEOUT = 2;
    private static final int EVENT_MANUAL = 3;
    private static final int EVENT_CONSECUTIVE = 4;
    private static TSnackbar shown;

    /**
     * Only onDismissed exists here, and it runs at once with no hide animation; the library's
     * Callback also has onShown, which this stub never calls.
     */
    public static abstract class Callback {
        public void onDismissed(TSnackbar snackbar, int event) {
        }
    }

    private final FrameLayout parent;
    private final LinearLayout view;
    private final TextView text;
    private final Button action;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> dismiss(EVENT_TIMEOUT, true);
    private Callback callback;

    private TSnackbar(FrameLayout parent, Context context, int duration) {
        this.parent = parent;
        this.duration = duration;
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(pad, pad, pad, pad);
        text = new TextView(context);
        text.setId(R.id.snackbar_text);
        view.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        action = new Button(context);
        action.setId(R.id.snackbar_action);
        action.setVisibility(View.GONE);
        view.addView(action);
        // A bar whose window goes (its screen closed) is dismissed, as the library does.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                dismiss(EVENT_MANUAL, false);
            }
        });
    }

    public static TSnackbar make(View anchor, int resId, int duration) {
        TSnackbar snackbar = new TSnackbar(findParent(anchor), anchor.getContext(), duration);
        snackbar.text.setText(resId);
        return snackbar;
    }

    // The window's content frame, or else the outermost FrameLayout above the anchor.
    private static FrameLayout findParent(View view) {
        FrameLayout fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                fallback = (FrameLayout) view;
                if (view.getId() == android.R.id.content) {
                    break;
                }
            }
            ViewParent p = view.getParent();
            view = p instanceof View ? (View) p : null;
        }
        return fallback;
    }

    public View getView() {
        return view;
    }

    public TSnackbar setIconLeft(int drawableRes, float sizeDp) {
        Drawable icon = ContextCompat.getDrawable(view.getContext(), drawableRes);
        int size = (int) (sizeDp * view.getResources().getDisplayMetrics().density);
        icon.setBounds(0, 0, size, size);
        text.setCompoundDrawables(icon, null, null, null);
        return this;
    }

    public TSnackbar setIconPadding(int padding) {
        text.setCompoundDrawablePadding(padding);
        return this;
    }

    public TSnackbar setAction(int resId, final View.OnClickListener listener) {
        action.setText(resId);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss(EVENT_ACTION, true);
        });
        return this;
    }

    public TSnackbar setActionTextColor(int color) {
        action.setTextColor(color);
        return this;
    }

    public TSnackbar setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * There is no queue here, so this is true only for the bar on screen; the library also counts
     * a bar waiting behind the shown one.
     */
    public boolean isShownOrQueued() {
        return shown == this;
    }

    public void show() {
        if (shown != null) {
            shown.dismiss(EVENT_CONSECUTIVE, true);
        }
        shown = this;
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (duration != LENGTH_INDEFINITE) {
            // Any duration but LENGTH_INDEFINITE times out after 1500 ms, the short length, and
            // the bar appears at once, where the library animates it in.
            handler.postDelayed(timeout, 1500);
        }
    }

    public void dismiss() {
        dismiss(EVENT_MANUAL, true);
    }

    // now: the view leaves its parent at once; else after the window's own detaching is done.
    private void dismiss(int event, boolean now) {
        handler.removeCallbacks(timeout);
        if (shown != this) {
            return;
        }
        shown = null;
        if (now) {
            parent.removeView(view);
        } else {
            handler.post(() -> parent.removeView(view));
        }
        if (callback != null) {
            callback.onDismissed(this, event);
        }
    }
}
