/*
 * Callbacks for a screen that can show or hide a loading state and take a list of channels.
 */
package co.dalnetro.iptv.views;

import co.dalnetro.iptv.models.Channel;

import java.util.List;

public interface ChannelsMenuView {


    void showLoading();

    void hideLoading();

    void changeChannels(List<Channel> channels);

}
