/*
 * Shows the account balance: the screen builds a MePresenter after binding its views, receives
 * balance updates through changeBalance, and calls the presenter's destroy when the activity is
 * destroyed. Loading calls are ignored, so the screen shows no progress indicator.
 */
package co.dalnetro.iptv.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.app.AppActivity;
import co.dalnetro.iptv.presenters.MePresenter;
import co.dalnetro.iptv.views.MeView;

public class AccountActivity extends AppActivity implements MeView {
	MePresenter presenter;
	
	@BindView(R.id.balance) TextView balance;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);
        
        // Created after ButterKnife.bind so that balance is bound before the presenter can deliver
        // a value.
        presenter = new MePresenter(this);
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.destroy();
	}
	@Override
	public void showLoading() {
		
	}
	@Override
	public void hideLoading() {
		
	}
	@Override
	public void changeBalance(int balance) {
		// The caption and the latest balance, so a refresh replaces the number.
		this.balance.setText(TextUtils.concat(getString(R.string.balance), ": ", String.valueOf(balance)));
	}
}
