/*
 * Starts the gallery picker or the camera from the app activity and converts the returned image to
 * bytes. Gallery picks are read as the file's raw bytes through the content resolver. Camera
 * captures arrive only as the Bitmap in the extras and are converted by NativeApi.bmpToByteArray.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 相册选图与拍照: the result comes back through AppActivity.onActivityResult and goes to JS as
 * Base64 through NativeApi.onSelectPhoto.
 */
public class ImagePicker {
    /**
     * Separate request codes let onActivityResult tell the two flows apart and ignore results
     * started by other code.
     */
    private static final int REQUEST_PHOTO = 0x1001;
    private static final int REQUEST_CAMERA = 0x1002;
    private static final ImagePicker instance = new ImagePicker();

    public static ImagePicker getInstance() {
        return instance;
    }

    // 从相册选图
    public void openPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        NativeApi.AppActivityIns.startActivityForResult(intent, REQUEST_PHOTO);
    }

    // 拍照
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        NativeApi.AppActivityIns.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the pick or capture was cancelled or returned no data, nothing is sent to JS.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        byte[] bytes = null;
        if (requestCode == REQUEST_PHOTO && data.getData() != null) {
            try (InputStream in = NativeApi.AppActivityIns.getContentResolver().openInputStream(data.getData())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // The whole stream is copied into memory, so a large photo becomes one large
                // Base64 string.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                bytes = out.toByteArray();
            } catch (IOException e) {
                Log.e("ImagePicker", "读取图片失败", e);
            }
        } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            bytes = NativeApi.bmpToByteArray((Bitmap) data.getExtras().get("data"), false);
        }
        // If reading failed or the camera returned no Bitmap, JS is not called at all.
        if (bytes != null) {
            NativeApi.onSelectPhoto(Base64.encodeToString(bytes, Base64.NO_WRAP));
        }
    }
}
