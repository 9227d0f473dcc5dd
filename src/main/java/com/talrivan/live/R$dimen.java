/*
 * Holds twenty-nine named int values with the 0x7f07 prefix in public static fields, and the
 * private constructor prevents instances. The fields are not final, so their values are read at
 * run time rather than inlined.
 */
package com.talrivan.live;

public final class R$dimen {
		
	private R$dimen() {
		
	}

	/**
	 * The first three values, 0x7f07022c to 0x7f07024e, exceed every later one, so the list is not
	 * in ascending order.
	 */
	public static int dimenRes1 = 0x7f07022c;
	public static int dimenRes2 = 0x7f07023e;
	public static int dimenRes3 = 0x7f07024e;
	public static int dimenRes4 = 0x7f070056;
	
	public static int dimenRes5 = 0x7f07005d;
	
	public static int dimenRes6 = 0x7f0700a9;
	public static int dimenRes7 = 0x7f0700ad;
	
	public static int dimenRes8 = 0x7f0700ae;
	
	public static int dimenRes9 = 0x7f0700b9;
	
	public static int dimenRes10 = 0x7f0700ba;
	
	public static int dimenRes11 = 0x7f0700be;
	
	public static int dimenRes12 = 0x7f0700bf;
	
	public static int dimenRes13 = 0x7f0700c3;
	
	/**
	 * From here the values climb within 0x7f0701c1 to 0x7f0701d4, with gaps such as c3 and c7
	 * absent.
	 */
	public static int dimenRes14 = 0x7f0701c1;

	public static int dimenRes15 = 0x7f0701c2;
	
	public static int dimenRes16 = 0x7f0701c4;
	
	public static int dimenRes17 = 0x7f0701c5;
	
	public static int dimenRes18 = 0x7f0701c6;
	
	public static int dimenRes19 = 0x7f0701c8;
	
	public static int dimenRes20 = 0x7f0701cb;
	
	public static int dimenRes21 = 0x7f0701cc;
	
	public static int dimenRes22 = 0x7f0701cd;
	
	public static int dimenRes23 = 0x7f0701ce;
	
	public static int dimenRes24 = 0x7f0701cf;
	
	public static int dimenRes25 = 0x7f0701d0;
	
	public static int dimenRes26 = 0x7f0701d1;
	
	public static int dimenRes27 = 0x7f0701d2;
	
	public static int dimenRes28 = 0x7f0701d3;
	
	public static int dimenRes29 = 0x7f0701d4;
}
