/*
 * Builds top-of-screen TSnackbar notices with one shared look and shows them. initSnackbar styles
 * a bar with no elevation, the app background colour and text without forced capitals, and returns
 * it unshown. The notice methods then add a warning icon and an action that calls back into the
 * fragment's OnFragMainListener. The not-bound notice is kept in a static field while it is live,
 * so repeated calls reuse one bar until it is dismissed. An exception from TSnackbar.show is
 * printed rather than thrown.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.fragment.base.BaseFragment;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;

/**
 * TSnackbar 工具类
 */
public class TSnackbarUtils {

    /**
     * Holds the not-bound bar from its creation until its onDismissed callback resets the field to
     * null.
     */
    private static TSnackbar notBindSnackBar;

    private TSnackbarUtils() {
        // Throwing here keeps the class usable only through its static methods.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * find is the view the bar attaches to, msg a string resource id and length a TSnackbar
     * duration; the bar comes back unshown so callers can add icons and actions before calling
     * show.
     */
    public static TSnackbar initSnackbar(Context context, View find, int msg, int length) {
        TSnackbar snackbar = TSnackbar.make(find, msg, length);
        View view = snackbar.getView();
        // View.setElevation exists only from API 21, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(0);
        }
        view.setBackgroundResource(R.color.snackBarBg);
        // Looks up the library's own text and action views by these ids so they can be restyled.
        TextView tvText = view.findViewById(R.id.snackbar_text);
        tvText.setTextColor(context.getResources().getColor(R.color.textColorDark));
        tvText.setAllCaps(false);
        Button actionBtn = view.findViewById(R.id.snackbar_action);
        actionBtn.setAllCaps(false);
        return snackbar;
    }

    /**
     * ble_disable的提醒框
     */
    public static void bleDisable(Context context, View find, BaseFragment.OnFragMainListener listener) {
        // Returns without showing anything when there is no context to read colours from.
        if (context == null) return;
        // LENGTH_INDEFINITE keeps the warning on screen until it is dismissed or replaced.
        TSnackbar snackbar = initSnackbar(context, find, R.string.ble_disabled, TSnackbar.LENGTH_INDEFINITE);

        snackbar.setIconLeft(R.drawable.ic_warnning, 24f);
        snackbar.setIconPadding(10);
        snackbar.setAction(R.string.open_ble, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.showBleDialog();
            }
        });
        snackbar.setActionTextColor(context.getResources().getColor(R.color.colorPrimary));
        if (!snackbar.isShownOrQueued()) {
            try {
                snackbar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * not_connect的提醒框
     */
    public static void disconnect(Context context, View find, BaseFragment.OnFragMainListener listener, final String mac) {
        // mac is captured by the click handler and passed to listener.connect only when the action
        // is tapped.
        TSnackbar snackbar = initSnackbar(context, find, R.string.home_disconnect, TSnackbar.LENGTH_INDEFINITE);
        snackbar.setIconLeft(R.drawable.ic_warnning, 24f);
        snackbar.setIconPadding(10);
        snackbar.setAction(R.string.home_to_connect, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.connect(mac);
            }
        });
        snackbar.setActionTextColor(context.getResources().getColor(R.color.colorPrimary));
        if (!snackbar.isShownOrQueued()) {
            try {
                snackbar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 没有绑定的提醒框
     */
    public static void notBind(Context context, View find, BaseFragment.OnFragMainListener listener) {
        // Only a call made while no bar is live builds one; later calls reuse it with the context,
        // view and listener from that first call.
        if (notBindSnackBar == null) {
            TSnackbar snackbar = initSnackbar(context, find, R.string.home_not_bind, TSnackbar.LENGTH_INDEFINITE);
            notBindSnackBar = snackbar;
            snackbar.setAction(R.string.home_to_bind, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.openAct();
                }
            });
            snackbar.setActionTextColor(context.getResources().getColor(R.color.colorPrimary));
            // Clears the static field on any dismissal, so the next call builds a fresh bar.
            notBindSnackBar.setCallback(new TSnackbar.Callback() {
                @Override
                public void onDismissed(TSnackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    notBindSnackBar = null;
                }
            });
        }
        // Skips show when the reused bar is already on screen or queued, so repeated calls do not
        // stack it.
        if (!notBindSnackBar.isShownOrQueued()) {
            try {
                notBindSnackBar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 没有bindView,只有noticeView的提醒框
     */
    public static TSnackbar noActionSnackbar(Context context, View find, int msg, int length) {
        // A null anchor view yields null without showing anything, so callers must handle a null
        // result.
        if (find == null) return null;
        // No icon or action is added; the bar is returned after show so the caller can dismiss it.
        TSnackbar snackbar = initSnackbar(context, find, msg, length);
        try {
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return snackbar;
    }
}
