/*
 * Event holding one public String message that the constructor sets and callers may overwrite.
 */
package com.alsania.eventbus;

public class MessageEvent {
	public String message;

	public MessageEvent(String message) {
		this.message = message;
	}
}
