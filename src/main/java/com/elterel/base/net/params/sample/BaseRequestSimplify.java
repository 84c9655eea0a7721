/*
 * Request of type 11; because it implements PageParams, RequestParams.setCurrentPage forwards
 * paging values to this class.
 */
package com.elterel.base.net.params.sample;

import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.net.request.PageParams;

public class BaseRequestSimplify  extends BaseRequest implements PageParams {
    @Override
    public int getReqType() {
        return REQ_SIMPLITY;
    }

    @Override
    public void setCurrentPage(int currentPage, int sizePerPage) {

    }

}
