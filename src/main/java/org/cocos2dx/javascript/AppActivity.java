/*
 * Main Cocos2d-x activity that wires the native side together. onCreate publishes the activity
 * through static fields, records the orientation, initializes the open SDK and asks for missing
 * runtime permissions. onActivityResult forwards every result both to the QQ login SDK and to
 * ImagePicker, which ignores request codes it did not start. changeIconMain and changeIconBackup
 * switch the launcher between two activity aliases.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.ixmeria.lm.Constants;
import com.ixmeria.lm.QQEntry;
import com.obnetra.open.sdk.MConfigure;
import com.tencent.tauth.Tencent;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.ArrayList;
import java.util.List;

public class AppActivity extends Cocos2dxActivity {
    public static AppActivity app;

    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        // ImagePicker starts its activities through NativeApi.AppActivityIns, so this must be set
        // before any pick or capture.
        NativeApi.AppActivityIns = this;
        // 0 横屏, 1 竖屏, as setScreen takes them
        NativeApi._screen = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
        // Must run before any SpUtils use, because preferences are opened through the context
        // stored here.
        MConfigure.init(this, Constants.MW_APPID);
        requestMissingPermissions();
    }

    private void requestMissingPermissions() {
        // Before API 23, permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Only the permissions not yet granted are asked for, in one batch with request code
            // 1.
            requestPermissions(missing.toArray(new String[0]), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, QQEntry.loginListener);
        ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void changeIconMain() {
        setIconAlias("com.ixmeria.lm.MainIcon", "com.ixmeria.lm.BackupIcon");
    }

    public void changeIconBackup() {
        setIconAlias("com.ixmeria.lm.BackupIcon", "com.ixmeria.lm.MainIcon");
    }

    /**
     * Enables one alias and disables the other, so exactly one launcher icon remains;
     * DONT_KILL_APP keeps the running process alive. Enabling first avoids a moment with no
     * enabled launcher entry.
     */
    private void setIconAlias(String enabled, String disabled) {
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this, enabled),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, disabled),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
