// Stand-in for the support library's FragmentActivity (not served by any registry here); Glide's overloads name it.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
