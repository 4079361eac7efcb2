/*
 * Data holder for a borrower's loan application: process states, amount, dates, the borrower,
 * lender and product IDs, rates, a staging flag and the period count. Every field is a string that
 * starts null, so an unset value reads as null, not as empty.
 */
package com.seldanix.dto.entity;

public class BorrowerApplyInfo {
        public String procStat = null;
        public String amt=null;
        public String applyDate=null;
        //申请ID
        public String applyId=null;
        public String applyTime=null;
        //借款人ID
        public String borrowerUserId=null;
        public String createTime=null;
        public String feeRate=null;
        public String interestRate=null;
//      是否分期还款
        public String isStaging=null;
        public String lastUpdateOperator=null;
        //出借人ID
        public String lenderUserId=null;
        public String overdueRate=null;
        //借款期数
        public String period=null;
        //产品ID
        public String productId=null;
        public String subProcStat=null;
        public String updateTime=null;
    }
