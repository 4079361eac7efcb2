/*
 * Declares no fields, so the matching response's result carries only BaseBody's members.
 */
package com.seldanix.dto.response.body;

import com.seldanix.dto.BaseBody;

public class ApplyTicketNoAuthorizeResponseBody extends BaseBody {

}
