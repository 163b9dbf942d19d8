/*
 * Feeds VideoGroup items into a GridView as cells showing a fixed folder picture above the group's
 * name, and animates the selected cell. The constructor attaches this adapter to the grid, sets a
 * staggered entry animation, and installs a selection listener that shares selectedGridItem and
 * firstTimeSelected with scaleGridItem. After the first selection, each new selection scales the
 * new cell up and the previous one down; when nothing is selected, only the previous cell shrinks.
 */
package co.dalnetro.iptv.adapters;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.models.VideoGroup;

import java.util.ArrayList;
import java.util.List;

public class VideoGroupsAdapter extends BaseAdapter {
    private List<VideoGroup> displayList;
    private Activity activity;
    /**
     * The cell currently scaled up, or null when none is.
     */
    private View selectedGridItem;
    /**
     * True until the first selection event, which is skipped.
     */
    private boolean firstTimeSelected;

    public VideoGroupsAdapter(Activity activity, List<VideoGroup> displayList, GridView gridView) {
        // Works on a copy of the given list; changeList later keeps the caller's list itself.
        this.displayList = new ArrayList<>(displayList);
        this.activity = activity;
        gridView.setAdapter(this);

        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.grid_item_anim);
        // Cells start 0.2 of the animation's length later per column and per row, giving a
        // diagonal entry sweep.
        GridLayoutAnimationController controller = new GridLayoutAnimationController(anim, 0.2f, 0.2f);
        gridView.setLayoutAnimation(controller);

        selectedGridItem = null;
        firstTimeSelected = true;

        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback only clears the flag, so the grid's first reported selection
                // is not scaled.
                if (firstTimeSelected)
                    firstTimeSelected = !firstTimeSelected;
                else
                    scaleGridItem(view);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Null shrinks the previous cell and leaves nothing selected.
                scaleGridItem(null);
            }
        });
    }

    /**
     * The old cell plays scale_out and the new one scale_in; fill-after keeps each at its end
     * size. With a null view only the shrink runs and selectedGridItem becomes null.
     */
    private void scaleGridItem(View view) {
        if (selectedGridItem != null) {
            Animation gridItemAnimOut = AnimationUtils.loadAnimation(selectedGridItem.getContext(), R.anim.scale_out);
            selectedGridItem.startAnimation(gridItemAnimOut);
            gridItemAnimOut.setFillAfter(true);
        }

        selectedGridItem = view;
        if (selectedGridItem != null) {
            Animation gridItemAnimIn = AnimationUtils.loadAnimation(selectedGridItem.getContext(), R.anim.scale_in);
            selectedGridItem.startAnimation(gridItemAnimIn);
            gridItemAnimIn.setFillAfter(true);
        }
    }

    /**
     * Replaces the items and redraws the grid; null gives zero items.
     */
    public void changeList(List<VideoGroup> displayList) {
        this.displayList = displayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayList == null ? 0 : displayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null list; a bad position still throws from List.get.
        return displayList == null ? null : displayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new vertical, centered cell on every call, with 50 pixels of bottom padding.
        LinearLayout row = new LinearLayout(activity);
        AbsListView.LayoutParams rowParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(rowParams);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 0, 0, 50);

        ImageView icon = new ImageView(activity);
        // The folder picture is fixed at 242 by 350 pixels and cropped to fill that box.
        icon.setLayoutParams(new AbsListView.LayoutParams(242, 350));
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Every group shows the same folder drawable; only the caption differs.
        icon.setImageResource(R.drawable.folder);

        TextView label = new TextView(activity);
        // The caption is 200 pixels wide and wraps onto more lines as needed.
        label.setLayoutParams(new AbsListView.LayoutParams(200, AbsListView.LayoutParams.WRAP_CONTENT));
        label.setPadding(2, 2, 2, 2);
        label.setGravity(Gravity.CENTER);
        label.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        label.setText(displayList.get(position).name);

        row.addView(icon);
        row.addView(label);
        return row;
    }
}
