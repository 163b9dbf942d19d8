/*
 * Shows headlines that NewsPresenter delivers in a vertical RecyclerView, with a progress bar
 * shown while loading. Setup wires adapter and layout manager first and creates the presenter
 * last, so its first delivery has somewhere to go. When the view is torn down, the presenter and
 * then the adapter are destroyed. The empty view is hidden on the first non-empty list and never
 * shown again by this class.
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
import co.dalnetro.iptv.adapters.NewsAdapter;
import co.dalnetro.iptv.models.News;
import co.dalnetro.iptv.presenters.NewsPresenter;
import co.dalnetro.iptv.views.NewsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the headlines that NewsPresenter pushes; NewsAdapter moves a highlight down the rows.
 */
public class NewsFragment extends Fragment implements NewsView {

    @BindView(R.id.news_list)
    RecyclerView news_list;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.empty_view)
    TextView empty_view;

    NewsPresenter presenter;
    NewsAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Receives the RecyclerView itself and needs destroy when the view goes away.
        adapter = new NewsAdapter(getActivity(), new ArrayList<>(), news_list);
        news_list.setAdapter(adapter);
        // A LinearLayoutManager built from a context alone stacks rows vertically.
        news_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created after the adapter is attached, since changeNews writes into the adapter.
        presenter = new NewsPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Presenter first, so it stops delivering before the adapter is destroyed.
        presenter.destroy();
        adapter.destroy();
    }

    @Override
    public void showLoading() {
        // Only the spinner shows; existing headlines stay on screen beneath it while a reload
        // runs.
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
    public void changeNews(List<News> news) {
        if (news.size() > 0) {
            empty_view.setVisibility(View.GONE);
            // The delivered list goes to the adapter without a copy.
            adapter.changeList(news);
        }
    }

}
