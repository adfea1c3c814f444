package app.network;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import in.daldemex.gpstracker.DaldemexApplication;
import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.rest.ApiService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import l.c0;
import l.e0;
import l.g0;
import l.j0.e_2;
import l.j0.h.f_2;
import l.z;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Each instance builds its own HTTP client, JSON mapper and Retrofit service.
 */
public class ApiClient {

    //a wrapper class for apiService for fetching data from server

    public ApiService service;

    public ApiClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        l.c0.b httpClient = new c0.b();
        l.z headerInterceptor = new l.z() {
            @Override
            public g0 a(l.z.a chain) throws IOException {
                // The chain is cast to its concrete type to read the original request and
                // connection fields directly.
                f_2 originalChain = (f_2) chain;
                e0 originalRequest = originalChain.e_4;
                assert originalRequest != null;
                e0.a newRequest = new e0.a(originalRequest);
                //add custom header
                newRequest.c.a("Accept", "application/json");
                newRequest.c.a("Content-type", "application/json");
                // Sent as an empty value unless the support flag is set.
                String key = "";

                // Reads the flag from the application context, so it must be initialised before
                // the first request.
                boolean support = DaldemexApplication.appContext.getResources().getBoolean(R.bool.support);

                if (support)
                    key = "SUPPORT_HEADER_KEY";
                newRequest.c.a("Support-Header", key);

                // Copies the original method and body onto the rebuilt request.
                newRequest.c(originalRequest.b, originalRequest.d);
                e0 authorisedRequest = newRequest.a();
                // Proceeds with the original connection objects, passing only the request changed.
                g0 r = originalChain.b(authorisedRequest, originalChain.b, originalChain.c);
                return r;
            }
        };
        // Header interceptor is added before logging, so logged requests include the added
        // headers.
        httpClient.d.add(headerInterceptor);
        // Both timeouts are 30 seconds.
        httpClient.t_2 = e_2.c("timeout", 30L, TimeUnit.SECONDS);
        httpClient.u_2 = e_2.c("timeout", 30L, TimeUnit.SECONDS);

        httpClient.d.add(logging);

        c0 client = new c0(httpClient);

        ObjectMapper mapper = new ObjectMapper();
        // Unknown or ignored JSON fields are skipped instead of failing the whole response.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(DeserializationFeature.FAIL_ON_IGNORED_PROPERTIES, false);

        Retrofit retrofit;
        retrofit = new Retrofit.Builder()
                .baseUrl("https://tracking-service.example/api/")
                .client(client)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .build();

        service = retrofit.create(ApiService.class);
    }

}
