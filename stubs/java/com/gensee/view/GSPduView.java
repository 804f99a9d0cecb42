/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * a view that shows a document page.
 */
package com.gensee.view;

public interface GSPduView {
}
