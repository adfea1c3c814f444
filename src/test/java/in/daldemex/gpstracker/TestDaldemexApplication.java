package in.daldemex.gpstracker;

import androidx.work.impl.WorkManagerImpl;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The app under Robolectric (robolectric.properties). WorkManager keeps its instance in static
 * fields that outlive a test, and its start-up provider refuses a second start in the next test's
 * application: they are cleared after each test.
 */
public class TestDaldemexApplication extends DaldemexApplication implements TestLifecycleApplication {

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
