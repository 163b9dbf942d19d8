package co.dalnetro.iptv.app.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;

public interface WeatherApi {
    String SERVER_ADDRESS = "http://203.0.113.10/weather/";

    @GET("?")
    Call<JsonObject> getWeather();
}
