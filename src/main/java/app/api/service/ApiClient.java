package app.api.service;

import android.util.Log;

import app.milevo.com.custom.SharedPrefs;
import app.milevo.com.utills.AppConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one ApiService built from a single shared OkHttp client and Retrofit instance.
 */
public class ApiClient {

    /**
     * Public and not final, so setting it to null makes the next getApiService call build a new
     * service.
     */
    public static ApiService apiServiceInstance;

    public static ApiService getApiService() {

        // Built on the first call only; later calls return the cached instance while it is
        // non-null.
        if (apiServiceInstance == null) {

            // WE will use this to create our retrofit service
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.b();
            Gson gson = gsonBuilder.a();

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
            okHttpClient.a(loggingInterceptor);
            okHttpClient.a(new Interceptor() {

                // adds the app and session headers to every request
                @Override
                public Response intercept(Interceptor.Chain chain) {
                    // Read on every request, so a token saved after the client was built is still
                    // sent.
                    String myToken = SharedPrefs.getInstance().getString("app.milevo.comtoken", "");

                    Log.d("TAG", "intercept: token hidden");
                    Log.d("TAG", "intercept: version1.1");

                    Request request = chain.q();
                    Request.Builder requestBuilder = request.f();
                    requestBuilder.a("app_type", "user");
                    requestBuilder.a("device_type", "android");
                    requestBuilder.a("version", "1.1");
                    requestBuilder.a("token", myToken);

                    Request newRequest = requestBuilder.a();
                    // Must proceed with the rebuilt request, because proceeding with the original
                    // would drop the added headers.
                    return chain.proceed(newRequest);
                }
            });
            okHttpClient.b(120L, TimeUnit.MINUTES);
            okHttpClient.d(120L, TimeUnit.MINUTES);
            okHttpClient.a(true);
            okHttpClient.a((q.c) null);
            okHttpClient.c(120L, TimeUnit.MINUTES);
            OkHttpClient okHttpClients = okHttpClient.a();

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // The relative paths in ApiService resolve against this base URL.
            retrofitBuilder.baseUrl(AppConfig.apiBaseUrl);
            retrofitBuilder.client(okHttpClients);
            // Replies are parsed with the Gson instance built above.
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
            Retrofit retrofit = retrofitBuilder.a();
            apiServiceInstance = retrofit.create(ApiService.class);
        }

        return apiServiceInstance;
    }
}
