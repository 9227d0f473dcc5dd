/*
 * Holds fifty-nine named int values that share the 0x7f06 prefix and are reached through static
 * fields, since the private constructor prevents instances. The fields are not final, so they are
 * not compile-time constants. Callers read the current value at run time instead of having it
 * inlined, and these names cannot be used as switch case labels.
 */
package com.talrivan.live;

public final class R$color {
	
	/**
	 * Private so no instance is ever created; every member here is static.
	 */
	private R$color() {
		
	}
	

	/**
	 * The values are unique but not sorted by field number, so code that searches them must not
	 * assume ascending order.
	 */
	public static int colorRes1 = 0x7f0600d7;
	public static int colorRes2 = 0x7f0600d8;
	public static int colorRes3 = 0x7f0600d9;
	
	public static int colorRes4 = 0x7f0600da;
	
	public static int colorRes5 = 0x7f06010e;
	
	public static int colorRes6 = 0x7f06010f;
	
	public static int colorRes7 = 0x7f060110;
	
	public static int colorRes8 = 0x7f060111;
	
	public static int colorRes9 = 0x7f060112;
	
	public static int colorRes10 = 0x7f06012d;
	
	public static int colorRes11 = 0x7f06012e;
	public static int colorRes12 = 0x7f06012f;

	public static int colorRes13 = 0x7f060131;
	
	public static int colorRes14 = 0x7f060133;

	public static int colorRes15 = 0x7f060136;
	
	public static int colorRes16 = 0x7f060137;
	
	public static int colorRes17 = 0x7f060138;
	
	public static int colorRes18 = 0x7f06013d;
	
	public static int colorRes19 = 0x7f06013f;
	
	public static int colorRes20 = 0x7f060140;
	
	public static int colorRes21 = 0x7f060164;
	public static int colorRes22 = 0x7f060199;
	
	public static int colorRes23 = 0x7f06019f;
	public static int colorRes24 = 0x7f0601a0;
	
	public static int colorRes25 = 0x7f0601e7;
	
	public static int colorRes26 = 0x7f0601ea;
	
	/**
	 * From colorRes27 to colorRes40 the values alternate between the low 0x7f0600xx range and the
	 * higher 0x7f0601xx and 0x7f0602xx range. For example, colorRes27 is 0x7f060000 while
	 * colorRes28 is 0x7f0601ef.
	 */
	public static int colorRes27 = 0x7f060000;
	public static int colorRes28 = 0x7f0601ef;
	
	public static int colorRes29 = 0x7f060007;
	
	public static int colorRes30 = 0x7f0601f4;
	
	public static int colorRes31 = 0x7f060009;
	
	public static int colorRes32 = 0x7f06025c;
	
	public static int colorRes33 = 0x7f06000a;
	
	public static int colorRes34 = 0x7f060263;
	
	public static int colorRes35 = 0x7f060026;
	
	public static int colorRes36 = 0x7f06027c;
	public static int colorRes37 = 0x7f060035;
	
	public static int colorRes38 = 0x7f06027d;
	
	public static int colorRes39 = 0x7f060041;
	
	public static int colorRes40 = 0x7f060281;

	public static int colorRes41 = 0x7f06004b;
	
	public static int colorRes42 = 0x7f06004c;
	
	public static int colorRes43 = 0x7f06004d;
	
	public static int colorRes44 = 0x7f060055;
	
	public static int colorRes45 = 0x7f06005a;
	
	public static int colorRes46 = 0x7f06005b;
	
	public static int colorRes47 = 0x7f060061;
	
	public static int colorRes48 = 0x7f060065;
	
	public static int colorRes49 = 0x7f06006a;
	
	public static int colorRes50 = 0x7f06006b;
	
	public static int colorRes51 = 0x7f06006f;
	
	
	public static int colorRes52 = 0x7f060071;
	
	
	public static int colorRes53 = 0x7f060072;
	
	
	
	public static int colorRes54 = 0x7f060082;
	public static int colorRes55 = 0x7f060087;
	public static int colorRes56 = 0x7f06008a;
	
	public static int colorRes57 = 0x7f06008d;



    /**
     * The last two fields continue the low range, ending at 0x7f060093.
     */
    public static int colorRes58 = 0x7f060092;

    public static int colorRes59 = 0x7f060093;

}
