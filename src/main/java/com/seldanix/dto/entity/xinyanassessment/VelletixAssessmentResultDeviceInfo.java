/*
 * Carries the sign and token strings from the device section of the assessment result.
 */
package com.seldanix.dto.entity.xinyanassessment;

/**
 * 设备指纹
 */
public class VelletixAssessmentResultDeviceInfo {
    public String sign;
    public String token;
}
