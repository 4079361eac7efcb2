// Stand-in for the velletix credit-data SDK (com.velletix.bigdata), which can't be had here.
package com.velletix.bigdata.callback;

import com.velletix.bigdata.bean.VelletixCallBackData;

public interface XYBDResultCallback {
    void onCallBack(VelletixCallBackData data);

    void onError(Throwable throwable);
}
