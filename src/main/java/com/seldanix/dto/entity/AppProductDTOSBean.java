/*
 * Data holder for a loan product's terms: amount and period bounds, fee, interest and overdue
 * rates, a staging flag, the period unit and repayment fields. Amounts and rates are strings, so
 * callers must parse them before doing any arithmetic.
 */
package com.seldanix.dto.entity;

public class AppProductDTOSBean {
        public String productName;
        public String productId;
        public String lenderUserId;
        public String minAmt;
        public String maxAmt;
        public String minPeriod;
        public String maxPeriod;
        public String feeRate;
        public String interestRate;
        public String overdueRate;
        public String isStaging;
        public String periodsUnit;
        public String repaymentFormular;
        public String repaymanner;
    }
