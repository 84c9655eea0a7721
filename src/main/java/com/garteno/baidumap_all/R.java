package com.garteno.baidumap_all;

public final class R {

    public static final class string {
        public static final int app_name = 2131361831;
    }
}
