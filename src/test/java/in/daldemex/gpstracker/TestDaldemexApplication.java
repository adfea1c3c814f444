package in.daldemex.gpstracker;

import androidx.work.impl.WorkManagerImpl;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The app under Robolectric (robolectric.properties), with two host fixes:
 * Retrofit answers on the main thread only where it sees Android (java.vm.name "Dalvik"), so it is
 * shown Android while its platform is chosen; and WorkManager keeps its instance in static fields
 * that outlive a test, which its start-up provider refuses to overwrite in the next test's
 * application, so they are cleared after each test.
 */
public class TestDaldemexApplication extends DaldemexApplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestDaldemexApplication.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {}

    @Override
    public void prepareTest(Object test) {}

    @Override
    public void afterTest(Method method) {
        try {
            for (String name : new String[] {"sDefaultInstance", "sDelegatedInstance"}) {
                Field field = WorkManagerImpl.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
