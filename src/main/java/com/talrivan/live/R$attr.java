/*
 * Holds no values; its private constructor blocks any instance.
 */
package com.talrivan.live;

public final class R$attr {
		
	private R$attr() {
		
	}
	
}
