/*
 * Builds a Retrofit ApiService on each construction. The OkHttp client adds JSON and support
 * headers to every request, logs traffic, and times out after 30 seconds. The Jackson mapper
 * tolerates unknown fields. The base URL is read from shared preferences when the client is built,
 * so a changed URL applies only to clients built afterwards.
 */
package app.network;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.config.AppConstants;
import in.daldemex.gpstracker.DaldemexApplication;
import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.rest.ApiService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class ApiClient {

    //a wrapper class for apiService for fetching data from server

    public ApiService service;
    /** The same service; callers read it under both names. */
    public ApiService apiService;

    public ApiClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Rebuilds each request with extra headers. addHeader appends, so a header already on the
        // request is kept alongside the new one.
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request originalRequest = chain.request();
                assert originalRequest != null;
                Request.Builder newRequest = originalRequest.newBuilder();
                //add custom header
                newRequest.addHeader("Accept", "application/json");
                newRequest.addHeader("Content-type", "application/json");
                String key = "";

                // Read on every request. When the boolean resource is false, the Support-Header is
                // still sent, with key left at its initial value.
                boolean support = DaldemexApplication.appContext.getResources().getBoolean(R.bool.support);

                if (support)
                    key = "SUPPORT_HEADER_KEY";
                newRequest.addHeader("Support-Header", key);

                // Copies the method and body unchanged, so only the headers differ from the
                // original request.
                newRequest.method(originalRequest.method(), originalRequest.body());
                Request authorisedRequest = newRequest.build();
                return chain.proceed(authorisedRequest);
            }
        };
        httpClient.addInterceptor(headerInterceptor);
        httpClient.connectTimeout(30L, TimeUnit.SECONDS);
        httpClient.readTimeout(30L, TimeUnit.SECONDS);

        // Added after the header interceptor, so it runs on a request that already carries those
        // headers.
        httpClient.addInterceptor(logging);

        OkHttpClient client = httpClient.build();

        ObjectMapper mapper = new ObjectMapper();
        // Unknown or ignored JSON properties are skipped instead of failing deserialization, so
        // extra server fields do not break parsing.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(DeserializationFeature.FAIL_ON_IGNORED_PROPERTIES, false);

        Retrofit retrofit;
        retrofit = new Retrofit.Builder()
                .baseUrl(DaldemexApplication.appContext.getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE).getString(AppConstants.apiBaseUrlKey, "https://tracking-service.example/api/"))
                .client(client)
                // Replies reach the callbacks on the main thread, as Retrofit does by itself only on Dalvik.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .build();

        // Both fields point at the same proxy, which Retrofit builds from the interface's
        // annotations.
        service = retrofit.create(ApiService.class);
        apiService = service;
    }

}
