package ads.util;

/**
 * Shared middle of the ad loaders' failure messages: appends the ad id, a label, the code and the
 * next label, and hands the builder back for the message text.
 */
public final class AdFailureMessage {
    private AdFailureMessage() {
    }

    public static StringBuilder appendIdAndCode(StringBuilder message, Object adId, String codeLabel, Object code, String messageLabel) {
        return message.append(adId).append(codeLabel).append(code).append(messageLabel);
    }
}
