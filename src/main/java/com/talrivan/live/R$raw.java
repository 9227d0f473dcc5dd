/*
 * Holds a table of public static int fields that other code reads through the class name; the
 * class itself never reads or changes them.
 */
package com.talrivan.live;

public final class R$raw {
   public static int rawResourceIdOne = 2131689472;
   public static int rawResourceIdTwo = 2131689473;
    public static int rawResourceIdThree = 2131689474;
    public static int rawResourceIdFour = 2131689475;
    public static int rawResourceIdFive = 2131689476;

    public static int rawResourceIdSix = 2131689477;


    /**
     * Values skip ahead here and again further down, so a field's value cannot be derived from its
     * place in the list.
     */
    public static int rawResourceIdSeven = 2131689485;
    public static int rawResourceIdEight = 2131689486;



    public static int rawResourceIdNine = 2131689494;
    public static int rawResourceIdTen = 2131689495;
    public static int rawResourceIdEleven = 2131689496;



    public static int rawResourceIdTwelve = 2131689497;
    public static int rawResourceIdThirteen = 2131689498;



    public static int rawResourceIdFourteen = 2131689499;
    public static int rawResourceIdFifteen = 2131689500;
    public static int rawResourceIdSixteen = 2131689501;
    public static int rawResourceIdSeventeen = 2131689502;
    /**
     * The private constructor stops instances being made, so all access is static.
     */
    private R$raw() {
    }
}
