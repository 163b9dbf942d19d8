/*
 * Holds one currency exchange quote parsed from JSON: a pair name and its buy and sell rates. The
 * only logic is getForexIcon, which turns the pair name into a flag drawable so the UI needs no
 * currency mapping of its own.
 */
package co.dalnetro.iptv.models;

import android.support.annotation.DrawableRes;

import co.dalnetro.iptv.R;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Forex implements Serializable{

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("buy")
    public float buy;

    @Expose
    @SerializedName("sell")
    public float sell;

    public
    @DrawableRes
    int getForexIcon() {
        @DrawableRes int icon;
        // The icon is chosen by the first currency of the pair, so "EUR-SYP" and "EUR-USD" both
        // give the euro drawable. Any other name, such as "CHF-USD", falls back to the dollar
        // drawable. A null name throws a NullPointerException, because Java switches on String
        // cannot take null.
        switch (name) {
            case "USD-SYP":
                icon = R.drawable.usd;
                break;
            case "EUR-SYP":
            case "EUR-USD":
                icon = R.drawable.eur;
                break;
            case "GBP-SYP":
            case "GBP-USD":
                icon = R.drawable.gbp;
                break;
            case "JPY-SYP":
            case "JPY-USD":
                icon = R.drawable.jpy;
                break;
            case "CAD-SYP":
            case "CAD-USD":
                icon = R.drawable.cad;
                break;
            case "CNH-SYP":
            case "CNH-USD":
                icon = R.drawable.cnh;
                break;
            default:
                icon = R.drawable.usd;
                break;
        }
        return icon;
    }
}
