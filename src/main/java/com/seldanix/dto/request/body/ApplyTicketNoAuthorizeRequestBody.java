/*
 * Declares no fields of its own, so it adds nothing to BaseBody's content.
 */
package com.seldanix.dto.request.body;

import com.seldanix.dto.BaseBody;

public class ApplyTicketNoAuthorizeRequestBody extends BaseBody{
}
