/*
 * Request payload pairing a user id with that user's contact records; only userId reappears in
 * UserContactsSignParam.
 */
package com.seldanix.dto.request.body;

import com.seldanix.dto.BaseBody;
import com.seldanix.dto.entity.UserContactBean;

import java.util.List;

public class UserContactsRequestBody extends BaseBody{
    
    // 用户ID
    public String userId;
    // 联系人记录
    public List<? extends UserContactBean> userMobileContactList;
}
