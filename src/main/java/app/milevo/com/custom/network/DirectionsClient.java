/*
 * Lazily creates one shared DirectionsClient and, on the first getService call, a Retrofit
 * DirectionsService bound to the configured directions base URL with Gson conversion. The HTTP
 * client comes from AppConfig when it supplies one. Otherwise a new OkHttp client is built that
 * logs full request and response bodies when logging is enabled.
 */
package app.milevo.com.custom.network;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.milevo.com.utills.AppConfig;

public class DirectionsClient {

    /**
     * Built once and then reused, so base URL or client changes in AppConfig after the first
     * getService call do not reach it.
     */
    private DirectionsService service;

    private static DirectionsClient instance;

    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (AppConfig.getInstance().isLogEnabled()) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BODY level logs headers and bodies of every request and response, including the
            // query string with the key parameter.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }

    // Prefers the client supplied by the configuration, otherwise builds a default one.
    private OkHttpClient resolveHttpClient() {
        OkHttpClient httpClient = AppConfig.getInstance().getOkHttpClient();
        return httpClient != null ? httpClient : createHttpClient();
    }

    public static DirectionsClient getInstance() {
        if (instance == null) {
            instance = new DirectionsClient();
        }
        return instance;
    }

    public DirectionsService getService() {
        if (service == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(resolveHttpClient());
            retrofitBuilder.baseUrl(AppConfig.directionsBaseUrl);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            // Retrofit creates the implementation from the interface annotations, so a call made
            // here sends nothing until it is enqueued or executed.
            service = retrofitBuilder.build().create(DirectionsService.class);
        }
        return service;
    }
}
