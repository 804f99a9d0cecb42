/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * a document page.
 */
package com.gensee.pdu;

public class PduPage {
}
