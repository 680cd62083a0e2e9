/*
 * Stand-in for the Xianliao SDK's SGGameObject: a game room invitation with a thumbnail.
 */
package org.xianliao.im.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

public class SGGameObject implements SGMediaMessage.IMediaObject {
    private final Bitmap image;
    public String roomId;
    public String roomToken;
    public String androidDownloadUrl;
    public String iOSDownloadUrl;

    public SGGameObject(Bitmap image) {
        this.image = image;
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("_sg_room_id", roomId);
        bundle.putString("_sg_room_token", roomToken);
        bundle.putString("_sg_android_download_url", androidDownloadUrl);
        bundle.putString("_sg_ios_download_url", iOSDownloadUrl);
        bundle.putByteArray("_sg_image", SGMediaMessage.toPng(image));
    }
}
