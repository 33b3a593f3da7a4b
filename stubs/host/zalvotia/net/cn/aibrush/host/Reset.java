// Test-side helper, no stand-in: the app's process-wide singletons outlive a Robolectric test, so a
// test that needs a fresh database drops them first, as a new process would.
package zalvotia.net.cn.aibrush.host;

import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushManager;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.HashMap;

public class Reset {

    /** Forgets the DBHelper built on an earlier test's database. */
    public static void database() {
        set(DBHelper.class, null, "instance", null);
    }

    /** Forgets the FileProvider roots found in an earlier test's folders. */
    public static void fileProvider() {
        set(FileProvider.class, null, "sCache", new HashMap<>());
    }

    /** Forgets the command set an earlier test's brush told the library. */
    public static void commandSet() {
        set(ToothbrushManager.class, ToothbrushManager.getToothbrushManager(), "cmdType", 0);
    }

    private static void set(Class<?> owner, Object target, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
