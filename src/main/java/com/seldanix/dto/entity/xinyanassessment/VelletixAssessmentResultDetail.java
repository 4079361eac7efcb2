/*
 * Holds the loan_black string nested inside the radar info result.
 */
package com.seldanix.dto.entity.xinyanassessment;

public class VelletixAssessmentResultDetail {
    public String loan_black;
}
