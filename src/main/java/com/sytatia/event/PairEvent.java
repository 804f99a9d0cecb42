package com.sytatia.event;

import android.util.Pair;

/**
 * Wraps an Android Pair of an Integer and a String, read through getPair().
 */
public class PairEvent extends BaseEvent {

    private Pair<Integer, String> pair;

    public PairEvent(Pair<Integer, String> pair) {
        this.pair = pair;
    }

    public Pair<Integer, String> getPair() {
        return pair;
    }

}
