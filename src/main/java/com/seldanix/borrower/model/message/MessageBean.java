package com.seldanix.borrower.model.message;

import com.seldanix.utils.bridge.params.NativeBaseParam;

/**
 * 内部消息:消息类型+h5传入的参数
 */
public class MessageBean {
    private MessageType messageType;
    private NativeBaseParam nativeBaseParam;

    public MessageBean(MessageType messageType, NativeBaseParam nativeBaseParam) {
        this.messageType = messageType;
        this.nativeBaseParam = nativeBaseParam;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public NativeBaseParam getNativeBaseParam() {
        return nativeBaseParam;
    }
}
