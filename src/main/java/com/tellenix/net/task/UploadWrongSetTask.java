package com.tellenix.net.task;

import com.tellenix.network.ApiUrls;

/** Sends the questions the user removed from the wrong-answer set (pending rows of table 3). */
public class UploadWrongSetTask extends IdsPostTask {
    /**
     * ids is the comma-separated question id list to remove.
     */
    public UploadWrongSetTask(String ids) {
        super(ApiUrls.DELETE_WRONG_URL, ids);
    }
}
