package com.elvitro.inspection.data;

import com.elvitro.inspection.model.BackendInfo;
import com.elvitro.inspection.model.Category;
import com.elvitro.inspection.model.Inspection;
import com.elvitro.inspection.model.InspectionFiles;
import com.elvitro.inspection.model.Template;
import com.elvitro.inspection.model.User;
import com.elvitro.inspection.model.UserSession;
import com.elvitro.inspection.model.Vehicle;

import f.ab;

import i.b.t;

import java.util.List;

/**
 * Retrofit declaration of the backend endpoints; most calls pass the session access token as a
 * query parameter.
 */
interface BackendApi {

    /**
     * Login takes a raw JSON body so credentials need no dedicated model class.
     */
    @i.b.o(a = "Customers/login")
    i.b_2<UserSession> loginCustomer(@i.b.a_2 com.google.gson.o authenticationPO);

    @i.b.o(a = "Customers/logout")
    i.b_2<Void> logoutCustomer(@t(a = "access_token") String accessToken);

    @i.b.o(a = "Customers")
    i.b_2<User> registerCustomer(@i.b.a_2 com.google.gson.o userPO);

    /**
     * Confirm and decline act on a user within a given agency, both identified in the query and
     * path.
     */
    @i.b.f_2(a = "Customers/{userId}/confirm")
    i.b_2<Void> confirmCustomer(@i.b.s(a = "userId") int userId, @t(a = "access_token") String accessToken, @t(a = "agencyId") long agencyId);

    @i.b.f_2(a = "Customers/{userId}/decline")
    i.b_2<Void> declineCustomer(@i.b.s(a = "userId") int userId, @t(a = "access_token") String accessToken, @t(a = "agencyId") long agencyId);

    @i.b.o(a = "Customers/reset")
    i.b_2<Void> resetCustomerPassword(@i.b.a_2 com.google.gson.o authenticationPO);

    @i.b.f_2(a = "Info")
    i.b_2<BackendInfo> getInfo(@t(a = "language") String language);

    @i.b.f_2(a = "Vehicles")
    i.b_2<List<Vehicle>> getVehicles(@t(a = "access_token") String accessToken, @t(a = "agencyId") long agencyId);

    @i.b.f_2(a = "Categories")
    i.b_2<List<Category>> getCategories(@t(a = "access_token") String accessToken, @t(a = "language") String language);

    /**
     * With approved true only approved templates are requested.
     */
    @i.b.f_2(a = "Templates")
    i.b_2<List<Template>> getTemplates(
            @t(a = "access_token") String accessToken,
            @t(a = "language") String language,
            @t(a = "agencyId") long agencyId,
            @t(a = "approved") boolean downloadApprovedOnly
    );

    /**
     * Uploads the inspection files as a raw request body and returns the stored file descriptors.
     */
    @i.b.o(a = "Containers/agency/upload")
    i.b_2<InspectionFiles> uploadContainer(@t(a = "access_token") String accessToken, @i.b.a_2 ab inspectionFilesPO);

    /**
     * The language parameter accompanies the upload so server messages come back localised.
     */
    @i.b.o(a = "Inspections")
    i.b_2<Inspection> uploadInspection(@t(a = "access_token") String accessToken,
                                       @t(a = "language") String language,
                                       @i.b.a_2 Inspection inspectionPO);

}
