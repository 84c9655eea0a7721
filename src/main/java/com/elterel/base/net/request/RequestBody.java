package com.elterel.base.net.request;

/**
 * Wrapper of a request object: its one field is written under the request's lowercase class name
 * (TojsonNameStrategy), which RequestParams.reSetJson then strips.
 */
public class RequestBody<T> {

    private T body;

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
