/*
 * Shows the weather as an icon and a whole-degree Celsius temperature, pushed by WeatherPresenter
 * through the WeatherView callbacks. Until the first changeWeather only the empty view is visible;
 * after it, the icon and temperature replace it. The presenter lives from onViewCreated to
 * onDestroyView.
 */
package co.dalnetro.iptv.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.models.Weather;
import co.dalnetro.iptv.presenters.WeatherPresenter;
import co.dalnetro.iptv.views.WeatherView;

public class WeatherFragment extends Fragment implements WeatherView {

    @BindView(R.id.empty_view)
    TextView empty_view;
    @BindView(R.id.weather_icon)
    ImageView weather_icon;
    @BindView(R.id.weather_temperature)
    TextView weather_temperature;
    @BindView(R.id.loading)
    ProgressBar loading;

    WeatherPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new WeatherPresenter(this);
        // Start state: no data shown, only the empty message.
        weather_icon.setVisibility(View.GONE);
        weather_temperature.setVisibility(View.GONE);
        empty_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the presenter together with the views it updates.
        presenter.destroy();
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void changeWeather(Weather weather) {
        // The model supplies a drawable resource id for this weather.
        weather_icon.setImageResource(weather.getWeatherIcon());
        // The cast drops the fraction toward zero: 21.7 becomes "21° C" and -3.8 becomes "-3° C".
        weather_temperature.setText(TextUtils.concat(String.valueOf((int) weather.temperatureInCelsius), "° C"));
        weather_icon.setVisibility(View.VISIBLE);
        weather_temperature.setVisibility(View.VISIBLE);
        empty_view.setVisibility(View.GONE);
    }

}
