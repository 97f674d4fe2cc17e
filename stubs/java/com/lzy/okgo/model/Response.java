// Stand-in for OkGo (com.lzy.okgo), the HTTP library: what onSuccess and onError get, the
// converted body or the exception, with the raw okhttp reply when there was one.
package com.lzy.okgo.model;

public final class Response<T> {

    private final T body;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    private Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        return new Response<>(body, null, rawResponse);
    }

    public static <T> Response<T> error(Throwable exception, okhttp3.Response rawResponse) {
        return new Response<>(null, exception, rawResponse);
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    /**
     * A short text for the user: the reply's reason phrase when the server answered with an
     * error status (or when there is no exception); otherwise the exception's message (its class
     * name when it has none). Null when there is neither.
     */
    public String message() {
        // OkGo gives only the reply's reason phrase, null without a reply; this one also falls
        // back to the exception.
        boolean replyFailed = rawResponse != null && !rawResponse.isSuccessful();
        if (exception != null && !replyFailed) {
            String msg = exception.getMessage();
            return msg != null ? msg : exception.getClass().getName();
        }
        return rawResponse != null ? rawResponse.message() : null;
    }
}
