// Stand-in for Umeng Share SDK's PlatformConfig: the app ids and keys given for each platform.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    static final Map<SHARE_MEDIA, String[]> configs = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        configs.put(SHARE_MEDIA.WEIXIN, new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        configs.put(SHARE_MEDIA.QQ, new String[]{appId, appKey});
    }

    /** The app id given for the platform, or null. */
    public static String getAppId(SHARE_MEDIA platform) {
        String[] c = configs.get(platform);
        return c == null ? null : c[0];
    }
}
