/*
 * Groups twenty-six named int values in public static fields that other code reads through the
 * class name. The private constructor keeps the class from being instantiated, so it serves only
 * as a namespace.
 */
package com.talrivan.live;

public final class R$anim {
		
	private R$anim() {
		
	}

	/**
	 * All values share the 0x7f01 prefix and rise strictly from here to animRes26, with no
	 * duplicates.
	 */
	public static int animRes1 = 0x7f01000c;
	public static int animRes2 = 0x7f01000d;
	public static int animRes3 = 0x7f01000e;
	public static int animRes4 = 0x7f010012;
	public static int animRes5 = 0x7f010013;
	public static int animRes6 = 0x7f010035;
	public static int animRes7 = 0x7f010036;
	public static int animRes8 = 0x7f010038;
	public static int animRes9 = 0x7f010039;
	public static int animRes10 = 0x7f01003a;
	public static int animRes11 = 0x7f01003b;
	public static int animRes12 = 0x7f010044;
	public static int animRes13 = 0x7f010045;
	public static int animRes14 = 0x7f010062;
	public static int animRes15 = 0x7f010064;
	public static int animRes16 = 0x7f010066;
	public static int animRes17 = 0x7f010067;
	public static int animRes18 = 0x7f01006a;
	public static int animRes19 = 0x7f01006b;
	public static int animRes20 = 0x7f01006c;
	public static int animRes21 = 0x7f01006d;
	public static int animRes22 = 0x7f010078;
	public static int animRes23 = 0x7f010079;
	public static int animRes24 = 0x7f01007a;
	public static int animRes25 = 0x7f01007e;
	public static int animRes26 = 0x7f01007f;
}
