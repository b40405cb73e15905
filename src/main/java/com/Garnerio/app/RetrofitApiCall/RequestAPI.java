/*
 * Retrofit interface posting record queries to the public database path.
 */
package com.Garnerio.app.RetrofitApiCall;

import com.Garnerio.app.responseModels.CommonDataResponse;
import com.Garnerio.app.responseModels.CommonRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RequestAPI {
    final String key="/database/1/YOUR_CLOUDKIT_CONTAINER_ID/production/public/records/query?";

    /**
     * The token travels as the ckAPIToken query parameter; the CommonRequest becomes the request
     * body.
     */
    @POST(key)
    public Call<CommonDataResponse> postRecordRequest(@Query("ckAPIToken") String ckAPIToken, @Body CommonRequest json);
}
