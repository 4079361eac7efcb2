// Stand-in for the velletix risk-assessment SDK (com.velletix.assessment), which can't be had here.
package com.velletix.assessment.listener;

public interface OnXYAssessResultListener {
    /** The assessment's result JSON. */
    void callBack(String result);
}
