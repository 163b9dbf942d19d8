/*
 * Binds Payment records into a RecyclerView, one inflated row_payment row per payment showing its
 * id, amount and created_at text. The constructor copies the given list, while changeList swaps in
 * the caller's list and redraws every row. Each row carries its position as a tag and the adapter
 * as its click listener.
 */
package co.dalnetro.iptv.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.models.Payment;

import java.util.ArrayList;
import java.util.List;

public class PaymentsAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<Payment> displayList;
    private Activity activity;

    public PaymentsAdapter(Activity activity, List<Payment> displayList) {
        this.displayList = new ArrayList<>(displayList);

        this.activity = activity;
    }

    /**
     * A null list is accepted and makes getItemCount return 0.
     */
    public void changeList(List<Payment> displayList) {
        this.displayList = displayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_payment, parent, false);
        return new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rowViewHolder, int position) {
        RowViewHolder viewHolder = (RowViewHolder) rowViewHolder;

        Payment payment = displayList.get(position);
        // The tag stores the position for onClick to read back.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);

        // Numbers are turned into text with String.valueOf, with no formatting.
        viewHolder.payment_id.setText(String.valueOf(payment.id));
        viewHolder.amount.setText(String.valueOf(payment.amount));
        // created_at is shown as the text it already holds.
        viewHolder.created_at.setText(payment.created_at);
    }

    @Override
    public int getItemCount() {
        return displayList == null ? 0 : displayList.size();
    }

    @Override
    public long getItemId(int position) {
        // IDs are plain positions, so they change when the list does.
        return position;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
    }

    class RowViewHolder extends RecyclerView.ViewHolder {
        TextView payment_id;
        TextView amount;
        TextView created_at;

        RowViewHolder(View itemView) {
            super(itemView);
            payment_id = itemView.findViewById(R.id.payment_id);
            amount = itemView.findViewById(R.id.amount);
            created_at = itemView.findViewById(R.id.created_at);
        }
    }
}
