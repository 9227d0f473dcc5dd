package com.alsania.domain;

/**
 * An entry of a room's fans rank: the user it is about.
 */
public class FansRankItem {
    public int uid;

    public int getUid() {
        return uid;
    }
}
