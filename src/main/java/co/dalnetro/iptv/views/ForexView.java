/*
 * Callbacks for a screen that can show or hide a loading state and take forex entries.
 */
package co.dalnetro.iptv.views;

import co.dalnetro.iptv.models.Forex;

import java.util.List;

public interface ForexView {


    void showLoading();

    void hideLoading();

    void changeForex(List<Forex> forex);

}
