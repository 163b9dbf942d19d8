/*
 * Shows payments that PaymentsPresenter delivers in a vertical RecyclerView, with a progress bar
 * around loading. Setup attaches adapter and layout manager before creating the presenter, so its
 * deliveries can be written straight into the adapter. Only the presenter is released when the
 * view is torn down; this adapter takes no list view and has no destroy call here. The empty view
 * is hidden on the first non-empty list.
 */
package co.dalnetro.iptv.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.adapters.PaymentsAdapter;
import co.dalnetro.iptv.models.Payment;
import co.dalnetro.iptv.presenters.PaymentsPresenter;
import co.dalnetro.iptv.views.PaymentsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the payments that PaymentsPresenter pushes.
 */
public class PaymentsFragment extends Fragment implements PaymentsView {

    @BindView(R.id.payments_list)
    RecyclerView payments_list;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.empty_view)
    TextView empty_view;

    PaymentsPresenter presenter;
    PaymentsAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payments, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Unlike the news and forex adapters, this one is not given the RecyclerView.
        adapter = new PaymentsAdapter(getActivity(), new ArrayList<>());
        payments_list.setAdapter(adapter);
        // With only a context, LinearLayoutManager lays the payments out as a vertical list.
        payments_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created last, once the adapter it writes into is attached to the list.
        presenter = new PaymentsPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter with the view, since its callbacks touch the progress bar and
        // list.
        presenter.destroy();
    }

    @Override
    public void showLoading() {
        // Rows already shown stay visible while the spinner runs.
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    /**
     * An empty result keeps the previous list, as SubscriptionsFragment does.
     */
    @Override
    public void changePayments(List<Payment> payments) {
        if (payments.size() > 0) {
            empty_view.setVisibility(View.GONE);
            // The delivered list is handed over as it is, not copied.
            adapter.changeList(payments);
        }
    }

}
