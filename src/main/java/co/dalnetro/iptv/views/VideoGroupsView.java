/*
 * Callbacks for a screen that can show or hide a loading state and take video groups.
 */
package co.dalnetro.iptv.views;

import co.dalnetro.iptv.models.VideoGroup;

import java.util.List;

public interface VideoGroupsView {

    void showLoading();

    void hideLoading();

    void changeGroups(List<VideoGroup> groups);

}
