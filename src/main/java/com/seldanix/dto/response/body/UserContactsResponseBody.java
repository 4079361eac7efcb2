/*
 * Contact upload response carrying the same two fields as UserContactsSignDto.
 */
package com.seldanix.dto.response.body;

import com.seldanix.dto.BaseBody;

public class UserContactsResponseBody extends BaseBody {
    
    public String userId;
    public String result;
    
}
