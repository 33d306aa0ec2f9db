package app.billing2;

import newsbinding.ItemNewsStyleBinding;

/**
 * Mutable holder; details stays null until it is assigned.
 */
public final class ProductDetailsHolder {

    public ItemNewsStyleBinding details;
}
