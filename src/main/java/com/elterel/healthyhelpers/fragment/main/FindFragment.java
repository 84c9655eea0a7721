/*
 * Reuses HomeFragment with adapter type 1 and its own cache key strings, and skips location
 * startup.
 */
package com.elterel.healthyhelpers.fragment.main;

public class FindFragment extends HomeFragment {


    @Override
    protected int getAdapterType() {
        return 1;
    }

    @Override
    public String getCacheKey() {
        return "find_article";
    }

    @Override
    public String getBannerCacheKey() {
        return "find_article_banner";
    }

    /**
     * The empty body means no location start happens here.
     */
    @Override
    protected void startLocation() {
    }
}
