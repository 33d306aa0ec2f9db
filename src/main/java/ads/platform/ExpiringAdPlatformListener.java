/*
 * Listener that can also be told that a loaded ad expired; only this type receives notifyExpired.
 */
package ads.platform;

public interface ExpiringAdPlatformListener extends AdPlatformListener {
    void onExpired();
}
