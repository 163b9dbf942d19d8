/*
 * Declares one Retrofit GET that returns a list of Forex entries under BASE_ADDRESS plus
 * "exchange/".
 */
package co.dalnetro.iptv.app.api;

import co.dalnetro.iptv.models.Forex;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ForexApi {
    String SERVER_ADDRESS = AppApi.BASE_ADDRESS + "exchange/";

    @GET("?")
    Call<List<Forex>> getForex();
}
