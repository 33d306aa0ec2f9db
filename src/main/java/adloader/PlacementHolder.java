package adloader;

import data.AdData;

/**
 * Pairs a placement id with its AdData, which stays null until it is assigned.
 */
public final class PlacementHolder {
    public String placementId;
    public AdData adData;

    public PlacementHolder(String placementId) {
        this.placementId = placementId;
    }
}
