package com.seldanix.borrower.model;

import android.os.Handler;
import android.os.Looper;

import com.seldanix.borrower.model.message.MessageBean;
import com.seldanix.borrower.model.message.MessageType;
import com.seldanix.utils.bridge.params.NativeBaseParam;

import java.util.Observable;

/**
 * 消息中心:h5和各界面发出的消息在主线程分发给观察者
 */
public class CacheManager extends Observable {
    private static final CacheManager instance = new CacheManager();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static CacheManager me() {
        return instance;
    }

    public void notifyMessage(MessageType mt, NativeBaseParam param) {
        notifyMessage(new MessageBean(mt, param));
    }

    public void notifyMessage(final MessageBean messageBean) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                setChanged();
                notifyObservers(messageBean);
            }
        });
    }
}
