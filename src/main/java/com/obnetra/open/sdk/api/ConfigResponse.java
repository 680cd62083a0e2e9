/*
 * Holder for the config reply, set by ConfigRequest.parse.
 */
package com.obnetra.open.sdk.api;

public class ConfigResponse {
    // the body's text
    public String data;
}
