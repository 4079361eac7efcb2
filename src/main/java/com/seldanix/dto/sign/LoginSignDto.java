/*
 * Empty class; unlike LoginSignParam it declares no fields.
 */
package com.seldanix.dto.sign;

public class LoginSignDto {

}
