/*
 * Image payload, given either as raw bytes or as a URL.
 */
package com.obnetra.open.sdk.media;

public class MImageData {
    public byte[] imgByte;
    public String imageUrl;
}
