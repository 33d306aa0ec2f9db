/*
 * Plain mutable holder for five header strings, which toString prints in a key='value' form using
 * snake_case labels for the language and id fields.
 */
package ads.model;

public final class AdHeadParam {
    public String url;
    public String key;
    public String appLang;
    public String appId;
    public String adAppId;

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("AdHeadParam{url='");
        builder.append(this.url).append('\'').append(", key='");
        builder.append(this.key).append('\'').append(", app_lang='");
        builder.append(this.appLang).append('\'').append(", app_id='");
        builder.append(this.appId).append('\'').append(", ad_app_id='");
        // A token entry is always appended, and appending a null String prints it as token='null'.
        return builder.append(this.adAppId).append('\'').append(", token='").append((String) null).append('\'')
                .append('}').toString();
    }
}
