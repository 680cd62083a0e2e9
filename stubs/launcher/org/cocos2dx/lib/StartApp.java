/*
 * Stand-in for the game's JavaScript side, the start command: starts AppActivity under
 * Robolectric, then makes the NativeApi calls listed in the file named by -Dcalls (one a line:
 * the method's name and its arguments, tab-separated), converting each argument as the engine's
 * bridge does, and prints what each call returned, evaluated, started or showed.
 */
package org.cocos2dx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.NativeApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(activity).clearNextStartedActivities();
        int scriptsSeen = 0;
        AlertDialog lastDialog = null;
        Toast lastToast = null;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\t", -1);
            Method method = find(parts[0], parts.length - 1);
            Object[] args = new Object[parts.length - 1];
            for (int i = 0; i < args.length; i++) {
                args[i] = convert(method.getParameterTypes()[i], parts[i + 1]);
            }
            Object result;
            try {
                result = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                result = "threw " + e.getCause();
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("> " + String.join(" | ", parts)
                    + (method.getReturnType() == void.class ? "" : "  =>  " + result));
            List<ShadowLog.LogItem> scripts = ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge");
            for (; scriptsSeen < scripts.size(); scriptsSeen++) {
                System.out.println("  evalString: " + scripts.get(scriptsSeen).msg);
            }
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("  activity started: " + started.getAction() + " " + started.getDataString() + " "
                        + (started.getComponent() != null ? started.getComponent().getClassName() : started.getPackage()));
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog != lastDialog) {
                lastDialog = dialog;
                System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
            }
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null && toast != lastToast) {
                lastToast = toast;
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /**
     * Takes the first public NativeApi method with this name and argument count. The engine's
     * jsb.reflection.callStaticMethod is instead given a JNI signature string that names the
     * overload exactly, so overloads with equal counts are not told apart here.
     */
    private static Method find(String name, int argCount) {
        for (Method method : NativeApi.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == argCount) {
                return method;
            }
        }
        throw new IllegalArgumentException("no NativeApi." + name + " with " + argCount + " arguments");
    }

    /**
     * Only int, float and boolean arguments are parsed, and any other type gets the raw text.
     * Boolean.parseBoolean gives false for anything but "true" in any case, where the bridge
     * receives a real JavaScript boolean.
     */
    private static Object convert(Class<?> type, String text) {
        if (type == int.class) {
            return Integer.parseInt(text);
        } else if (type == float.class) {
            return Float.parseFloat(text);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(text);
        }
        return text;
    }
}
