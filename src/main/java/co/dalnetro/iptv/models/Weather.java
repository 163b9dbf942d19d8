/*
 * Holds a Celsius temperature and a weather icon code. It also has static Celsius and Fahrenheit
 * converters and a lookup from icon code to drawable.
 */
package co.dalnetro.iptv.models;

import android.support.annotation.DrawableRes;

import co.dalnetro.iptv.R;

import java.io.Serializable;

public class Weather implements Serializable {

    /**
     * Stored in Celsius. Convert with convertCelsiusToFahrenheit when Fahrenheit is needed for
     * display.
     */
    public double temperatureInCelsius;

    /**
     * Code string that getWeatherIcon matches. Its day and night variants end in "d" and "n".
     */
    public String icon;

    public static double convertCelsiusToFahrenheit(double degreesInCelsius) {
        // Multiplies before dividing, in double arithmetic. For example, 100 gives 900 / 5 + 32 =
        // 212.
        return (9*degreesInCelsius)/5 + 32;
    }

    public static double convertFahrenheitToCelsius(double degreesInFahrenheit) {
        // Inverse of the Celsius conversion. For example, 212 gives (212 - 32) * 5 / 9 = 100.
        return (degreesInFahrenheit - 32) * 5 / 9;
    }

    public @DrawableRes int getWeatherIcon() {
        @DrawableRes int icon;
        // The day ("d") and night ("n") forms of each code map to the same drawable. Both "02" and
        // "04" give light clouds. An unknown code falls back to the clear drawable, and a null
        // icon throws a NullPointerException.
        switch (this.icon) {
            case "01d":
            case "01n":
                icon = R.drawable.art_clear;
                break;
            case "02d":
            case "02n":
                icon = R.drawable.art_light_clouds;
                break;
            case "03d":
            case "03n":
                icon = R.drawable.art_clouds;
                break;
            case "04d":
            case "04n":
                icon = R.drawable.art_light_clouds;
                break;
            case "09d":
            case "09n":
                icon = R.drawable.art_rain;
                break;
            case "10d":
            case "10n":
                icon = R.drawable.art_light_rain;
                break;
            case "11d":
            case "11n":
                icon = R.drawable.art_storm;
                break;
            case "13d":
            case "13n":
                icon = R.drawable.art_snow;
                break;
            case "50d":
            case "50n":
                icon = R.drawable.art_fog;
                break;
            default:
                icon = R.drawable.art_clear;
                break;
        }
        return icon;
    }
}
