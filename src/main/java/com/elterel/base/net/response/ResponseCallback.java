/*
 * Success receives the retrofit2 Response; failure receives a name and error text.
 */
package com.elterel.base.net.response;

import retrofit2.Response;

public interface ResponseCallback<T> {


    void onResponseSuccess(Response<T> call);

    void onResponseFailure(String responseName,String error) ;
}
