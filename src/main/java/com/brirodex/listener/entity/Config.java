/*
 * Reads the thermometer settings from private shared preferences into a fresh Config on each
 * getConfig call. A Config is therefore a snapshot that later saves do not change. saveConfig
 * writes a single float setting.
 */
package com.brirodex.listener.entity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thermometer settings, read from shared preferences. Defaults: local Bluetooth mode, Celsius,
 * disconnect alarm on, limits 36.0 to 38.0 degrees Celsius.
 */
public class Config {
    private static final String PREFS = "thermometer_config";

    private boolean defaultMode;
    private boolean defaultUnit;
    private boolean alarmConnect;
    private float limitHigh;
    private float limitLow;

    public static Config getConfig(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Config config = new Config();
        config.defaultMode = sp.getBoolean("KEY_MODE", true);
        config.defaultUnit = sp.getBoolean("KEY_UNIT", true);
        config.alarmConnect = sp.getBoolean("KEY_ALARM_CONNECT", true);
        // These literal keys are the ones callers must pass to saveConfig to change the limits.
        config.limitHigh = sp.getFloat("KEY_LIMIT_HIGH", 38.0f);
        config.limitLow = sp.getFloat("KEY_LIMIT_LOW", 36.0f);
        return config;
    }

    public static void saveConfig(Context context, String key, float value) {
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so a getConfig right after already sees the new value. Only float values can be written
        // through this method.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putFloat(key, value).apply();
    }

    /** true: readings come from the local Bluetooth thermometer; false: from the remote side. */
    public boolean isDefaultMode() {
        return defaultMode;
    }

    /** true: degrees Celsius; false: Fahrenheit. */
    public boolean isDefaultUnit() {
        return defaultUnit;
    }

    /** Whether losing the thermometer sounds the disconnect alarm. */
    public boolean isAlarmConnect() {
        return alarmConnect;
    }

    public float getLimitHigh() {
        return limitHigh;
    }

    public float getLimitLow() {
        return limitLow;
    }
}
