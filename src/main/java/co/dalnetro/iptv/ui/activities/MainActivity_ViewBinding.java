/*
 * Assigns MainActivity's button fields to the views found by resource id, and sets them back to
 * null in unbind. The one-argument constructor searches the window's decor view, while the
 * two-argument one searches any given root view.
 */
package co.dalnetro.iptv.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dalnetro.iptv.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not a Button, and uses the quoted
    // field name in its error message.
    target.link_logout = Utils.findRequiredViewAsType(source, R.id.link_logout, "field 'link_logout'", Button.class);
    target.link_change_language = Utils.findRequiredViewAsType(source, R.id.link_change_language, "field 'link_change_language'", Button.class);
    target.btn_channels = Utils.findRequiredViewAsType(source, R.id.btn_channels, "field 'btn_channels'", Button.class);
    target.btn_vods = Utils.findRequiredViewAsType(source, R.id.btn_vods, "field 'btn_vods'", Button.class);
    target.btn_library = Utils.findRequiredViewAsType(source, R.id.btn_library, "field 'btn_library'", Button.class);
    target.btn_account = Utils.findRequiredViewAsType(source, R.id.btn_account, "field 'btn_account'", Button.class);
    target.beeorder = Utils.findRequiredViewAsType(source, R.id.beeorder, "field 'beeorder'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // unbind may run only once: the target is cleared first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.link_logout = null;
    target.link_change_language = null;
    target.btn_channels = null;
    target.btn_vods = null;
    target.btn_library = null;
    target.btn_account = null;
    target.beeorder = null;
  }
}
