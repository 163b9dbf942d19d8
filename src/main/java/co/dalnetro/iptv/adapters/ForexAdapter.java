/*
 * Binds a list of Forex rows (icon, name, buy and sell values) into a RecyclerView and, every
 * three seconds, moves a highlight to the next row, scrolls to it and repaints the old and new
 * rows. The highlight index is shared between the timer in browseList and onBindViewHolder, which
 * paints that row in the account color and every other row transparent. The owner calls destroy
 * when the screen goes away to end the repeating timer.
 */
package co.dalnetro.iptv.adapters;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.models.Forex;

import java.util.ArrayList;
import java.util.List;

public class ForexAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Delay in milliseconds between two highlight moves.
     */
    private static final int SCHEDULE_TIME = 3000;
    /**
     * Index of the highlighted row, advanced by browseList and read by onBindViewHolder; the
     * modulo in browseList wraps it back to 0.
     */
    private int currentActivePosition = 0;
    private List<Forex> displayList;
    private Activity activity;
    private RecyclerView recyclerView;
    /**
     * The no-argument Handler posts to the looper of the thread that builds the adapter, so the
     * timer runs on that thread, where the RecyclerView calls must also run.
     */
    private final Handler handler = new Handler();

    public ForexAdapter(Activity activity, List<Forex> displayList, RecyclerView recyclerView) {
        // The constructor works on its own copy of the list, while changeList keeps the caller's
        // list itself.
        this.displayList = new ArrayList<>(displayList);
        this.activity = activity;
        this.recyclerView = recyclerView;
        // Starts the highlight loop once per adapter; it reposts itself until destroy() is called.
        browseList();
    }

    /**
     * Replaces the rows and redraws all of them; a null list is accepted and counts as zero items.
     */
    public void changeList(List<Forex> displayList) {
        this.displayList = displayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_forex, parent, false);
        return new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rowViewHolder, int position) {
        RowViewHolder viewHolder = (RowViewHolder) rowViewHolder;
        // Recycled holders may still carry the old highlight, so every bind sets the background
        // either way.
        if (currentActivePosition == position)
            viewHolder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.account));
        else
            viewHolder.itemView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));

        Forex forex = displayList.get(position);
        // The tag stores the row's position for onClick to read back.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);

        viewHolder.icon.setImageResource(forex.getForexIcon());
        viewHolder.name.setText(forex.name);
        // Buy and sell are shown as the raw String.valueOf text, with no number formatting.
        viewHolder.buy.setText(String.valueOf(forex.buy));
        viewHolder.sell.setText(String.valueOf(forex.sell));
    }

    @Override
    public int getItemCount() {
        return displayList == null ? 0 : displayList.size();
    }

    @Override
    public long getItemId(int position) {
        // IDs are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
    }

    class RowViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView buy;
        TextView sell;

        RowViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            buy = itemView.findViewById(R.id.buy);
            sell = itemView.findViewById(R.id.sell);
        }
    }

    /**
     * Stops the highlight loop when the list's screen is destroyed, so it no longer holds the list.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private void browseList() {
        // Each tick advances the highlight by one and wraps, e.g. with 4 items index 3 becomes 4,
        // and 4 % 4 gives 0.
        handler.postDelayed(() -> {
            if (getItemCount() != 0) {
                int lastActivePosition = currentActivePosition;
                currentActivePosition = ++currentActivePosition % getItemCount();
                recyclerView.smoothScrollToPosition(currentActivePosition);

                // Both rows are notified so the old one loses the highlight color and the new one
                // gains it.
                notifyItemChanged(lastActivePosition);
                notifyItemChanged(currentActivePosition);
            }
            // Reposts even when the list is empty, so the highlight starts moving again once items
            // arrive; only destroy ends the chain.
            browseList();
        }, SCHEDULE_TIME);
    }
}
