/*
 * Lets a caller replace the text that a status view shows.
 */
package com.oblelio.views.interfaces;

/**
 * 可以更换文案的状态视图
 */
public interface MessageChangeable {
    void setText(CharSequence text);
}
