/*
 * Declares one Retrofit GET that returns a list of News items under BASE_ADDRESS plus "news/".
 */
package co.dalnetro.iptv.app.api;

import co.dalnetro.iptv.models.News;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface NewsApi {
    String SERVER_ADDRESS = AppApi.BASE_ADDRESS + "news/";

    @GET("?")
    Call<List<News>> getNews();
}
