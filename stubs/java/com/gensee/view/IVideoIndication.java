/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * a view that video is drawn into.
 */
package com.gensee.view;

public interface IVideoIndication {
}
