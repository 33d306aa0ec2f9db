package com.jalvator.ads.admob;

import java.util.Map;
import java.util.TreeMap;

/**
 * How one AdMob ad unit fills at the floor prices it was asked with: loads and fills per floor
 * (rounded to the cent), and the highest floor that ever filled.
 */
public final class AdmobFillRateInstance {
    public final String adId;
    private final TreeMap<Double, int[]> floors = new TreeMap<>();
    private double highPriceSeg = 0.01;

    public AdmobFillRateInstance(String adId) {
        this.adId = adId;
    }

    public synchronized void record(double floor, boolean filled) {
        double key = Math.round(floor * 100) / 100.0;
        int[] c = floors.get(key);
        if (c == null) {
            c = new int[2];
            floors.put(key, c);
        }
        c[0]++;
        if (filled) {
            c[1]++;
            if (key > highPriceSeg) {
                highPriceSeg = key;
            }
        }
    }

    /** The highest floor that filled so far, 0.01 before any fill. */
    public synchronized double getHighPriceSeg() {
        return highPriceSeg;
    }

    /** The highest floor whose fill rate is at least fillRate, 0.01 when none is. */
    public synchronized double getFloor(double fillRate) {
        double floor = 0.01;
        for (Map.Entry<Double, int[]> e : floors.entrySet()) {
            int[] c = e.getValue();
            if ((double) c[1] / c[0] >= fillRate) {
                floor = e.getKey();
            }
        }
        return floor;
    }
}
