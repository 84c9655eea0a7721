/*
 * Builds the header for requests made from this params object: processCrmHeader delegates to a
 * private HeadParamsBase subclass. That subclass takes the opcode from the params, the token and
 * device id from Session and the current time, then sets fixed values such as version "2.1" (cut
 * from "v2.1" by substring(1, 4)), channel id "1" and app id "bl".
 */
package com.elterel.healthyhelpers.meta;

import com.elterel.base.Session;
import com.elterel.base.net.request.HeadParamsBase;
import com.elterel.base.net.request.ReqHeadParams;
import com.elterel.base.net.request.RequestHeader;
import com.elterel.base.net.request.RequestParams;
import com.elterel.base.util.DateUtil;

public class MyRequestParams extends RequestParams {

    /**
     * Instantiates new request params.
     *
     * @param data the request body
     */
    public MyRequestParams(Object data) {
        super(data);
    }

    @Override
    protected RequestHeader processCrmHeader() {
        ReqHeadParams headParams = new MyHeadParamsBase();
        // The cast holds because MyHeadParamsBase.processHeader always returns a RequestHeader; it
        // is needed only because processHeader is declared to return Object.
        RequestHeader crmHeader = (RequestHeader) headParams.processHeader(this);
        return crmHeader;
    }

    private class MyHeadParamsBase extends HeadParamsBase{

        @Override
        public Object processHeader(RequestParams params) {
            RequestHeader crmHeader = new RequestHeader();
            // CRM过程码
            RequestParams paramsCrm = params;
            crmHeader.setProcess_code(paramsCrm.getOpcode());
            // 时间戳
            String seq = DateUtil.getCurrent(DateUtil.FORMAT_YYYYMMDDHHMMSS);
            // The request time is the current moment formatted with DateUtil's YYYYMMDDHHMMSS
            // pattern, so each header built carries the time it was made.
            crmHeader.setReq_time(seq);
            // 会话令牌
            crmHeader.setToken(Session.getSessionToken());
            // 版本号
            crmHeader.setVersion("v2.1".substring(1, 4));
            // 设备IMEI
            crmHeader.setUid(Session.getSessionImei());

            // 通道信息
            RequestHeader.Channelinfo channelinfo = new RequestHeader.Channelinfo();
            crmHeader.setChannelinfo(channelinfo);
            // 设备ID
            channelinfo.setUnitid(Session.getSessionImei());
            // 渠道ID默认为1
            channelinfo.setChannelid("1");

            // APPID
            crmHeader.setAppid("bl");
            return crmHeader;
        }
    }

}
