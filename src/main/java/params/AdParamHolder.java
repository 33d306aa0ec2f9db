package params;

/**
 * Holds the header values (ads.model.AdHeadParam) the mediation client signs its requests with;
 * null until the SDK is started.
 */
public final class AdParamHolder {
    private static final AdParamHolder INSTANCE = new AdParamHolder();

    public volatile Object value;

    private AdParamHolder() {
    }

    public static AdParamHolder getInstance() {
        return INSTANCE;
    }
}
