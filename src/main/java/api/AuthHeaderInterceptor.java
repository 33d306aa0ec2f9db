/*
 * Stamps each outgoing request with signature headers and, when set, a forwarded-for address, then
 * passes it down the chain. The Signer is made once, in the constructor, from the AdHeadParam held
 * by AdParamHolder at that moment. If no AdHeadParam is held then, this instance never adds
 * signature headers.
 */
package api;

import android.content.Context;
import android.text.TextUtils;

import ads.model.AdHeadParam;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;


import params.AdParamHolder;

import signing.Signer;

public final class AuthHeaderInterceptor implements Interceptor {
    public Signer signer;
    public String clientIp;

    public AuthHeaderInterceptor(Context context, String clientIp) {
        super();
        this.clientIp = "";
        AdHeadParam headParam = (AdHeadParam) AdParamHolder.getInstance().value;
        if(headParam != null) {
            this.signer = new Signer(context, headParam.key, headParam.adAppId);
        }

        // A null or empty argument leaves the forwarded-for header off, because TextUtils.isEmpty
        // treats null as empty.
        this.clientIp = clientIp;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Interceptor.Chain realChain = chain;
        Request request = realChain.request();
        Request.Builder builder = request.newBuilder();
        AdHeadParam param = (AdHeadParam) AdParamHolder.getInstance().value;
        if(this.signer != null) {
            // header replaces any value of the same name already on the request instead of adding
            // a second one.
            builder.header("base", this.signer.base);
            builder.header("timestamp", String.valueOf(this.signer.timestamp));
            builder.header("nonce", this.signer.nonce);
            builder.header("sign", this.signer.sign);
        }

        // The token header is considered only when head params are set.
        if(param != null && !TextUtils.isEmpty(null)) {
            builder.header("token", null);
        }

        if(!TextUtils.isEmpty(this.clientIp)) {
            builder.header("x-forwarded-for", this.clientIp);
        }

        builder.build();
        return realChain.proceed(builder.build());
    }
}
