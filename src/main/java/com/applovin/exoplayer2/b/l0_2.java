package com.applovin.exoplayer2.b;

/**
 * Shared middle of the ad loaders' failure messages: appends the ad id, a label, the code and the
 * next label, and hands the builder back for the message text.
 */
public final class l0_2 {
    private l0_2() {
    }

    public static StringBuilder c(StringBuilder message, Object adId, String codeLabel, Object code, String messageLabel) {
        return message.append(adId).append(codeLabel).append(code).append(messageLabel);
    }
}
