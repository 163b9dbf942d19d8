// Stand-in for the support library's DividerItemDecoration (not served by any registry here): the stand-in
// RecyclerView is a ListView, which draws the theme's divider between its rows.
package android.support.v7.widget;

import android.content.Context;

public class DividerItemDecoration {
    public static final int VERTICAL = 1;

    public DividerItemDecoration(Context context, int orientation) {
    }
}
