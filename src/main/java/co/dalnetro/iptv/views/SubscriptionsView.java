/*
 * Callbacks for a screen that can show or hide a loading state and take a list of subscriptions.
 */
package co.dalnetro.iptv.views;

import co.dalnetro.iptv.models.Subscription;

import java.util.List;

public interface SubscriptionsView {


    void showLoading();

    void hideLoading();

    void changeSubscriptions(List<Subscription> subscriptions);

}
