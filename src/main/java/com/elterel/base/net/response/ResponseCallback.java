package com.elterel.base.net.response;

import retrofit2.Response;

public interface ResponseCallback {


    /**
     * Receives the raw retrofit Response and leaves parsing to the caller.
     */
    void onResponseSuccess(Response call);

    /**
     * responseName identifies the failed request and error carries the message.
     */
    void onResponseFailure(String responseName,String error) ;
}
