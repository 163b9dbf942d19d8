/*
 * Callbacks for a screen that can show or hide a loading state and take one weather object rather
 * than a list.
 */
package co.dalnetro.iptv.views;

import co.dalnetro.iptv.models.Weather;

public interface WeatherView {


    void showLoading();

    void hideLoading();

    void changeWeather(Weather weather);

}
