/*
 * A PopupWindow subclass that adds nothing beyond the context constructor.
 */
package com.oblelio.mediaplayer.view;

import android.content.Context;
import android.widget.PopupWindow;

public class DefinitionPopupWindow extends PopupWindow {

    public DefinitionPopupWindow(Context context) {
        super(context);
    }
}
