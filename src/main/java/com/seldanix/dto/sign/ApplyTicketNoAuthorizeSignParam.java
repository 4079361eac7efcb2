/*
 * Field-less counterpart of the equally empty ApplyTicketNoAuthorizeRequestBody.
 */
package com.seldanix.dto.sign;

public class ApplyTicketNoAuthorizeSignParam {
}
