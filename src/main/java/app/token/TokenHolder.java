/*
 * Value holder for one nullable token string. Equality, hash code and string form all depend only
 * on that token. Because the field is public and mutable, changing it also changes hashCode, so it
 * must not change while the holder sits in a hash-based collection.
 */
package app.token;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

@KeepForSdk
public final class TokenHolder {

    @Nullable
    public String token;

    @Override
    public final boolean equals(@Nullable Object obj) {
        // Also rejects null, since instanceof is false for it.
        if (!(obj instanceof TokenHolder)) {
            return false;
        }
        TokenHolder tokenHolder = (TokenHolder) obj;
        // Objects.equal treats two null tokens as equal.
        return Objects.equal(this.token, tokenHolder.token);
    }

    @Override
    public final int hashCode() {
        // Hashes a one-element array: a null token gives 31 * 1 + 0 = 31, otherwise 31 +
        // token.hashCode().
        return Arrays.hashCode(new Object[]{this.token});
    }

    @NonNull
    @Override
    public final String toString() {
        Objects.ToStringHelper toStringHelper = new Objects.ToStringHelper(this);
        toStringHelper.add("token", this.token);
        return toStringHelper.toString();
    }

    @KeepForSdk
    public TokenHolder(@Nullable String str) {
        this.token = str;
    }
}
