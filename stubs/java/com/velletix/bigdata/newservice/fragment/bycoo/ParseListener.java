// Stand-in for the velletix credit-data SDK (com.velletix.bigdata), which can't be had here.
package com.velletix.bigdata.newservice.fragment.bycoo;

import com.velletix.bigdata.bean.ParseParamV1;

public class ParseListener {
    public interface ParseCallback {
        void onParamParsed(ParseParamV1 param);
    }
}
