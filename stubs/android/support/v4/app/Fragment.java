// Stand-in for the support library's v4 Fragment (not served by any registry here): the framework Fragment,
// which an Activity hosts from a <fragment> tag.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
