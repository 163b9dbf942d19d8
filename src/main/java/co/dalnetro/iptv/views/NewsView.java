/*
 * Callbacks for a screen that can show or hide a loading state and take news items.
 */
package co.dalnetro.iptv.views;

import co.dalnetro.iptv.models.News;

import java.util.List;

public interface NewsView {


    void showLoading();

    void hideLoading();

    void changeNews(List<News> news);

}
