/*
 * Has no fields; unlike AppInitSignParam it carries nothing.
 */
package com.seldanix.dto.sign;

public class AppInitSignDto {

}
