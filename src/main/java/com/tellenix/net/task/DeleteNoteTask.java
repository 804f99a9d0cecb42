package com.tellenix.net.task;

import com.tellenix.network.ApiUrls;

/** Sends the questions the user removed from favorites (pending rows of table 1, other operflags). */
public class DeleteNoteTask extends IdsPostTask {
    public DeleteNoteTask(String ids) {
        // The ids string is passed to IdsPostTask unchanged.
        super(ApiUrls.DELETE_FAVORITE_URL, ids);
    }
}
