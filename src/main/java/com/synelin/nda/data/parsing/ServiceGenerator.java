/*
 * Creates a Retrofit service of the requested interface that talks to the geoip host with HTTP
 * basic credentials. An interceptor stamps the encoded credentials onto every request. A
 * body-level logger then writes the traffic to DebugLog with the Authorization value hidden. Gson
 * converts the bodies.
 */
package com.synelin.nda.data.parsing;

import com.synelin.nda.tools.Constants;
import com.synelin.nda.tools.DebugLog;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a service on the geoip host whose requests all carry HTTP basic credentials. Unlike
 * RetrofitApi, nothing is cached: each call builds a new client and service.
 */
public class ServiceGenerator {

    public static <S> S createService(Class<S> serviceClass, String username, String password) {
        // Encoded once per createService call; the lambda below captures this value and reuses it
        // for every request the returned service makes.
        final String credentials = Credentials.basic(username, password);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Added before the logger, so requests already carry the Authorization header when the
        // logger sees them, and redactHeader then masks it.
        builder.addInterceptor(chain -> {
            Request request = chain.request().newBuilder()
                    .header("Authorization", credentials)
                    .build();
            return chain.proceed(request);
        });

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> DebugLog.d("OkHttp", message));
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Without this, BODY level would write the encoded credentials to the log.
        logging.redactHeader("Authorization");
        builder.addInterceptor(logging);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.server("https://geoip.vendor.example"))
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(serviceClass);
    }
}
