/*
 * Callbacks for a screen that can show or hide a loading state and take an integer balance.
 */
package co.dalnetro.iptv.views;

public interface MeView {


    void showLoading();

    void hideLoading();

    void changeBalance(int balance);

}
