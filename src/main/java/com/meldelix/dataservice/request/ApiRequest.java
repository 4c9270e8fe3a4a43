package com.meldelix.dataservice.request;

import com.meldelix.api.WholeApi;
import com.meldelix.dataservice.base.Request;

/**
 * A request of the API path: the encrypted envelope posted to the server.
 */
public abstract class ApiRequest implements Request {

    @Override
    public String getUrl() {
        return WholeApi.getApiDomain();
    }

    public abstract byte[] getSendMsgAES();
}
