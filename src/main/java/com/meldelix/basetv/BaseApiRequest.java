package com.meldelix.basetv;

import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;

import java.util.Map;

/**
 * The API path's request: the envelope is built, signed and encrypted by BaseParams from the
 * body map. The cache strategy is not used.
 */
public class BaseApiRequest extends ApiRequest {
    private final BaseParams params;
    private final RequestBody body = new RequestBody();

    public BaseApiRequest(String servicename, int cacheStrategy) {
        params = new BaseParams(servicename);
    }

    @SuppressWarnings("unchecked")
    public void setBodysparams(Map<String, ?> bodysparams) {
        body.clear();
        body.putAll(bodysparams);
    }

    @Override
    public byte[] getSendMsgAES() {
        return params.getSendMsgAES(body);
    }
}
