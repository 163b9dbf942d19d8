/*
 * Fetches the current weather every ten minutes and passes its temperature and icon to the view.
 * The constructor starts the cycle, each run fetches and then reposts itself on a Handler, and
 * destroy empties that Handler's queue to end the loop.
 */
package co.dalnetro.iptv.presenters;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.Weather;
import co.dalnetro.iptv.views.WeatherView;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeatherPresenter {
	private WeatherView view;
	private final Handler handler = new Handler();
	private static final int SCHEDULE_TIME = 600000;  // 10 minutes

	public WeatherPresenter(WeatherView view) {
		this.view = view;
		scheduleGetWeather();
	}

	private void scheduleGetWeather() {
		getWeather();
		// The next run is posted as soon as the fetch is enqueued, not when it completes, so runs
		// stay 600000 ms apart whatever the response time.
		handler.postDelayed(this::scheduleGetWeather, SCHEDULE_TIME);
	}

	/**
	 * Stops the repeating fetch when the screen is destroyed, so it no longer holds the view.
	 */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}

	private void getWeather() {
		view.showLoading();
		Call<JsonObject> call = AppManager.getInstance().getWeatherApi().getWeather();
		call.enqueue(new Callback<JsonObject>() {
		    @Override
		    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
		        JsonObject res = response.body();
		        if (res != null && response.isSuccessful()) {
		        	Weather weather = new Weather();
		        	// The body must hold a "main" object with "temp" and a non-empty "weather"
		        	// array whose first entry has "icon"; the temperature is stored exactly as
		        	// received.
		        	JsonObject main = res.get("main").getAsJsonObject();
		        	weather.temperatureInCelsius = main.get("temp").getAsDouble();
		        	weather.icon = res.get("weather").getAsJsonArray().get(0).getAsJsonObject().get("icon").getAsString();
		            view.changeWeather(weather);
		            view.hideLoading();
		        } else {
		        	onFailure(null, null);
		        }
		    }

		    @Override
		    public void onFailure(@Nullable Call<JsonObject> call, @Nullable Throwable t) {
		    	view.hideLoading();
		    }
		});
	}
}
