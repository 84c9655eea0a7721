/*
 * Wraps a BaseRequest body and renders it as the request JSON. getReqContent calls getJsonContext,
 * which builds a ReqEntity holding a fresh header from HeadParamsBase and the body wrapper. It
 * serializes that entity with GsonUtil.toJson, using the body's lowercased class name as the body
 * field name, and then rewrites the text in reSetJson. Subclasses may override reSetJson or
 * processCrmHeader.
 */
package com.elterel.base.net.request;

import com.elterel.base.BaseConfig;
import com.elterel.base.json.GsonUtil;
import com.elterel.base.util.log.LogUtil;

public class RequestParams {

    protected int reqType;
    protected String opcode;
    private ReqHeadParams headParams = null;
    @SuppressWarnings("rawtypes")
    protected RequestBody request_body = new RequestBody();
    protected String tagRequestDump;
    private int timeOut = BaseConfig.HTTP_TIMEOUT;

    private RequestParams() {
    }

    public RequestParams(Object body) {
        // A body that does not extend BaseRequest throws IllegalStateException; a null body throws
        // NullPointerException from getClass in the else branch.
        if (body instanceof BaseRequest) {
            request_body.setBody(body);
            reqType = ((BaseRequest) body).getReqType();
            opcode = ((BaseRequest) body).getOpcode();
            tagRequestDump = "request " + opcode + " requestDump =";
        } else {
            throw new IllegalStateException(body.getClass().getSimpleName() + "not extends BaseRequest<?>");
        }
    }

    public int getReqType() {
        return reqType;
    }

    public String getOpcode() {
        return opcode;
    }

    public RequestBody getRequest_body() {
        return request_body;
    }

    /**
     * @Title: getReqContent
     * @Description: 获取请求参数内容
     * @return String 返回类型
     */
    public String getReqContent() {

        String encryptDump = getJsonContext();
        // 请求内容含有token, 只记录接口名
        LogUtil.e("XXXXXXXXXXXXXXXXXXXXXX", "onRequest:"+opcode);
        return encryptDump;
    }

    public String getJsonContext() {
        return  processCrmBody();
    }

    /**
     * @Title: processCrmBody
     * @Description: 处理crm body
     * @return String 返回类型
     */
    private String processCrmBody() {
        ReqEntity reqEntity = new ReqEntity();
        reqEntity.setRequest_header(processCrmHeader());
        reqEntity.setRequest_body(request_body);
        // This name is also passed to GsonUtil.toJson, so TojsonNameStrategy renames any field
        // named body to this value, and reSetJson then strips that key.
        String methond = request_body.getBody().getClass().getSimpleName().toLowerCase();
        return reSetJson(GsonUtil.toJson(reqEntity, methond), methond);
    }

    protected String reSetJson(String json,String methond) {

        // Example with methond "loginreq":
        // {"request_body":{"loginreq":{"a":"1"}},"request_header":{…}} becomes
        // {"request_body":{"a":"1"},"request_head":{…}}. The first replace renames the header key,
        // the second drops the body key, and the third removes the closing brace that was left
        // unmatched.
        return  json.replace("request_header", "request_head")
                .replace("{\"" + methond + "\":", "")
                .replace("},\"request_head\":", ",\"request_head\":");
    }

    /**
     * @Title: processCrmHeader
     * @Description: 生成请求头
     * @return RequestHeader 返回类型
     */
    protected RequestHeader processCrmHeader() {
        // A new header is built on every call, so req_time reflects when the JSON was produced.
        headParams = new HeadParamsBase();
        RequestHeader crmHeader = (RequestHeader) headParams.processHeader(this);
        return crmHeader;
    }



    /**
     * Does nothing unless the body implements PageParams.
     */
    public void setCurrentPage(int currentPage, int sizePerPage) {
        if (getRequest_body().getBody() != null
                && getRequest_body().getBody() instanceof PageParams) {
            ((PageParams) getRequest_body().getBody()).setCurrentPage(currentPage, sizePerPage);
        }
    }

    /**
     * body is never set here. Gson omits null fields by default, so it does not appear in the
     * output. Gson writes fields in declaration order, and reSetJson expects the body first.
     */
    private class ReqEntity {

        private Object request_body;
        private Object request_header;
        private Object body;

        public void setRequest_header(Object request_header) {
            this.request_header = request_header;
        }

        public void setRequest_body(Object request_body) {
            this.request_body = request_body;
        }

        public void setBody(Object body) {
            this.body = body;
        }
    }
}
