/*
 * Retrofit interface that Helper turns into a client. Each method is asynchronous: it returns void
 * and delivers the parsed body or a RetrofitError to its Callback. Leads are read as a wrapped
 * list, created by POST with the lead as the JSON body, and updated by PUT with the id in the
 * path.
 */
package com.melsalia.leadapphge;

import com.melsalia.leadapphge.model.DemoLeaderboardResponse;
import com.melsalia.leadapphge.model.JobTypesResponse;
import com.melsalia.leadapphge.model.LeaderReport;
import com.melsalia.leadapphge.model.Lead;
import com.melsalia.leadapphge.model.LeadsResponse;
import com.melsalia.leadapphge.model.User;
import com.melsalia.leadapphge.model.status.StatusModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The app's REST server. Every call sends the HTTP Basic header; dates are MM/dd/yyyy and the
 * division is "1" nationwide or "0" the user's office.
 */
public interface RestAPI {

    /**
     * Login uses this call only to test credentials and ignores the body.
     */
    @GET("/user")
    void getUser(@Header("Authorization") String auth, Callback<User> callback);

    @GET("/jobtypes")
    void getJobTypes(@Header("Authorization") String auth, Callback<JobTypesResponse> callback);

    @GET("/statuses")
    void getStatuses(@Header("Authorization") String auth, Callback<StatusModel> callback);

    /**
     * The list arrives wrapped in the leads field of LeadsResponse.
     */
    @GET("/leads")
    void getAllLead(@Header("Authorization") String auth, Callback<LeadsResponse> callback);

    @POST("/leads")
    void addLead(@Header("Authorization") String auth, @Body Lead lead, Callback<Lead> callback);

    @PUT("/leads/{id}")
    void updateLead(@Header("Authorization") String auth, @Path("id") int id, @Body Lead lead, Callback<Lead> callback);

    /**
     * start, end and division are sent as query parameters.
     */
    @GET("/leaderboard/stdl")
    void stdlLeaderboard(@Header("Authorization") String auth, @Query("start") String start,
                         @Query("end") String end, @Query("division") String division,
                         Callback<LeaderReport> callback);

    /**
     * Takes the same parameters as stdlLeaderboard, but its rows come back as
     * DemoLeaderboardReport.
     */
    @GET("/leaderboard/demo")
    void demoLeaderboard(@Header("Authorization") String auth, @Query("start") String start,
                         @Query("end") String end, @Query("division") String division,
                         Callback<DemoLeaderboardResponse> callback);
}
