/*
 * Declares two Retrofit GET calls, the store home at "main" and a package's detail page under its
 * folder path segment; both request caching for 86400 seconds, one day.
 */
package com.evberen.api;

import com.evlalor.editor.decorate.ResourceDetailResponse;
import com.evlalor.editor.decorate.StoreHomeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface StoreStickerApi {

    @GET("main")
    @Headers({"Cache-Control: public, max-age=86400"})
    Call<StoreHomeResponse> getStoreHomeResources();

    @GET("{folder}/detailpage")
    @Headers({"Cache-Control: public, max-age=86400"})
    Call<ResourceDetailResponse> getResourceDetail(@Path("folder") String folder);
}
