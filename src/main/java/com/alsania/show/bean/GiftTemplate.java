/*
 * Supplies fixed quantity templates and lookups through static methods that forward to a single
 * Companion instance. Two GiftTpls are built lazily on first use and then reused: a count-1 entry,
 * and an all-in entry with count -1 whose note comes from app config. Both carry template id 1029,
 * the same id giftNumToTplsId returns for unlisted amounts. The instance side only holds a
 * numTemplates string, empty by default.
 */
package com.alsania.show.bean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.AppConfig;

/**
 * 写死了些礼物档位
 * */
public abstract class GiftTemplate {
    private String numTemplates = "";

    public String getNumTemplates() {
        return numTemplates;
    }

    public void setNumTemplates(String numTemplates) {
        this.numTemplates = numTemplates;
    }

    public static final Companion Companion = new Companion(null);

    /**
     * The built object is shared, so a change to its fields is seen by every later caller of
     * getTpls1.
     */
    private static final Lazy tpls1Delegate = LazyKt.lazy(() -> {
        final GiftTpls giftTpls = new GiftTpls();
        giftTpls.note = "1";
        giftTpls.count = 1;
        giftTpls.gifttpl_id = 1029;
        return giftTpls;
    });

    private static final Lazy allInDelegate = LazyKt.lazy(() -> {
        final GiftTpls giftTpls = new GiftTpls();
        giftTpls.note =  AppConfig.getStringConfig("room.send.gift.num.select.allin.name");
        // A count of -1 is not positive, so GiftBean.setTpls never selects it as the current index
        // and GiftBean.turnNextIndex steps over it.
        giftTpls.count = -1;
        giftTpls.gifttpl_id = 1029;
        return giftTpls;
    });

    public static final GiftTpls getAllIn() {
        return Companion.getAllIn();
    }

    public static final GiftTpls getTpls1() {
        return Companion.getTpls1();
    }

    public static final String getNote(String note) {
        return Companion.getNote(note);
    }

    public static final int giftNumToTplsId(String gift_num) {
        return Companion.giftNumToTplsId(gift_num);
    }

    public static final class Companion {
        private Companion() {

        }

        public static void getTpls1$annotations() {

        }

        public static void getAllIn$annotations() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        
        public final GiftTpls getAllIn() {
            return (GiftTpls) allInDelegate.getValue();
        }
        
        public final GiftTpls getTpls1() {
            return (GiftTpls) tpls1Delegate.getValue();
        }
        
        /**
         * Returns "自定义" only for the exact string "0"; every other input, including null, gives an
         * empty string.
         */
        public final String getNote(String note) {
            if (!Intrinsics.areEqual((Object) "0", (Object) note)) {
                return "";
            }
            return "自定义";
        }
        
        /**
         * Maps fixed quantity strings to template ids, so "520" gives 1005, and any other amount
         * gives 1029. A null argument throws NullPointerException, as any switch on a null String
         * does.
         */
        public final int giftNumToTplsId(String gift_num) {
            switch (gift_num) {
                case "1":
                    return 1001;
                case "5":
                    return 998;
                case "10":
                    return 999;
                case "20":
                    return 1000;
                case "50":
                    return 1002;
                case "100":
                    return 1003;
                case "299":
                    return 1004;
                case "520":
                    return 1005;
                case "999":
                    return 1006;
                case "1314":
                    return 1007;
                case "3344":
                    return 1008;
                default:
                    return 1029;
            }
        }
    }
}
