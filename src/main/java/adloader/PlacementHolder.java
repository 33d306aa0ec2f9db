package adloader;

import adrequest.AdCacheItem;

/**
 * Pairs a placement id with its cache item, which stays null until it is assigned.
 */
public final class PlacementHolder {
    public String placementId;
    public AdCacheItem adData;

    public PlacementHolder(String placementId) {
        this.placementId = placementId;
    }
}
