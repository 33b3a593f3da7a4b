// Test-side helper, no stand-in: the app's process-wide singletons outlive a Robolectric test, so a
// test that needs a fresh database drops them first, as a new process would.
package zalvotia.net.cn.aibrush.host;

import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.utils.TSnackbarUtils;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.HashMap;

public class Reset {

    /** Forgets the DBHelper built on an earlier test's database. */
    public static void database() {
        set(DBHelper.class, "instance", null);
    }

    /** Forgets the FileProvider roots found in an earlier test's folders. */
    public static void fileProvider() {
        set(FileProvider.class, "sCache", new HashMap<>());
    }

    /** Forgets the not-bound bar shown on an earlier test's screen. */
    public static void snackbar() {
        set(TSnackbarUtils.class, "notBindSnackBar", null);
    }

    private static void set(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
