package com.alsania.domain;

/**
 * The gameConf of a red packet settings reply, as the show room reads it.
 */
public class GameConfig extends StringFieldsBean {

    public String getMoney() {
        return money;
    }
}
