/*
 * Retrofit service for the backend endpoints covering session sync, login, signup, password
 * recovery and session finalizing. Each call returns an RxJava Observable that wraps the server's
 * Response envelope.
 */
package com.ixnelix.android.api;

import androidx.annotation.Keep;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

@Keep
public interface IxneLixApi {
   /**
    * Passing null for updatedTimestamp makes Retrofit leave the query parameter out.
    */
   @GET("session")
   Observable<Response<List<Object>>> getUpdatedRecordings(@Query("updatedTimestamp") Long updatedTimestamp);

   @POST("session")
   Observable<Response<List<Object>>> saveRecording(@Body SaveRecordingRequest request);

   @POST("users/login")
   Observable<Response<UserSession>> login(@Body LoginRequest request);

   @POST("users/signup")
   Observable<Response<UserSession>> signup(@Body SignupRequest request);

   @POST("recover")
   Observable<Response> recoverPassword(@Body RecoverPasswordRequest request);

   @POST("session/finalize")
   Observable<Response<Object>> finalizeSession(@Body FinalizeSessionRequest request);
}
