/*
 * isClientInstalled asks the package manager whether any activity resolves a VIEW intent for the
 * mostone scheme; the test makes it true by registering such a filter.
 */
package com.obnetra.open.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 默往是否安装: whether an installed app handles mostone:// links.
     */
    public static boolean isClientInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mostone://life.com"));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
