/*
 * Holds four named int values with the 0x7f03 prefix, read statically and never instantiated.
 */
package com.talrivan.live;

public final class R$array {
		
	private R$array() {
		
	}
	
	public static int arrayRes1 = 0x7f030000;
	public static int arrayRes2 = 0x7f03000f;
	public static int arrayRes3 = 0x7f030010;
	public static int arrayRes4 = 0x7f030011;

}
