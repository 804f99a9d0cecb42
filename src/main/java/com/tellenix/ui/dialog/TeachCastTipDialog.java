/*
 * Builds a dialog with no title whose only content is a tip TextView, and tapping the text
 * dismisses it. When newInstance was given an anchor view, the window is moved so its top-left
 * corner sits at the anchor's left edge, just under the anchor's bottom.
 */
package com.tellenix.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sytatia.escode.R;

/**
 * A one-tap tip pointing at the live-lessons entry: shown just below the anchor view, closed by a tap.
 */
public class TeachCastTipDialog extends DialogFragment {

    /**
     * Held only in this field and not in the arguments bundle, so an instance the framework
     * recreates has a null anchor and keeps the default window placement.
     */
    private View anchor;

    public static TeachCastTipDialog newInstance(View anchor) {
        TeachCastTipDialog dialog = new TeachCastTipDialog();
        dialog.anchor = anchor;
        return dialog;
    }

    public void show(FragmentManager manager) {
        show(manager, TeachCastTipDialog.class.getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView tip = new TextView(getActivity());
        tip.setText(R.string.teachcast_tip);
        // setPadding takes pixels, not dp.
        tip.setPadding(24, 16, 24, 16);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(tip);
        Window window = dialog.getWindow();
        if (anchor != null && window != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            WindowManager.LayoutParams params = window.getAttributes();
            // TOP|START makes params.x and params.y offsets from the screen's top-left corner. For
            // example, an anchor at (40, 300) that is 80 tall places the tip at (40, 380).
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = location[0];
            params.y = location[1] + anchor.getHeight();
            window.setAttributes(params);
        }
        return dialog;
    }
}
