/*
 * Declares one Retrofit GET that returns raw weather JSON under BASE_ADDRESS plus "weather/".
 */
package co.dalnetro.iptv.app.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;

public interface WeatherApi {
    String SERVER_ADDRESS = AppApi.BASE_ADDRESS + "weather/";

    @GET("?")
    Call<JsonObject> getWeather();
}
