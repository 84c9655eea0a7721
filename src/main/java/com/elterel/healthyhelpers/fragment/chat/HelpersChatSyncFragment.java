/*
 * Doctor consult chat. Instead of going through the IM client, text and pictures are posted to the
 * server's ask request. Only after that request succeeds is a local text message stored to show
 * what was sent. Pictures are uploaded first and asked by their attachment id. Their attachment
 * URL is stored as the shown text with msgtype "picture", so list rows can tell them apart. The
 * server may assign a consult number on the first ask; it then becomes eventId for the history
 * selection and for later asks.
 */
package com.elterel.healthyhelpers.fragment.chat;

import com.elterel.base.BaseConfig;
import com.elterel.base.upload.UploadCallback;
import com.elterel.base.upload.UploadHelper;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.bean.BeanType;
import com.elterel.healthyhelpers.db.SqlStr;
import com.elterel.healthyhelpers.event.MessageEvent;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.resp.AskResp;
import com.elterel.healthyhelpers.util.ChatUtil;
import com.hyphenate.chat.EMMessage;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 与医生的咨询：消息经服务器的提问接口（ask）发出，成功后存入聊天库；医生的回复经 IM 到达。
 */
public class HelpersChatSyncFragment extends HelpersChatFragment {

    @Override
    protected String getSelection() {
        // The consult number fills the history selection, so only this consult's rows appear.
        // Because the selection is rebuilt on each query, a number assigned by the first ask is
        // used from the next refresh on.
        return String.format(SqlStr.SELECTION_CHAT_HISTORY, eventId);
    }

    /** 是否在收到本单的新消息时刷新 */
    protected boolean isNeedAutoRefresh() {
        // A subclass that returns false ignores incoming messages entirely, including marking them
        // read.
        return true;
    }

    @Override
    public void onReceiveNewMessage(MessageEvent event) {
        if (isNeedAutoRefresh()) {
            super.onReceiveNewMessage(event);
        }
    }

    @Override
    protected void sendTextMessage(String content) {
        // Text is sent as msg with an empty picture id, and the same text is what the chat shows.
        ask("text", content, "", content);
    }

    /** 先上传图片，再以图片 id 提问；聊天里显示图片地址（图片消息行） */
    @Override
    protected void sendImageMessage(String path) {
        showProgressDialog();
        UploadHelper.doUploadImage(getActivity(), path, BeanType.TYPE_UPLOAD_FILE, new UploadCallback() {
            @Override
            public void onResponse(Call call, Response response) {
                super.onResponse(call, response);
                // The attachment id is taken from the "attachmentid" response header. Without it,
                // the upload counts as failed.
                String picid = response.headers().get("attachmentid");
                if (StringUtil.isNotEmpty(picid)) {
                    // Example: picid "a1" asks with type picture and an empty msg, and the chat
                    // shows BaseConfig.ATTACH_URL + "?fileId=a1".
                    ask("picture", "", picid, BaseConfig.ATTACH_URL + "?fileId=" + picid);
                } else {
                    uploadFailed();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                uploadFailed();
            }
        }, 0.5f);
    }

    private void uploadFailed() {
        dismissProgressDialog();
        CustomToast.shortShow("上传失败，请稍后重试");
    }

    private void ask(final String msgtype, String msg, String picid, final String shown) {
        ChatUtil.doAddEventTextReq(new ApiCallback<AskResp>(getActivity()) {
            @Override
            public void onResponseSuccess(Response<AskResp> response) {
                super.onResponseSuccess(response);
                dismissProgressDialog();
                String orderid = response.body().getResponsebody().getOrderid();
                // A blank orderid keeps the current eventId, so later asks go on using it.
                if (StringUtil.isNotEmpty(orderid)) {
                    eventId = orderid;
                    mConsultObject.setConsulteventid(orderid);
                }
                // Stored as a text message even for pictures; the msgtype attribute records the
                // kind. eventId was updated first, so the order_id that saveMessage sets carries
                // the new number.
                EMMessage message = EMMessage.createTxtSendMessage(shown, toChatUsername);
                message.setAttribute("msgtype", msgtype);
                saveMessage(message);
            }
        }, (BaseActivity) getActivity(), null, eventId, msgtype, msg, picid, "", mConsultObject.getMerchantid(),
                mConsultObject.getBizcustid(), mConsultObject.getLabelid(), mConsultObject.getConsulteTypeForAsk(),
                mConsultObject.getCustomerid(), mConsultObject.getResserial(), mConsultObject.getTempdevuid(),
                mConsultObject.getTemperature(), mConsultObject.getPreorderid(), mConsultObject.getConsultChildId(), false);
    }
}
