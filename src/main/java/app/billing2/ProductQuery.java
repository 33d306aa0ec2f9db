/*
 * Describes a product lookup by type and ids, built and checked through Builder. build rejects an
 * empty type or a missing or empty id list, then derives a hash from both. equals and hashCode
 * compare only that hash.
 */
package app.billing2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class ProductQuery {

    public int hash;

    public static final class Builder {

        public String productType;

        public List<String> productIds;

        public Builder() {
            // Queries default to the "subs" type unless the caller changes it.
            this.productType = "subs";
        }

        public final ProductQuery build() {
            int count;
            List<String> list = this.productIds;
            if (list != null) {
                count = list.size();
            } else {
                count = 0;
            }
            // A null id list counts as zero ids; for example, a type of "subs" with no ids throws
            // with "productType = subs, count = 0".
            if (TextUtils.isEmpty(this.productType) || count == 0) {
                throw new RuntimeException("PaySDK Query Product productType = " + this.productType + ", count = " + count);
            }
            ProductQuery productQuery = new ProductQuery(this);
            // For type "subs" and ids ["a","b"], the hashed string is
            // "productType=subs,productId=a,b,"; the ids ["b","a"] give a different string, so id
            // order matters.
            StringBuilder builder = new StringBuilder("productType=");
            builder.append(this.productType);
            builder.append(",productId=");
            if (this.productIds != null) {
                for (int index = 0; index < this.productIds.size(); index++) {
                    builder.append(this.productIds.get(index));
                    builder.append(",");
                }
            }
            // Queries with the same type and ids compare equal.
            productQuery.hash = builder.toString().hashCode();
            builder.setLength(0);
            return productQuery;
        }
    }

    public ProductQuery(Builder builder) {
        String unused = builder.productType;
        // new ArrayList throws on a null list; build has already ruled that out.
        new ArrayList<>(builder.productIds);
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProductQuery)) {
            return false;
        }
        ProductQuery productQuery = (ProductQuery) obj;
        if (this.hash != productQuery.hash) {
            z = false;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
