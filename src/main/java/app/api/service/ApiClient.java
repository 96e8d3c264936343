/*
 * Builds one shared ApiService proxy on the first call and returns that same instance on later
 * calls. The OkHttp client behind it logs each call at BASIC level and adds the app, device,
 * version and stored session-token headers to every request. It allows up to 120 minutes each to
 * connect, read or write. Replies are parsed by a lenient Gson, and paths resolve against
 * AppConfig.apiBaseUrl, which is read only when the proxy is built.
 */
package app.api.service;

import android.util.Log;

import app.milevo.com.custom.SharedPrefs;
import app.milevo.com.utills.AppConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Public and mutable: setting it to null makes the next getApiService call build a new client,
     * which reads AppConfig.apiBaseUrl again.
     */
    public static ApiService apiServiceInstance;

    public static ApiService getApiService() {

        // Nothing below runs until the first call, so AppConfig.apiBaseUrl must hold its final
        // value by then.
        if (apiServiceInstance == null) {

            // WE will use this to create our retrofit service
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Lenient mode lets the reader accept JSON that strict mode rejects, such as unquoted
            // names or single-quoted strings. The builder does not call
            // excludeFieldsWithoutExposeAnnotation, so the @Expose marks on the models do not
            // limit which fields are read.
            gsonBuilder.setLenient();
            Gson gson = gsonBuilder.create();

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            // This interceptor is added first, so it sees each request before the header
            // interceptor below runs. At BASIC it logs only the request and response lines, not
            // headers.
            httpClientBuilder.addInterceptor(loggingInterceptor);
            httpClientBuilder.addInterceptor(new Interceptor() {

                // adds the app and session headers to every request
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    // The token is read again on every request, so a token saved after login
                    // applies to later calls without rebuilding the client.
                    String myToken = SharedPrefs.getInstance().getString("app.milevo.comtoken", "");

                    Log.d("TAG", "intercept: token hidden");
                    Log.d("TAG", "intercept: version1.1");

                    Request.Builder requestBuilder = chain.request().newBuilder();
                    // addHeader appends rather than replaces, so a request that already carries
                    // one of these names sends it twice.
                    requestBuilder.addHeader("app_type", "user");
                    requestBuilder.addHeader("device_type", "android");
                    requestBuilder.addHeader("version", "1.1");
                    requestBuilder.addHeader("token", myToken);

                    Request newRequest = requestBuilder.build();
                    return chain.proceed(newRequest);
                }
            });
            // Each of the connect, read and write limits is 120 minutes, so a stalled phase can
            // hold a call for up to two hours before it fails.
            httpClientBuilder.connectTimeout(120L, TimeUnit.MINUTES);
            httpClientBuilder.readTimeout(120L, TimeUnit.MINUTES);
            // True is also OkHttp's default; it lets the client retry on another route after
            // certain connection failures.
            httpClientBuilder.retryOnConnectionFailure(true);
            // With no response cache, every call goes to the network.
            httpClientBuilder.cache(null);
            httpClientBuilder.writeTimeout(120L, TimeUnit.MINUTES);
            OkHttpClient httpClient = httpClientBuilder.build();

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // Retrofit rejects a base URL whose path does not end in a slash, and the relative
            // paths in ApiService resolve against this URL.
            retrofitBuilder.baseUrl(AppConfig.apiBaseUrl);
            retrofitBuilder.client(httpClient);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
            Retrofit retrofit = retrofitBuilder.build();
            // Each ApiService method then returns an unstarted Call; nothing is sent until execute
            // or enqueue is called on it.
            apiServiceInstance = retrofit.create(ApiService.class);
        }

        return apiServiceInstance;
    }
}
