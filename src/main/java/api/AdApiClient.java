/*
 * Builds one shared Retrofit client for the ad endpoints in AdApiService and returns it through a
 * lazily created singleton. The constructor reads the base URL and context from AppContext and the
 * useIp setting from AdConfigHolder. All three must be ready before the first getInstance call,
 * and the cached client does not see later changes to them. Requests pass through the header
 * interceptor and then full-body logging, and the client adds RxJava 2 call adapting and Gson
 * conversion.
 */
package api;

import ads.config.AdConfigHolder;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import ads.core.AppContext;

public final class AdApiClient {
    /**
     * Volatile so that a thread which sees a non-null value in the unlocked first check of
     * getInstance also sees a fully built client.
     */
    public static volatile AdApiClient instance;

    public final Object api;

    public AdApiClient() {
        super();
        String baseUrl = AppContext.getInstance().baseUrl;
        AuthHeaderInterceptor authInterceptor = new AuthHeaderInterceptor(AppContext.getInstance().getContext(), AdConfigHolder.getInstance().config.getUseIp());
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT);
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Order matters because OkHttp runs application interceptors in the order they are added,
        // so the logger records the headers the auth interceptor has just set.
        clientBuilder.addInterceptor(authInterceptor);
        clientBuilder.addInterceptor(loggingInterceptor);
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(4L, unit);
        clientBuilder.readTimeout(120L, unit);
        clientBuilder.writeTimeout(60L, unit);
        OkHttpClient client = clientBuilder.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(client);
        RxJava2CallAdapterFactory converterFactory = RxJava2CallAdapterFactory.create();
        builder.addCallAdapterFactory(converterFactory);
        retrofit2.converter.gson.GsonConverterFactory callAdapterFactory = retrofit2.converter.gson.GsonConverterFactory.create();
        builder.addConverterFactory(callAdapterFactory);
        this.api = (AdApiService) builder.build().create(AdApiService.class);
    }


    public static AdApiClient getInstance() {
        if(AdApiClient.instance == null) {
            synchronized(AdApiClient.class) {
                if(AdApiClient.instance == null) {
                    AdApiClient.instance = new AdApiClient();
                }
            }
        }

        return AdApiClient.instance;
    }
}
