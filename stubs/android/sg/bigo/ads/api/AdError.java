// Stand-in for the Bigo Ads SDK, an ad service that is not rebuilt here.
// Why a load or a show failed: a code and a message.
package sg.bigo.ads.api;

public class AdError {
    public static final int ERROR_CODE_NO_FILL = 1001;
    public static final int ERROR_CODE_AD_DISABLE = 1005;

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
