/*
 * Data holder for one data item in a product application: its name, channel, state, rule ID,
 * counts already fetched and remaining, validity date and audit timestamps. Every field is a
 * string that starts null.
 */
package com.seldanix.dto.entity;

public class BorrowerApplyProductDataInfoItem {
        public String dataName=null;
        public String dataChannel=null;
        /**
         * 数据状态
         */
        public String dataStat=null;
    /**
     * 最后更新操作人
     */
    public String lastUpdateOperator =null;
    public String updateTime=null;
    public String createTime=null;
    //规则ID
    public String ruleId=null;
    //已获取的次数
    public String alreadeNumber=null;
    //剩余次数
    public String surplusNumber=null;
    //当前数据有效期
    public String usefulDate=null;

}
