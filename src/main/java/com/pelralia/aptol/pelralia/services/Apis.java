/*
 * Declares the Retrofit endpoints under the ERNotional path, resolved against whatever base URL
 * the Retrofit instance is built with. gettoken posts credentials as JSON to get a Token_response.
 * The electors download and both uploads take an Authorization header value that callers pass on
 * each call.
 */
package com.pelralia.aptol.pelralia.services;

import com.pelralia.aptol.pelralia.Models.Data_Update_Response;
import com.pelralia.aptol.pelralia.Models.Epic_Post_Body;
import com.pelralia.aptol.pelralia.Models.New_offline_data;
import com.pelralia.aptol.pelralia.Models.Token_model_post;
import com.pelralia.aptol.pelralia.Models.Token_response;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Apis {

    //-----------------------------Retrofit Api calls-------------------------------------------//


    @Headers("Content-Type:application/json")
    @POST("ERNotional/GetAccessToken")
    Call<Token_response>gettoken(@Body Token_model_post tokenModel);

    /**
     * Credentials and app version travel as query parameters. The raw ResponseBody is returned
     * unparsed, so the caller must read and decode it, and close it when done.
     */
    @GET("ERNotional/BLOData?")
    Call<ResponseBody> get_blo_data(@Query("username") String username,
                                      @Query("password") String password,
                                      @Query("versionId") String appVersion);

    @GET("ERNotional/ElectorsData?")
    Call<ResponseBody> get_electoral_data(@Query("username") String username,
                                          @Query("password") String password,
                                          @Query("versionId") String appVersion,
                                          @Header("Authorization") String authorization);



    /**
     * Uploads the whole list in one request, and the server replies with a list of
     * Data_Update_Response items.
     */
    @POST("ERNotional/postNotionalHouseNumber")
    Call<List<Data_Update_Response> > post_method(
                                                  @Body List<Epic_Post_Body>body,
                                                  @Header("Authorization") String authorization
    );

    /**
     * Same request shape as post_method, but the body is a list of New_offline_data and the path
     * is PostNotInPart.
     */
    @POST("ERNotional/PostNotInPart")
    Call<List<Data_Update_Response> > post_method_other_part(
            @Body List<New_offline_data>body,
            @Header("Authorization") String authorization
    );



}
