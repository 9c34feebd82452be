/*
 * Lets a single request override the client's connect, read and write timeouts. intercept reads
 * each header through readTimeout, which falls back to the chain's current value. It then strips
 * all three headers so the server never receives them. Finally it proceeds on a copy of the chain
 * carrying the chosen timeouts.
 */
package com.synelin.nda.data.parsing;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT headers (milliseconds) that some
 * Webservice methods declare, applies them to that call only and removes them from the request.
 * A missing or unreadable header leaves the client's timeout unchanged.
 */
public class TimeOutInterceptor implements Interceptor {

    private static final String CONNECT_TIMEOUT = "CONNECT_TIMEOUT";
    private static final String READ_TIMEOUT = "READ_TIMEOUT";
    private static final String WRITE_TIMEOUT = "WRITE_TIMEOUT";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        int connectTimeout = readTimeout(request, CONNECT_TIMEOUT, chain.connectTimeoutMillis());
        // Example: a header READ_TIMEOUT: 60000 gives 60000 ms, while no header keeps
        // chain.readTimeoutMillis().
        int readTimeout = readTimeout(request, READ_TIMEOUT, chain.readTimeoutMillis());
        int writeTimeout = readTimeout(request, WRITE_TIMEOUT, chain.writeTimeoutMillis());

        // The headers are removed even when unparseable, so a bad value is neither sent nor
        // applied.
        Request newRequest = request.newBuilder()
                .removeHeader(CONNECT_TIMEOUT)
                .removeHeader(READ_TIMEOUT)
                .removeHeader(WRITE_TIMEOUT)
                .build();

        return chain
                .withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .proceed(newRequest);
    }

    /**
     * Serves all three timeouts. It trims before parsing, so " 30000 " gives 30000, while "30s",
     * an empty value or a number beyond int range throws NumberFormatException and returns
     * defaultValue.
     */
    private static int readTimeout(Request request, String name, int defaultValue) {
        String value = request.header(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
