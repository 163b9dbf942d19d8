/*
 * Binds Subscription records into a RecyclerView, showing for each one its source's display name,
 * start and expiry dates, and the amount of its payment. The constructor copies the given list,
 * while changeList swaps in the caller's list and redraws every row. Rows carry their position as
 * a tag and the adapter as their click listener.
 */
package co.dalnetro.iptv.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.models.Subscription;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionsAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<Subscription> displayList;
    private Activity activity;

    public SubscriptionsAdapter(Activity activity, List<Subscription> displayList) {
        this.displayList = new ArrayList<>(displayList);

        this.activity = activity;
    }

    /**
     * A null list is accepted and makes getItemCount return 0.
     */
    public void changeList(List<Subscription> displayList) {
        this.displayList = displayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_subscription, parent, false);
        return new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rowViewHolder, int position) {
        RowViewHolder viewHolder = (RowViewHolder) rowViewHolder;

        Subscription subscription = displayList.get(position);
        // The tag stores the position for onClick to read back.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);

        // Each subscription needs a non-null source and payment, or these reads throw during
        // binding.
        viewHolder.subscription.setText(subscription.source.getDisplayName());
        viewHolder.start_date.setText(subscription.start_date);
        viewHolder.expiry_date.setText(subscription.expiry_date);
        // The payment amount is shown as its raw String.valueOf text.
        viewHolder.amount.setText(String.valueOf(subscription.payment.amount));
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
        TextView subscription;
        TextView start_date;
        TextView expiry_date;
        TextView amount;

        RowViewHolder(View itemView) {
            super(itemView);
            subscription = itemView.findViewById(R.id.subscription);
            start_date = itemView.findViewById(R.id.start_date);
            expiry_date = itemView.findViewById(R.id.expiry_date);
            amount = itemView.findViewById(R.id.amount);
        }
    }
}
