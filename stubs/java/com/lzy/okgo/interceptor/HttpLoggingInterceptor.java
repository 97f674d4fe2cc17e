// Stand-in for OkGo (com.lzy.okgo), the HTTP library: an okhttp interceptor that logs each
// request and reply with android.util.Log (debug level) under the given tag, at the one level the
// app sets, BODY: the request and status lines, the headers and text bodies (a multipart or binary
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
        BODY
    }

    private static final long MAX_BODY = 1024 * 1024;

    private final String tag;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    /**
     * The level is ignored in this stub, which always logs at BODY and whose Level has only BODY;
     * OkGo's setPrintLevel stores the level, chosen from NONE, BASIC, HEADERS and BODY, and logs
     * only what that level names.
     */
    public void setPrintLevel(Level level) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logRequest(request);
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        logResponse(response, tookMs);
        return response;
    }

    private void logRequest(Request request) throws IOException {
        log("--> " + request.method() + " " + request.url());
        logHeaders(request.headers());
        RequestBody body = request.body();
        if (body != null) {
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

    private void logResponse(Response response, long tookMs) throws IOException {
        log("<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + " (" + tookMs + "ms)");
        logHeaders(response.headers());
        ResponseBody body = response.body();
        if (body != null) {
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
