/*
 * Value object for a paid ad event, holding amount, currency, precision, network name and
 * precision type. The constructor sets all five, and the fields stay public and mutable.
 */
package ads.model;

public final class AdPaid {
    public double paidValue;
    public String currency;
    public int precision;
    public String networkName;
    public int precisionType;

    public AdPaid(double paidValue, String currency, int precision, String networkName, int precisionType) {
        this.paidValue = paidValue;
        this.currency = currency;
        this.precision = precision;
        this.networkName = networkName;
        this.precisionType = precisionType;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("AdPaid{paid_value=");
        builder.append(this.paidValue);
        builder.append(", currency='");
        builder.append(this.currency).append('\'').append(", precision=");
        builder.append(this.precision);
        // networkName and precisionType are not included in the printed text.
        builder.append('}');
        return builder.toString();
    }
}
