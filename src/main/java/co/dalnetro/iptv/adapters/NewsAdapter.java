/*
 * Binds News items into a RecyclerView as title and date rows and, every three seconds, moves a
 * highlight one row down, wrapping to the top, while scrolling the list to follow it.
 * onBindViewHolder reads the same highlight index that the timer in browseList writes, coloring
 * that row and clearing the others. The owner calls destroy to end the self-reposting timer.
 */
package co.dalnetro.iptv.adapters;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.models.News;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Delay in milliseconds between two highlight moves.
     */
    private static final int SCHEDULE_TIME = 3000;
    private int currentActivePosition = 0;
    private List<News> displayList;
    private Activity activity;
    private RecyclerView recyclerView;
    /**
     * Bound to the looper of the constructing thread, which runs the timer and its RecyclerView
     * calls.
     */
    private final Handler handler = new Handler();

    public NewsAdapter(Activity activity, List<News> displayList, RecyclerView recyclerView) {
        this.displayList = new ArrayList<>(displayList);
        this.activity = activity;
        this.recyclerView = recyclerView;
        // Starts the highlight loop; it keeps reposting until destroy clears the handler.
        browseList();
    }

    /**
     * Keeps the caller's list itself, unlike the constructor's copy; null counts as zero items.
     */
    public void changeList(List<News> displayList) {
        this.displayList = displayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news, parent, false);
        return new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rowViewHolder, int position) {
        RowViewHolder viewHolder = (RowViewHolder) rowViewHolder;
        // The background is set on every bind because recycled holders may still show an earlier
        // highlight.
        if (currentActivePosition == position)
            viewHolder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.account));
        else
            viewHolder.itemView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));

        News news = displayList.get(position);
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);

        viewHolder.title.setText(news.title);
        // Shows only the first 26 characters of pubDate, so each pubDate needs at least 26
        // characters or substring throws.
        viewHolder.pubDate.setText(news.pubDate.substring(0, 26));
    }

    @Override
    public int getItemCount() {
        return displayList == null ? 0 : displayList.size();
    }

    @Override
    public long getItemId(int position) {
        // IDs are plain positions and shift when the list changes.
        return position;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
    }

    class RowViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView pubDate;

        RowViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            pubDate = itemView.findViewById(R.id.date);
        }
    }

    /**
     * Stops the highlight loop when the list's screen is destroyed, so it no longer holds the list.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private void browseList() {
        // With 5 items, index 4 is incremented to 5 and 5 % 5 wraps it to 0.
        handler.postDelayed(() -> {
            if (getItemCount() != 0) {
                int lastActivePosition = currentActivePosition;
                currentActivePosition = ++currentActivePosition % getItemCount();
                recyclerView.smoothScrollToPosition(currentActivePosition);

                // Old and new rows are both rebound so exactly those two backgrounds change.
                notifyItemChanged(lastActivePosition);
                notifyItemChanged(currentActivePosition);
            }
            // Reposts whether or not the list is empty.
            browseList();
        }, SCHEDULE_TIME);
    }
}
