/*
 * Holds a product type string copied from its Builder, which defaults to "subs".
 */
package app.billing2;

public final class ProductType {

    public final String type;

    public static final class Builder {

        public String type = "subs";
    }

    public ProductType(Builder builder) {
        this.type = builder.type;
    }
}
