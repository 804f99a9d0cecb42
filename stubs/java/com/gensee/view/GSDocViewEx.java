/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * the extended document view.
 */
package com.gensee.view;

public interface GSDocViewEx {
}
