package com.sytatia.event;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Builds an Android Dialog for the given activity; DialogEvent requires it of its subclasses.
 */
public interface DialogFactory {
    Dialog createDialog(AppCompatActivity activity);
}
