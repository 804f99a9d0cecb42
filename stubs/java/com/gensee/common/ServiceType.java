/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * the kind of Gensee service joined.
 */
package com.gensee.common;

public enum ServiceType {
    TRAINING
}
