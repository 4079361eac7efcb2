/*
 * Radar section of the assessment result: a nested loan_black detail, plus transaction, code,
 * version, fee, identity and phone fields. Every field starts null.
 */
package com.seldanix.dto.entity.xinyanassessment;

public class VelletixAssessmentResultRadarInfo {
    public VelletixAssessmentResultDetail loan_black=null;
    //流水
    public String trade_no=null;

    public String code=null;
    public String trans_id=null;

    public String versions=null;
    public String fee=null;

    public String id_no=null;
    public String id_name=null;
    public String desc=null;
    public String phone_no=null;
}
