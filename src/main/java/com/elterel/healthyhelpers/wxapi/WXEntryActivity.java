/*
 * Passes WeChat SDK requests and responses to the inherited callback activity, then logs the
 * outcome of type-5 responses by error code: -1 failed, 0 completed, -2 cancelled.
 */
package com.elterel.healthyhelpers.wxapi;

import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity  extends WXCallbackActivity {
    @Override
    public void onReq(BaseReq req) {
        super.onReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        // The superclass handles every response first; the logging below only adds to that and
        // changes nothing.
        super.onResp(resp);
        // 5: WeChat pay response
        if(resp.getType() == 5){
            if(resp.errCode==-1){
                Log.i("jc","支付失败");
            }
            if(resp.errCode==0){
                Log.i("jc","支付完成");
            }
            if(resp.errCode==-2){
                Log.i("jc","取消支付");
            }
        }
    }
}
