package co.dalnetro.iptv.app.api;

import co.dalnetro.iptv.models.Forex;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ForexApi {
    String SERVER_ADDRESS = "http://203.0.113.10/exchange/";

    @GET("?")
    Call<List<Forex>> getForex();
}
