/*
 * Defines the four one-letter status codes of an atomic authorization and checks whether a string
 * is one of them.
 */
package com.seldanix.borrower.model;

/***
 * 原子授权的状态值
 */
public class MetaAuthStatus {


    /** 未开始认证 */
    public static final String ST_AUTH_NOSTART        = "U";

    /** 认证处理中 */
    public static final String ST_AUTH_PROCESSING     = "P";

    /** 认证成功 */
    public static final String ST_AUTH_SUCCESS        = "S";


    /** 认证失败 */
    public static final String ST_AUTH_FAILURE        = "F";


    /** 校验状态值 */
    public static boolean isValid(String authStatus) {

        // Comparing constant.equals(arg) keeps null from throwing; null, lowercase such as "s",
        // and any other value return false.
        if(ST_AUTH_FAILURE.equals(authStatus)) {
            return true;
        }
        if(ST_AUTH_NOSTART.equals(authStatus)) {
            return true;
        }
        if(ST_AUTH_PROCESSING.equals(authStatus)) {
            return true;
        }
        if(ST_AUTH_SUCCESS.equals(authStatus)) {
            return true;
        }

        return false;
    }

}
