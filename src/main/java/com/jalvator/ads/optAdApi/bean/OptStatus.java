package com.jalvator.ads.optAdApi.bean;

/**
 * Outcome of a load as reported to the load listeners.
 */
public enum OptStatus {
    STATUS_SUCCESS,
    STATUS_FAILED
}
