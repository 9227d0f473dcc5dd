/*
 * Event with no fields or state; posting it conveys only its type.
 */
package com.alsania.eventbus;

@SuppressWarnings("unused")
public final class OAIDEvent {
	public OAIDEvent() { }
}
