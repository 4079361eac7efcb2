/*
 * Serializable data holder that links a borrower and an app ID to a rule, with the auth status,
 * auth order state and remarks as strings that start null.
 */
package com.seldanix.dto.entity;

import java.io.Serializable;

public class ProductRuleItem implements Serializable{
        public String appId=null;
        public String authStatus=null;
        public String borrowerUserId=null;
        public String ruleId=null;
        public String authOrderState=null;
        public String remarks=null;
    }
