/*
 * Stand-in for the Xianliao SDK's SGLinkObject: a link with a thumbnail.
 */
package org.xianliao.im.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

public class SGLinkObject implements SGMediaMessage.IMediaObject {
    private final Bitmap image;
    public String shareUrl;

    public SGLinkObject(Bitmap image) {
        this.image = image;
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("_sg_share_url", shareUrl);
        bundle.putByteArray("_sg_image", SGMediaMessage.toPng(image));
    }
}
