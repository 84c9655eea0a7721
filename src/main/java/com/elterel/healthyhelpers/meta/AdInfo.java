/*
 * Read-only contract for an advertisement's title, page URL and download URL.
 */
package com.elterel.healthyhelpers.meta;

public interface AdInfo {

    String getTitle();

    String getUrl();

    String getDownloadUrl();

}
