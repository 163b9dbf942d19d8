/*
 * Shows Subscription items in a vertical list with dividers, filled by SubscriptionsPresenter
 * through the SubscriptionsView callbacks. The adapter starts empty and changeSubscriptions hands
 * it new contents, while showLoading and hideLoading toggle the progress bar. The presenter lives
 * from onViewCreated to onDestroyView.
 */
package co.dalnetro.iptv.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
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
import co.dalnetro.iptv.adapters.SubscriptionsAdapter;
import co.dalnetro.iptv.models.Subscription;
import co.dalnetro.iptv.presenters.SubscriptionsPresenter;
import co.dalnetro.iptv.views.SubscriptionsView;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionsFragment extends Fragment implements SubscriptionsView {

    @BindView(R.id.subscriptions_list)
    RecyclerView subscriptions_list;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.empty_view)
    TextView empty_view;

    SubscriptionsPresenter presenter;
    SubscriptionsAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscriptions, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is attached before the presenter is created, so any callback from the
        // presenter has a list to fill.
        adapter = new SubscriptionsAdapter(getActivity(), new ArrayList<>());
        subscriptions_list.setAdapter(adapter);
        presenter = new SubscriptionsPresenter(this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        subscriptions_list.setLayoutManager(linearLayoutManager);
        subscriptions_list.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the creation in onViewCreated, so the presenter's lifetime matches the views
        // it updates.
        presenter.destroy();
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void changeSubscriptions(List<Subscription> subscriptions) {
        // An empty result changes nothing: the empty view stays as it was and the adapter keeps
        // its earlier rows. A list of three hides the empty view and shows three rows.
        if (subscriptions.size() > 0) {
            empty_view.setVisibility(View.GONE);
            adapter.changeList(subscriptions);
        }
    }

}
