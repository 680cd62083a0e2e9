/*
 * Stand-in for the Xianliao SDK's SGMediaMessage: title, description and one media object.
 */
package org.xianliao.im.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class SGMediaMessage {
    public interface IMediaObject {
        void toBundle(Bundle bundle);
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;

    void toBundle(Bundle bundle) {
        bundle.putString("_sg_title", title);
        bundle.putString("_sg_description", description);
        mediaObject.toBundle(bundle);
    }

    static byte[] toPng(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
