package com.seldanix.utils.bridge.params;

import java.io.Serializable;

/**
 * h5调用native时传入的参数,基类
 */
public class NativeBaseParam implements Serializable {
    public String appId;
    public String userId;
    public String token;
    public String mobno;
}
