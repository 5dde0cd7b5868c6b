/*
 * Describes the backend's REST calls for Retrofit, each method mapping to a path relative to the
 * Retrofit base URL. Authenticated calls send the session token as the access_token query
 * parameter rather than a header, and agency-scoped calls add agencyId. Bodies and responses go
 * through the Retrofit converter. Each method returns a Call that does nothing until it is
 * executed or enqueued.
 */
package com.elvitro.inspection.data;

import com.elvitro.inspection.model.BackendInfo;
import com.elvitro.inspection.model.Category;
import com.elvitro.inspection.model.Inspection;
import com.elvitro.inspection.model.InspectionFiles;
import com.elvitro.inspection.model.Template;
import com.elvitro.inspection.model.User;
import com.elvitro.inspection.model.UserSession;
import com.elvitro.inspection.model.Vehicle;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

interface BackendApi {

    @POST("Customers/login")
    Call<UserSession> loginCustomer(@Body JsonObject authenticationPO);

    /**
     * Logout sends only the token; the Void type means any response body is discarded.
     */
    @POST("Customers/logout")
    Call<Void> logoutCustomer(@Query("access_token") String accessToken);

    @POST("Customers")
    Call<User> registerCustomer(@Body JsonObject userPO);

    /**
     * Both confirm and decline are GET requests with the user id in the path, so user 42 gives
     * Customers/42/confirm?access_token=...&agencyId=....
     */
    @GET("Customers/{userId}/confirm")
    Call<Void> confirmCustomer(@Path("userId") int userId, @Query("access_token") String accessToken, @Query("agencyId") long agencyId);

    @GET("Customers/{userId}/decline")
    Call<Void> declineCustomer(@Path("userId") int userId, @Query("access_token") String accessToken, @Query("agencyId") long agencyId);

    @POST("Customers/reset")
    Call<Void> resetCustomerPassword(@Body JsonObject authenticationPO);

    @GET("Info")
    Call<BackendInfo> getInfo(@Query("language") String language);

    @GET("Vehicles")
    Call<List<Vehicle>> getVehicles(@Query("access_token") String accessToken, @Query("agencyId") long agencyId);

    @GET("Categories")
    Call<List<Category>> getCategories(@Query("access_token") String accessToken, @Query("language") String language);

    /**
     * downloadApprovedOnly is sent as approved=true or approved=false.
     */
    @GET("Templates")
    Call<List<Template>> getTemplates(
            @Query("access_token") String accessToken,
            @Query("language") String language,
            @Query("agencyId") long agencyId,
            @Query("approved") boolean downloadApprovedOnly
    );

    /**
     * The body is a prebuilt RequestBody, so the caller chooses its content type, for example
     * multipart file data; the response describes the stored files.
     */
    @POST("Containers/agency/upload")
    Call<InspectionFiles> uploadContainer(@Query("access_token") String accessToken, @Body RequestBody inspectionFilesPO);

    @POST("Inspections")
    Call<Inspection> uploadInspection(@Query("access_token") String accessToken,
                                       @Query("language") String language,
                                       @Body Inspection inspectionPO);

}
