// Stand-in for OkGo (com.lzy.okgo), the HTTP library: an okhttp interceptor that logs each
// request and reply with android.util.Log (debug level) under the given tag. BASIC logs the
// request and status lines, HEADERS adds the headers, BODY adds text bodies (a multipart or binary
// body is noted, not printed; a reply body is read through peekBody, so the caller still gets it).
package com.lzy.okgo.interceptor;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private static final long MAX_BODY = 1024 * 1024;

    private final String tag;
    private volatile Level printLevel = Level.NONE;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setPrintLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("printLevel == null");
        }
        printLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Level level = printLevel;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        logRequest(request, level);
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        logResponse(response, level, tookMs);
        return response;
    }

    private void logRequest(Request request, Level level) throws IOException {
        log("--> " + request.method() + " " + request.url());
        if (level == Level.BASIC) {
            return;
        }
        logHeaders(request.headers());
        RequestBody body = request.body();
        if (level == Level.BODY && body != null) {
            MediaType type = body.contentType();
            if (isText(type)) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                log("\tbody:" + buffer.readString(charsetOf(type)));
            } else {
                log("\tbody: [" + type + ", " + body.contentLength() + " bytes, not printed]");
            }
        }
        log("--> END " + request.method());
    }

    private void logResponse(Response response, Level level, long tookMs) throws IOException {
        log("<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + " (" + tookMs + "ms)");
        if (level == Level.BASIC) {
            return;
        }
        logHeaders(response.headers());
        ResponseBody body = response.body();
        if (level == Level.BODY && body != null) {
            MediaType type = body.contentType();
            if (type == null || isText(type)) {
                log("\tbody:" + new String(response.peekBody(MAX_BODY).bytes(), charsetOf(type)));
            } else {
                log("\tbody: [" + type + ", not printed]");
            }
        }
        log("<-- END HTTP");
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            log("\t" + headers.name(i) + ": " + headers.value(i));
        }
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("x-www-form-urlencoded");
    }

    private static Charset charsetOf(MediaType type) {
        Charset charset = type != null ? type.charset(StandardCharsets.UTF_8) : null;
        return charset != null ? charset : StandardCharsets.UTF_8;
    }

    private void log(String message) {
        Log.d(tag, message);
    }
}
