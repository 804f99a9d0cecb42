/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * an annotation on a page.
 */
package com.gensee.pdu;

public abstract class AbsAnno {
}
