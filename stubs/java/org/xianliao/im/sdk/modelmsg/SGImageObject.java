/*
 * Stand-in for the Xianliao SDK's SGImageObject: an image.
 */
package org.xianliao.im.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

public class SGImageObject implements SGMediaMessage.IMediaObject {
    private final Bitmap image;

    public SGImageObject(Bitmap image) {
        this.image = image;
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putByteArray("_sg_image", SGMediaMessage.toPng(image));
    }
}
