// Stand-in for the support library's LinearLayoutManager (not served by any registry here): the stand-in
// RecyclerView is a ListView, which lays its rows out vertically.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
    }
}
