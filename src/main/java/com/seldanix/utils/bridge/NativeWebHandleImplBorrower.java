/*
 * Bridge handler that forwards each parsed message and its parameters to CacheManager for
 * notification.
 */
package com.seldanix.utils.bridge;

import com.seldanix.borrower.model.CacheManager;
import com.seldanix.borrower.model.message.MessageType;
import com.seldanix.utils.bridge.params.NativeBaseParam;

public class NativeWebHandleImplBorrower extends NativeWebHandleImpl {
    @Override
    protected void send(String handlerId, MessageType mt, NativeBaseParam nativeBaseParam) {
        super.send(handlerId, mt, nativeBaseParam);
        CacheManager.me().notifyMessage(mt, nativeBaseParam);
    }
}
