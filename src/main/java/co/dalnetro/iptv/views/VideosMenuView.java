/*
 * Callbacks for a screen that can show or hide a loading state and take a list of videos.
 */
package co.dalnetro.iptv.views;

import co.dalnetro.iptv.models.Video;

import java.util.List;

public interface VideosMenuView {


    void showLoading();

    void hideLoading();

    void changeVideos(List<Video> videos);

}
