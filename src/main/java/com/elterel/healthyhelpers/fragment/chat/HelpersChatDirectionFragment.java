/*
 * Chat screen tied to one consultation: it filters stored chat rows by merchant id, tags each
 * outgoing message with the consultation's event id and merchant id, and accepts only incoming
 * messages whose event id matches. Matching messages are first marked read in the chats content
 * provider, then passed to the parent's receive path. Creating an opening message is turned off
 * here.
 */
package com.elterel.healthyhelpers.fragment.chat;

import android.content.ContentValues;
import android.net.Uri;

import com.elterel.healthyhelpers.event.MessageEvent;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.Map;

public class HelpersChatDirectionFragment extends HelpersChatSyncFragment {

    private Map<String, EMMessage> msgMap = new HashMap<>();

    @Override
    protected String getSelection() {
        // The merchant id goes straight into the quoted SQL text; merchant "m1" gives
        // merchant_id='m1'.
        return String.format("merchant_id='%s'", mConsultObject.getMerchantid());
    }


    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // The parent sets its attributes first, and these two keys are added on top so the
        // receiving side can match the message to this consultation.
        super.onSetMessageAttributes(message);
        message.setAttribute("biz_serv_id", mConsultObject.getConsulteventid());
        message.setAttribute("merchant_id", mConsultObject.getMerchantid());
    }

    @Override
    protected void markAsRead(String id) {
        // When the fragment is detached there is no activity and no content resolver, so nothing
        // is marked read.
        if (getActivity() != null) {
            Uri rowuri = Uri.parse("content://com.elterel.healthyhelpers.provider.Chats/chats");
            ContentValues values = new ContentValues();
            values.put("read", 1);
            // Sets read to 1 only on rows whose biz_serv_id equals the id and whose read is still
            // '0', so rows already read are left alone.
            getActivity().getContentResolver().update(rowuri,
                    values,
                    "biz_serv_id = ? and read = '0'",
                    new String[]{id});
        }
    }

    @Override
    public void onReceiveNewMessage(MessageEvent event) {

        EMMessage message = event.getMessage();
        message.getStringAttribute("order_id", "");
        String sereventId = message.getStringAttribute("biz_serv_id", "");
        String servicerImac = message.getStringAttribute("cust_im_accunt", "");
        // Messages for any other consultation are dropped here and are neither marked read nor
        // shown.
        if (sereventId.equals(mConsultObject.getConsulteventid())) {

            // Marks the rows read before the parent adds the new message.
            markAsRead(sereventId);
            receiveNewMessage(message, sereventId, servicerImac);
        }
    }

    /**
     * Left empty so no first message is created for this screen.
     */
    @Override
    protected void createFristMsg() {
    }
}
