package com.telvinix.gallery_video.allfile.adsinit;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface AdsService {

    /**
     * The full endpoint is passed as url. key is appended without encoding, so it must arrive
     * already encoded.
     */
    @POST
    Call<AdsResponse> fetchConfig(@Url String url, @Query("package") String packageName, @Query("app_status") int appStatus,
                                  @Query(value = "key", encoded = true) String key);
}
