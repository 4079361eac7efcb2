/*
 * Empty class with no fields or behaviour of its own.
 */
package com.seldanix.dto.sign;

public class RongOcrIdcardSignDto {

}
