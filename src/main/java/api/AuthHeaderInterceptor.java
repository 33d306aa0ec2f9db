package api;

import android.content.Context;
import android.text.TextUtils;

import ads.model.AdHeadParam;

import java.io.IOException;
import java.util.Objects;

import jq.c0_2;
import jq.t_2;
import jq.y_2;

import oq.f_2;

import params.AdParamHolder;

import signing.Signer;

/**
 * Adds signing headers and an optional forwarded IP to every outgoing request.
 */
public final class AuthHeaderInterceptor implements t_2 {
    public Signer signer;
    public String clientIp;

    public AuthHeaderInterceptor(Context context, String clientIp) {
        super();
        this.clientIp = "";
        // Without head params no signer is created, and requests carry no signing headers.
        AdHeadParam headParam = (AdHeadParam) AdParamHolder.getInstance().value;
        if(headParam != null) {
            this.signer = new Signer(context, headParam.key, headParam.adAppId);
        }

        this.clientIp = clientIp;
    }

    @Override  // jq.t_2
    public final c0_2 a(t_2.a_2 chain) throws IOException {
        f_2 realChain = (f_2)chain;
        y_2 request = realChain.f;
        y_2.a_2 builder = new y_2.a_2(request);
        AdHeadParam param = (AdHeadParam) AdParamHolder.getInstance().value;
        // The four values are read from the signer's fields as they stand at each call.
        if(this.signer != null) {
            builder.a("base", this.signer.base);
            builder.a("timestamp", String.valueOf(this.signer.timestamp));
            builder.a("nonce", this.signer.nonce);
            builder.a("sign", this.signer.sign);
        }

        // Throws NullPointerException when no head params are set, even if a signer exists.
        Objects.requireNonNull(param);
        if(!TextUtils.isEmpty(null)) {
            builder.a("token", null);
        }

        // The header is sent only when clientIp is non-empty. TextUtils.isEmpty treats null as
        // empty.
        if(!TextUtils.isEmpty(this.clientIp)) {
            builder.a("x-forwarded-for", this.clientIp);
        }

        builder.b();
        return realChain.a(builder.b());
    }
}
