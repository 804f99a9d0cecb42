package com.tellenix.net.task;

import com.tellenix.network.ApiUrls;

/** Sends the questions the user added to favorites (pending rows of table 1, operflag 1). */
public class UploadNoteTask extends IdsPostTask {
    /**
     * ids is the comma-separated question id list posted as questionIds.
     */
    public UploadNoteTask(String ids) {
        super(ApiUrls.SUBMIT_FAVORITE_URL, ids);
    }
}
