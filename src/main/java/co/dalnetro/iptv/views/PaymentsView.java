/*
 * Callbacks for a screen that can show or hide a loading state and take payment records.
 */
package co.dalnetro.iptv.views;

import co.dalnetro.iptv.models.Payment;

import java.util.List;

public interface PaymentsView {


    void showLoading();

    void hideLoading();

    void changePayments(List<Payment> payments);

}
