/*
 * Result callback for a Request; RequestQueue calls it on the main thread.
 */
package com.obnetra.open.sdk.net.request;

public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onFailure(int errCode, String backupInfo);
}
