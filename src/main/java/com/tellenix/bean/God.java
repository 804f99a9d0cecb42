package com.tellenix.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Base of the beans: Serializable, so beans and doorbells can travel in an Intent, and written to
 * JSON with Gson.
 */
public class God implements Serializable {

    /**
     * Serializes every non-transient field of the runtime subclass, not just the fields of God.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
