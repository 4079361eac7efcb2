/*
 * Empty class with no fields, constructors or methods.
 */
package com.seldanix.dto.sign;

public class ApplyTicketNoAuthorizeSignDto {

}
