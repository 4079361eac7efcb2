/*
 * Envelope whose result is typed as AppInitResponseBody; it declares nothing else.
 */
package com.seldanix.dto.response;

import com.seldanix.dto.response.body.AppInitResponseBody;

public class AppInitResponse extends BaseResponse<AppInitResponseBody> {

}
