/*
 * EventBus payload that wraps one received IM message. Subscribers get the message object itself
 * and read attributes such as order_id from it.
 */
package com.elterel.healthyhelpers.event;

import com.hyphenate.chat.EMMessage;

/**
 * Posted by DemoHelper for each chat message received, after it is saved to the chat database.
 */
public class MessageEvent {
    private EMMessage message;

    public MessageEvent(EMMessage message) {
        this.message = message;
    }

    public EMMessage getMessage() {
        return message;
    }
}
