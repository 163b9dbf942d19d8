/*
 * Callbacks for a screen that can show or hide a loading state, take a list of videos, and be told
 * whether a purchase succeeded or failed.
 */
package co.dalnetro.iptv.views;

import co.dalnetro.iptv.models.Video;

import java.util.List;

public interface VideoDetailsView {

    void showLoading();

    void hideLoading();

    void changeVideos(List<Video> videos);

    void purchaseSuccess();

    void purchaseFailed();
}
