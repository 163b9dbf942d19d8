/*
 * A media item that adds no fields of its own to Media.
 */
package co.dalnetro.iptv.models;

import java.io.Serializable;

public class Channel extends Media implements Serializable {

}
