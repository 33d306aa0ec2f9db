/*
 * Immutable billing settings, copied from a Builder's product type and home view model.
 */
package app.billing2;

import pay.HomeViewModel;

import java.util.Objects;

import services.ServiceHolder;

public final class BillingConfig {

    public final ProductType productType;

    public final HomeViewModel homeViewModel;

    public BillingConfig(Builder builder) {
        this.productType = builder.productType;
        this.homeViewModel = builder.homeViewModel;
        // Throws NullPointerException if ServiceHolder.instance is not yet set, so a config cannot
        // be built before that service exists.
        Objects.requireNonNull(ServiceHolder.instance);
    }

    public static final class Builder {

        public ProductType productType;

        public HomeViewModel homeViewModel;
    }
}
