// Stand-in for the support library's RecyclerView (not served by any registry here): a ListView that shows
// its Adapter's rows, recycling their ViewHolders, and scrolls to a position.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

public class RecyclerView extends ListView {

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        setAdapter(adapter.rows);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
    }

    public void addItemDecoration(DividerItemDecoration decoration) {
    }

    public abstract static class Adapter {
        private final BaseAdapter rows = new BaseAdapter() {
            private final Map<View, ViewHolder> holders = new HashMap<>();

            @Override
            public int getCount() {
                return getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return Adapter.this.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = holders.get(convertView);
                if (holder == null) {
                    // The view type is always 0; the support library passes
                    // getItemViewType(position) and can inflate different row kinds.
                    holder = onCreateViewHolder(parent, 0);
                    holders.put(holder.itemView, holder);
                }
                onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return position;
        }

        public void notifyDataSetChanged() {
            rows.notifyDataSetChanged();
        }

        public void notifyItemChanged(int position) {
            // Every row is refreshed, where the support library's RecyclerView rebinds only the
            // given position.
            rows.notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
