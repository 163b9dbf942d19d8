/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package co.dalnetro.iptv;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "sy.inet.iptv.permission.C2D_MESSAGE";
  }
}
