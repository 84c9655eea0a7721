/*
 * Static settings filled once by init from a properties stream. Every public field keeps its
 * declared value until init runs, and init then overwrites it. getProperty and getPropertyInt give
 * subclasses trimmed access to any other key.
 */
package com.elterel.base;

import com.elterel.base.exception.FinException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 配置信息: settings loaded from res/raw/config (java properties) by {@link FinApplication}.
 * Subclasses read their own keys through getProperty.
 */
public class BaseConfig {

    private static final Properties PROPERTIES = new Properties();

    /** 服务器地址 */
    public static String URL = "";
    /** 附件下载地址, used as ATTACH_URL + "?fileId=" + id */
    public static String ATTACH_URL = "";
    /** 附件上传地址 */
    public static String ATTACH_UPLOAD_URL = "";
    /** 升级信息地址和文件 */
    public static String UPGRADE_URL = "";
    public static String UPGRADE_FILE = "";
    /** 网络超时(秒) */
    public static int HTTP_TIMEOUT = 30;
    public static boolean IS_LOG_OUT = false;
    public static boolean IS_EXCEPTION_LOG_OUT = false;
    /** ExceptionUtil subclass that uploads crash logs */
    public static String EXCEPTION_CLASS = "";
    public static boolean isDemo = false;
    public static boolean isUmengEnable = false;

    public static void init(InputStream iStream) {
        try {
            PROPERTIES.load(iStream);
            iStream.close();
        } catch (IOException e) {
            // The IOException is rethrown as FinException, which needs no throws clause here.
            throw new FinException("配置文件读取失败," + e.getMessage());
        }
        // A key missing from the stream sets the field to null, not to its declared empty string.
        URL = getProperty("URL");
        ATTACH_URL = getProperty("ATTACH_URL");
        ATTACH_UPLOAD_URL = getProperty("ATTACH_UPLOAD_URL");
        UPGRADE_URL = getProperty("UPGRADE_URL");
        UPGRADE_FILE = getProperty("UPGRADE_FILE");
        // Not required, so a missing or empty HTTP_TIMEOUT sets 0 instead of keeping the default
        // of 30.
        HTTP_TIMEOUT = getPropertyInt("HTTP_TIMEOUT", false);
        // Boolean.parseBoolean gives true only for "true" in any letter case. A missing key gives
        // false.
        IS_LOG_OUT = Boolean.parseBoolean(getProperty("IS_LOG_OUT"));
        IS_EXCEPTION_LOG_OUT = Boolean.parseBoolean(getProperty("IS_EXCEPTION_LOG_OUT"));
        EXCEPTION_CLASS = getProperty("EXCEPTION_CLASS");
        isDemo = Boolean.parseBoolean(getProperty("isDemo"));
        isUmengEnable = Boolean.parseBoolean(getProperty("isUmengEnable"));
    }

    /** The value of key, or null when the config lacks it. */
    public static String getProperty(String key) {
        String value = PROPERTIES.getProperty(key);
        // Trimming means " 30 " reads as "30", and a value of only spaces becomes an empty string.
        return value == null ? null : value.trim();
    }

    /** The value of key as an int; a missing key gives 0, or FinException when it is required. */
    public static int getPropertyInt(String key, boolean required) {
        String value = getProperty(key);
        if (value == null || value.isEmpty()) {
            if (required) {
                throw new FinException("配置项缺失," + key);
            }
            return 0;
        }
        // A non-numeric value throws NumberFormatException rather than falling back to 0.
        return Integer.parseInt(value);
    }
}
