package zalvotia.net.cn.aibrush.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens so that signing out can close them all.
 */
public class ExitActivityManageUtil {

    private static final ExitActivityManageUtil instance = new ExitActivityManageUtil();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ExitActivityManageUtil getInstance() {
        return instance;
    }

    public void addActivity(WeakReference<Activity> activity) {
        activities.add(activity);
    }

    /**
     * Finishes every screen still alive and forgets them all.
     */
    public void exitActivity() {
        for (WeakReference<Activity> reference : activities) {
            Activity activity = reference.get();
            if (activity != null) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
