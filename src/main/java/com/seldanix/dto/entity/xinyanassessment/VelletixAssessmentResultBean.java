/*
 * Top-level assessment result: a response code and description, plus nested device and radar info
 * objects that stay null unless they are filled.
 */
package com.seldanix.dto.entity.xinyanassessment;

public class VelletixAssessmentResultBean {
        //返回编码
        public String responseCode;
        //返回描述
        public String responseDesc;
        //设备指纹信息
        public VelletixAssessmentResultDeviceInfo deviceInfo;
        //命中内容详情
        public VelletixAssessmentResultRadarInfo radarInfo;
}
