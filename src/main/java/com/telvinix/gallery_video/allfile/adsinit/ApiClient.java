package com.telvinix.gallery_video.allfile.adsinit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

/**
 * Holds one Retrofit-backed client for the whole process. The base URL is fixed by the first
 * getInstance call.
 */
public class ApiClient {
    private static ApiClient instance;
    private Retrofit retrofit;
    /**
     * The same 30-second value is passed to all three builder calls below.
     */
    private long timeoutSeconds = 30;
    private TimeUnit timeUnit = TimeUnit.SECONDS;

    // Private constructor initializes the retrofit instance
    private ApiClient(String baseUrl) {
        // Create OkHttpClient with interceptors and timeouts
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        // Add an interceptor that rebuilds each request from itself before proceeding
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder newRequest = request.newBuilder();
                newRequest.method(request.method(), request.body());
                return chain.proceed(newRequest.build());
            }
        });

        // Set the timeouts
        httpClientBuilder.connectTimeout(timeoutSeconds, timeUnit);
        httpClientBuilder.readTimeout(timeoutSeconds, timeUnit);
        httpClientBuilder.writeTimeout(timeoutSeconds, timeUnit);

        // Build the OkHttpClient
        OkHttpClient httpClient = httpClientBuilder.build();

        // Setup Gson
        com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
        gsonBuilder.setLenient();
        com.google.gson.Gson gson = gsonBuilder.create();

        // Build the Retrofit instance
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl);  // Set the base URL
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));  // Use Gson for JSON parsing
        retrofitBuilder.client(httpClient);  // Set the OkHttpClient with timeout settings

        retrofit = retrofitBuilder.build();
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
        return retrofit.create(AdsService.class);
    }
}
