/*
 * Shows exchange rates that ForexPresenter delivers in a vertical RecyclerView, with a progress
 * bar toggled around loading. onViewCreated wires the adapter and layout manager before it creates
 * the presenter, so deliveries always find a ready list. Tearing down the view releases the
 * presenter and then the adapter. empty_view is only ever hidden here, on the first non-empty
 * delivery.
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
import co.dalnetro.iptv.adapters.ForexAdapter;
import co.dalnetro.iptv.models.Forex;
import co.dalnetro.iptv.presenters.ForexPresenter;
import co.dalnetro.iptv.views.ForexView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the exchange rates that ForexPresenter pushes; ForexAdapter moves a highlight down the rows.
 */
public class ForexFragment extends Fragment implements ForexView {

    @BindView(R.id.forex_list)
    RecyclerView forex_list;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.empty_view)
    TextView empty_view;

    ForexPresenter presenter;
    ForexAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forex, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is handed the RecyclerView itself and has its own destroy, which runs when
        // the view is torn down.
        adapter = new ForexAdapter(getActivity(), new ArrayList<>(), forex_list);
        forex_list.setAdapter(adapter);
        // LinearLayoutManager with only a context lays the rows out vertically.
        forex_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created last because its callbacks write into adapter and the progress bar, which must
        // already be set up.
        presenter = new ForexPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.destroy();
        // Both are released with the view, presenter first, so no further delivery reaches an
        // adapter that is being destroyed.
        adapter.destroy();
    }

    @Override
    public void showLoading() {
        // Only the progress bar changes, so rows already shown stay visible during a reload.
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
    public void changeForex(List<Forex> forex) {
        if (forex.size() > 0) {
            empty_view.setVisibility(View.GONE);
            // The delivered list is passed on as it is, with no copy made here.
            adapter.changeList(forex);
        }
    }

}
