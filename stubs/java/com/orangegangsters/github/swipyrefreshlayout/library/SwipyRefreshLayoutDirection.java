/*
 * Stand-in for SwipyRefreshLayout's pull direction (see SwipyRefreshLayout.java here); the
 * stand-in pulls from the top only.
 */
package com.orangegangsters.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection {
    /**
     * Only TOP exists here; the library's enum also has BOTTOM and BOTH.
     */
    TOP
}
