/*
 * Reports battery level and charging state from the sticky ACTION_BATTERY_CHANGED broadcast, which
 * registerReceiver returns when given a null receiver, without registering anything.
 * registerPowerListener instead registers a real receiver. On each battery change, that receiver
 * runs a JS call with the event name, the parameter and the percentage.
 */
package com.ixmeria.lm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import org.cocos2dx.javascript.NativeApi;
import org.json.JSONObject;

/**
 * 电池电量: reads the sticky battery broadcast and passes battery changes on to JS.
 */
public class PowerManagerUtils {
    private static final PowerManagerUtils instance = new PowerManagerUtils();

    // how many battery broadcasts the listeners received
    public int testNum;

    public static PowerManagerUtils getInstance() {
        return instance;
    }

    private static Intent batteryIntent(Context context) {
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private static int percent(Intent battery) {
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales the level to 0–100 with integer division: level 37 of scale 50 gives 74. A
        // missing or non-positive scale counts as 100.
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
    }

    public int getPowerPercent(Context context) {
        Intent battery = batteryIntent(context);
        return battery == null ? 0 : percent(battery);
    }

    // 是否在充电 (或已充满)
    public boolean getStatue(Context context) {
        Intent battery = batteryIntent(context);
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public void registerPowerListener(Context context, final String eventName, final String param) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                testNum++;
                // JSONObject.quote makes both strings quoted JS literals. For example, eventName
                // onPower and param x at 80% give require('nativeApi')["onPower"]("x",80).
                NativeApi.runJsCode(String.format("require('nativeApi')[%s](%s,%d)",
                        JSONObject.quote(eventName), JSONObject.quote(param), percent(intent)));
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
