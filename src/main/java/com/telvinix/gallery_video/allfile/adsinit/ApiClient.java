package com.telvinix.gallery_video.allfile.adsinit;

import h.c0;
import h.e0;
import h.g0;
import h.z;

import java.util.concurrent.TimeUnit;

import k.u;

/**
 * Holds one Retrofit-backed client for the whole process. The base URL is fixed by the first
 * getInstance call.
 */
public class ApiClient {
    private static ApiClient instance;
    private u retrofit;
    /**
     * The same 30-second value is passed to all three builder calls below.
     */
    private long timeoutSeconds = 30;
    private TimeUnit timeUnit = TimeUnit.SECONDS;

    // Private constructor initializes the retrofit instance
    private ApiClient(String baseUrl) {
        // Create OkHttpClient with interceptors and timeouts
        c0.a httpClientBuilder = new c0.a();

        // Add an interceptor that rebuilds each request from itself before proceeding
        httpClientBuilder.a(new z() {
            @Override
            public g0 a(z.a chain) {
                e0 request = chain.e();
                e0.a newRequest = request.h();
                newRequest.d(request.g(), request.a());
                return chain.a(newRequest.a());
            }
        });

        // Set the timeouts
        httpClientBuilder.c(timeoutSeconds, timeUnit);
        httpClientBuilder.H(timeoutSeconds, timeUnit);
        httpClientBuilder.I(timeoutSeconds, timeUnit);

        // Build the OkHttpClient
        c0 httpClient = httpClientBuilder.b();

        // Setup Gson
        e.b.c.f_2 gsonBuilder = new e.b.c.f_2();
        gsonBuilder.c();
        e.b.c.e_2 gson = gsonBuilder.b();

        // Build the Retrofit instance
        u.b retrofitBuilder = new u.b();
        retrofitBuilder.b(baseUrl);  // Set the base URL
        retrofitBuilder.a(k.z.a.a.f(gson));  // Use Gson for JSON parsing
        retrofitBuilder.f(httpClient);  // Set the OkHttpClient with timeout settings

        retrofit = retrofitBuilder.d();
    }

    // Singleton pattern to ensure only one instance of ApiClient
    public static synchronized ApiClient getInstance(String baseUrl) {
        // Later calls with a different baseUrl get the existing instance, and their URL is
        // ignored.
        if (instance == null) {
            instance = new ApiClient(baseUrl);
        }
        return instance;
    }

    // Method to get the AdsService instance
    public AdsService getApiService() {
        return retrofit.b(AdsService.class);
    }
}
