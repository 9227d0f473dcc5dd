/*
 * Event wrapping one public, mutable String message set by the constructor.
 */
package com.alsania.eventbus;

public class FloatButtonEvent {
	public String message;

	public FloatButtonEvent(String message) {
		this.message = message;
	}
}
