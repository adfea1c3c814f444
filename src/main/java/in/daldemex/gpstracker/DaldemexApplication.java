package in.daldemex.gpstracker;

import android.content.Context;

import com.github.tony19.timber.loggly.LogglyTree;

import d.u.a;
import d.u.b;

import app.network.ApiClient;
import in.daldemex.gpstracker.rest.ApiService;

public class DaldemexApplication extends b {
    public static Context appContext;
    public static ApiService apiService;

    @Override
    public void onCreate() {
        // Keeps a static application context and API service for code that has no Context of its
        // own.
        super.onCreate();
        appContext = getApplicationContext();
        a.f(this);
        apiService = new ApiClient().apiService;
        // Plants a Loggly tree so n.a.a log calls are also forwarded there.
        n.a.a.a(new LogglyTree("YOUR_LOGGLY_TOKEN"));
    }
}
