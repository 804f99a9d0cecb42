/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * an open document.
 */
package com.gensee.pdu;

public class PduDoc {
    private final int docId;

    public PduDoc(int docId) {
        this.docId = docId;
    }

    public int getDocId() {
        return docId;
    }
}
