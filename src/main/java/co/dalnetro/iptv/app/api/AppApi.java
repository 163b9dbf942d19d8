/*
 * Declares the Retrofit endpoints of the main IPTV service: login, account info, media library,
 * channels, VOD browsing, subscriptions, payments, purchase, activity reporting and an update
 * check. Each method returns an unexecuted Retrofit Call whose body becomes model lists or a raw
 * Gson JsonObject.
 */
package co.dalnetro.iptv.app.api;

import co.dalnetro.iptv.models.Channel;
import co.dalnetro.iptv.models.Subscription;
import co.dalnetro.iptv.models.Video;
import co.dalnetro.iptv.models.VideoGroup;

import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AppApi {
    /**
     * The iptv.base.address system property can override this address. It is read once, when the
     * interface is initialised, and ends in a slash so that the appended segments form valid
     * paths.
     */
    String BASE_ADDRESS = System.getProperty("iptv.base.address", "http://203.0.113.10/");
    /**
     * ForexApi, NewsApi and WeatherApi build on BASE_ADDRESS too, so one property change moves all
     * four services.
     */
    String SERVER_ADDRESS = BASE_ADDRESS + "v2.1/";

    @FormUrlEncoded
    @POST("auth/client")
    Call<JsonObject> auth(@Field("username") String username, @Field("password") String password);

    @GET("me")
    Call<JsonObject> getMe();

    @GET("subscriptions/media?source_type=media")
    Call<List<Video>> getLibrary();

    @GET("subscriptions/media?source_type=package")
    Call<List<Channel>> getChannels();

    @FormUrlEncoded
    @POST("vod")
    Call<List<VideoGroup>> getVod(@Field("search_dir") String searchDirectory);

    /**
     * getVod and getVideos post the same form to the same path and differ only in how the response
     * is typed.
     */
    @FormUrlEncoded
    @POST("vod")
    Call<List<Video>> getVideos(@Field("search_dir") String searchDirectory);

    @GET("subscriptions")
    Call<List<Subscription>> getSubscriptions();

    @GET("payments")
    Call<JsonObject> getPayments();

    /**
     * mediumId fills the {medium} path segment.
     */
    @GET("purchase/{medium}")
    Call<JsonObject> purchaseVideo(@Path("medium") Integer mediumId);

    @FormUrlEncoded
    @POST("activity")
    Call<JsonObject> sendActivity(@Field("activity_type") String activityType, @Field("source_id") int sourceId);

    @GET("update/170020103/inet")
    Call<JsonObject> checkUpdate();
}
