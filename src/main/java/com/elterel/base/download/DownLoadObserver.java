/*
 * Callback for download state changes, with status codes for success, loading, cancel and error.
 */
package com.elterel.base.download;

public interface DownLoadObserver {
    int STATUS_SUCCESS = 200;
    int STATUS_CANCEL = 400;
    int STATUS_LOADING = 300;
    int STATUS_ERROR = 500;



    /**
     * The service passes a percent from 0 to 100 while loading and -1 with an error.
     */
    void onChange(int status, String errorMsg, int progress);
}
