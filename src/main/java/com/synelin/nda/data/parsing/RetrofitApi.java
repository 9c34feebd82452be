/*
 * Builds and caches two Retrofit implementations of Webservice, each backed by its own OkHttp
 * client. getInstance lazily builds the main client, whose interceptors run in the order added.
 * The first sets the Accept header and, when a token is stored, a bearer Authorization header. It
 * is followed by ForbiddenInterceptor, TimeOutInterceptor and full body logging. getInstanceConfig
 * builds a client with body logging only, against a separate base URL.
 */
package com.synelin.nda.data.parsing;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.tools.Constants;
import com.synelin.nda.tools.DebugLog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitApi {
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check of getInstance also
     * sees the fully built proxy.
     */
    private static volatile Webservice chatApiInstance;
    private static Webservice chatApiInstanceConfig;


    public static Webservice getInstance() {
        if (chatApiInstance == null) {
            // Double-checked locking: the second null check stops two threads that both passed the
            // first check from each building a client.
            synchronized (Webservice.class) {
                if (chatApiInstance == null)
                    createApiBuilder();
            }
        }
        return chatApiInstance;
    }

    private static void createApiBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            String token = NdaApplication.app().getPreferences().getToken();
            Request.Builder requestBuilder = request.newBuilder()
                    .header("Accept", "application/x.nda.v4+json");
            // An empty token adds no Authorization header; the token must be non-null here or
            // isEmpty throws.
            if (!token.isEmpty())
                requestBuilder.addHeader("Authorization", "Bearer " + token);
            request = requestBuilder.build();
            return chain.proceed(request);
        });
        builder.addInterceptor(new ForbiddenInterceptor());
        builder.addInterceptor(new TimeOutInterceptor());

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> DebugLog.d("OkHttp", message));
        // BODY level logs the headers and full bodies of requests and responses through DebugLog.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(logging);
        OkHttpClient okHttpClient = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.server("https://api.dating-app.example"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        chatApiInstance = retrofit.create(Webservice.class);
    }

    public static Webservice getInstanceConfig() {
        if (chatApiInstanceConfig == null) {
            // Shares its lock with getInstance, since both synchronize on Webservice.class.
            synchronized (Webservice.class) {
                createApiBuilderConfig();
            }
        }
        return chatApiInstanceConfig;
    }

    private static void createApiBuilderConfig() {
        // This client has no auth, ForbiddenInterceptor or TimeOutInterceptor, so its requests
        // carry no Authorization header and its responses are not scanned.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> DebugLog.d("OkHttp", message));
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(logging);
        OkHttpClient okHttpClient = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.server("https://settings.vendor.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        chatApiInstanceConfig = retrofit.create(Webservice.class);
    }
}
