// Stand-in for the LoggingInterceptor library (com.ihsanbal.logging, built by its nested
// Builder): an OkHttp interceptor that adds the builder's headers to every request and, when
// loggable and a level is set, logs each request line and response line with android.util.Log.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : builder.headers.entrySet()) {
            requestBuilder.header(header.getKey(), header.getValue());
        }
        Request request = requestBuilder.build();
        boolean log = builder.loggable && builder.level != null;
        if (log) {
            Log.println(builder.priority, builder.requestTag != null ? builder.requestTag : builder.tag, "--> " + request.method() + " " + request.url());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        if (log) {
            long ms = (System.nanoTime() - start) / 1_000_000;
            Log.println(builder.priority, builder.responseTag != null ? builder.responseTag : builder.tag,
                    "<-- " + response.code() + " " + request.url() + " (" + ms + "ms)");
        }
        return response;
    }

    public static class Builder {
        final Map<String, String> headers = new LinkedHashMap<>();
        Level level;
        int priority = Log.INFO;
        boolean loggable = true;
        String tag = "LoggingI";
        String requestTag;
        String responseTag;

        /** Sets the level; none set means nothing is logged. */
        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /** Sets the log priority (android.util.Log.INFO etc.). */
        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        /** Sets the tag of the request lines. */
        public Builder request(String tag) {
            requestTag = tag;
            return this;
        }

        /** Sets the tag of the response lines. */
        public Builder response(String tag) {
            responseTag = tag;
            return this;
        }

        /** Sets the tag of the lines whose own tag is not set. */
        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Sets whether anything is logged. */
        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        /** Adds a header to every request. */
        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
