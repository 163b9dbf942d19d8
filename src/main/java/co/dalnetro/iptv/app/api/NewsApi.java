package co.dalnetro.iptv.app.api;

import co.dalnetro.iptv.models.News;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface NewsApi {
    String SERVER_ADDRESS = "http://203.0.113.10/news/";

    @GET("?")
    Call<List<News>> getNews();
}
