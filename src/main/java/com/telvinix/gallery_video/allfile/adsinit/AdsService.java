package com.telvinix.gallery_video.allfile.adsinit;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface AdsService {

    /**
     * The full endpoint is passed as si. key is appended without encoding, so it must arrive
     * already encoded.
     */
    @POST
    Call<AdsResponse> fetchConfig(@Url String si, @Query("package") String packg, @Query("app_status") int app_status,
                                  @Query(value = "key", encoded = true) String key);
}
