package ads.model;

import appenders.StringAppender;

import builders.LogBuilder;

public final class AdHeadParam {
    public String url;
    public String key;
    public String appLang;
    public String appId;
    public String adAppId;

    @Override
    public final String toString() {
        StringBuilder builder = LogBuilder.start("AdHeadParam{url='");
        StringAppender.append(builder, this.url, '\'', ", key='");
        StringAppender.append(builder, this.key, '\'', ", app_lang='");
        StringAppender.append(builder, this.appLang, '\'', ", app_id='");
        StringAppender.append(builder, this.appId, '\'', ", ad_app_id='");
        // The token always prints as 'null'. The other fields print as given, with snake_case
        // labels.
        return builder.append(this.adAppId).append('\'').append(", token='").append((String) null).append('\'')
                .append('}').toString();
    }
}
