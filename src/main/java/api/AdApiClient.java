package api;

import config.AdConfigHolder;

import fr.y_2;

import gr.f_2;

import interceptor.LoggingInterceptor;

import java.util.concurrent.TimeUnit;

import jq.w_2;

import logging.HttpLogger;

import sdk.AppContext;

/**
 * Lazily created singleton that holds the API service built on a configured HTTP client.
 */
public final class AdApiClient {
    public static volatile AdApiClient instance;

    public final Object api;

    /**
     * The base URL and useIp setting are read once here. Later config changes do not reach an
     * instance that already exists.
     */
    public AdApiClient() {
        super();
        String baseUrl = AppContext.getInstance().baseUrl;
        AuthHeaderInterceptor authInterceptor = new AuthHeaderInterceptor(AppContext.getInstance().getContext(), AdConfigHolder.getInstance().config.getUseIp());
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor(new HttpLogger());
        // The log level is fixed at 4 for every request made through this client.
        loggingInterceptor.level = 4;
        w_2.a_2 clientBuilder = new w_2.a_2();
        clientBuilder.a(authInterceptor);
        clientBuilder.a(loggingInterceptor);
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.b(4L);
        clientBuilder.d(120L);
        clientBuilder.c(60L);
        w_2 client = new w_2(clientBuilder);
        y_2.b_2 builder = new y_2.b_2();
        builder.a(baseUrl);
        builder.b = client;
        f_2 converterFactory = new f_2();
        builder.e.add(converterFactory);
        hr.a_2 callAdapterFactory = hr.a_2.c();
        builder.d.add(callAdapterFactory);
        this.api = (AdApiService) builder.b().b(AdApiService.class);
    }


    public static AdApiClient getInstance() {
        // Double-checked locking: the volatile field makes the fully built client visible to other
        // threads, and the lock ensures only one is created.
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
