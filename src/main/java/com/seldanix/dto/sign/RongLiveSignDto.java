/*
 * Declares nothing, so an instance holds no data of its own.
 */
package com.seldanix.dto.sign;

public class RongLiveSignDto {

}
