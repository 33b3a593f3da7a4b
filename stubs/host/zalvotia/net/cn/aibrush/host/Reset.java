// Test-side helper, no stand-in: the app's process-wide singletons outlive a Robolectric test, so a
// test that needs a fresh database drops them first, as a new process would.
package zalvotia.net.cn.aibrush.host;

import zalvotia.net.cn.aibrush.dao.DBHelper;

import java.lang.reflect.Field;

public class Reset {

    /** Forgets the DBHelper built on an earlier test's database. */
    public static void database() {
        try {
            Field instance = DBHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
