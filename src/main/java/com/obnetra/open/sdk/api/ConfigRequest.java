/*
 * Fetches the open platform's config and hands the body back untouched. Parsing therefore never
 * fails, and reading the JSON is left to the caller.
 */
package com.obnetra.open.sdk.api;

import com.obnetra.open.sdk.net.request.Request;
import com.obnetra.open.sdk.net.request.ResponseCallback;

public class ConfigRequest extends Request<ConfigResponse> {
    public ConfigRequest(String path, String query, ResponseCallback<ConfigResponse> callback) {
        super(path, query, callback);
    }

    @Override
    protected ConfigResponse parse(String body) {
        ConfigResponse response = new ConfigResponse();
        response.data = body;
        return response;
    }
}
