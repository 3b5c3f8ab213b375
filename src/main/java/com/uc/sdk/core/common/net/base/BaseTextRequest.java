package com.uc.sdk.core.common.net.base;

import com.uc.sdk.core.common.net.model.ResponseBody;
import com.uc.sdk.core.common.net.support.RequestOptions;

import java.nio.charset.Charset;

/**
 * A request whose body is the text form of a data object and whose answer is kept as text.
 */
public abstract class BaseTextRequest extends BaseRequest {
    protected final Object data;

    public BaseTextRequest(RequestOptions options, Object data) {
        super(options);
        this.data = data;
    }

    @Override
    public byte[] buildBody() {
        return data == null ? null : String.valueOf(data).getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected ResponseBody createResponse(String responseText) {
        ResponseBody body = new ResponseBody((byte) 0);
        body.data = responseText;
        return body;
    }
}
