/*
 * Marker type with no state; the type itself is the whole message.
 */
package com.elterel.healthyhelpers.event;

public class HideItemEvent {
}
