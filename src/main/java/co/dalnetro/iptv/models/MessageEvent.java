/*
 * Fixed set of event constants for menu visibility, channel stepping, the back key, subscription
 * expiry and logout.
 */
package co.dalnetro.iptv.models;

import java.io.Serializable;

@SuppressWarnings("SpellCheckingInspection")
public enum MessageEvent implements Serializable{
    SHOW_CHANNELS_MENU,
    HIDE_CHANNELS_MENU,
    VIDEO_GROUPS_FRAGMENT_BACK_KEY_PRESSED,
    SUBSCRIPTION_EXPIRED,
    LOGOOUT,
    NEXT_CHANNEL,
    PREVIOUS_CHANNEL,
}
