package com.alsania.show.bean;

/**
 * The reply to sending a pack gift: the balance after it.
 */
public class Res {
    private Gifts gifts;

    public Gifts getGifts() {
        return gifts;
    }

    public static class Gifts {
        private int money;

        public int getMoney() {
            return money;
        }
    }
}
