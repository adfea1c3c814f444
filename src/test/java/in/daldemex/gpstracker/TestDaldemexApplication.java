package in.daldemex.gpstracker;

import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The app under Robolectric (robolectric.properties), with what the platform does and Robolectric
 * does not: the content providers of the manifest (WorkManager's start-up provider) are created
 * before the application starts. WorkManager keeps
 * its instance (and the start-up library its record of what it started) in static fields that
 * outlive a test, so they are cleared after each test.
 */
public class TestDaldemexApplication extends DaldemexApplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        try {
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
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
            for (Field field : new Field[] {WorkManagerImpl.class.getDeclaredField("sDefaultInstance"),
                    WorkManagerImpl.class.getDeclaredField("sDelegatedInstance"), AppInitializer.class.getDeclaredField("sInstance")}) {
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
