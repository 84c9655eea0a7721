/*
 * Builds the header that RequestParams sends. It sets the opcode as process_code, the current
 * time, the session token and the getSessionImei value, plus fixed version, channel, app id and
 * test flag values.
 */
package com.elterel.base.net.request;

import com.elterel.base.Session;
import com.elterel.base.util.DateUtil;

public class HeadParamsBase implements ReqHeadParams{

    @Override
    public Object processHeader(RequestParams params) {
        RequestHeader crmHeader = new RequestHeader();
        RequestParams paramsCrm = params;
        crmHeader.setProcess_code(paramsCrm.getOpcode());
        String seq = DateUtil.getCurrent(DateUtil.FORMAT_YYYYMMDDHHMMSS);
        crmHeader.setReq_time(seq);
        crmHeader.setToken(Session.getSessionToken());
        crmHeader.setApp_version("2.0");
        crmHeader.setUid(Session.getSessionImei());
        // channelinfo is attached before it is filled; this works because the header holds the
        // same object, which is then mutated.
        RequestHeader.Channelinfo channelinfo = new RequestHeader.Channelinfo();
        crmHeader.setChannelinfo(channelinfo);
        channelinfo.setUnitid(Session.getSessionImei());
        channelinfo.setChannelid("1");
        crmHeader.setAppid("cu");
        crmHeader.setTestflag("true");
        return crmHeader;
    }
}
