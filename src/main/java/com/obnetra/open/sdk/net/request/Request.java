/*
 * Holds the path, query and callback that RequestQueue reads to build the URL and deliver the
 * result; subclasses supply only parse, which runs on the worker thread.
 */
package com.obnetra.open.sdk.net.request;

/**
 * A GET of path?query on the open platform, its body parsed into T.
 */
public abstract class Request<T> {
    final String path;
    final String query;
    final ResponseCallback<T> callback;

    protected Request(String path, String query, ResponseCallback<T> callback) {
        this.path = path;
        this.query = query;
        this.callback = callback;
    }

    protected abstract T parse(String body) throws Exception;
}
