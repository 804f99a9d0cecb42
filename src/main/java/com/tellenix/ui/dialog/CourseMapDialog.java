/*
 * Introduces the course map in an alert whose open button starts MapActivity and whose other
 * button only closes it. However the dialog goes away, onDismiss stores true under PREF_HAS_SHOW.
 * If a target fragment was set, onDismiss also calls that fragment's onActivityResult with the
 * target request code and RESULT_OK, so the host learns the dialog closed but not which button was
 * used. Show it through show(FragmentManager), which tags it with the class's simple name.
 */
package com.tellenix.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.sytatia.escode.R;
import com.tellenix.ui.activity.MapActivity;
import com.tellenix.util.SharedPrefs;
import com.tellenix.util.tools.ActivityNavigator;

/**
 * Shown once on the video tab: introduces the course map (which can be opened from here). When it
 * closes it is marked as shown and its target fragment gets the result under its request code.
 */
public class CourseMapDialog extends DialogFragment {

    /**
     * Set to true by onDismiss, and is the key for checking whether the dialog has already been
     * seen.
     */
    public static final String PREF_HAS_SHOW = "remind_coursemap_dialog_has_show";

    public static CourseMapDialog newInstance() {
        return new CourseMapDialog();
    }

    public void show(FragmentManager manager) {
        // The tag is the class's simple name, so findFragmentByTag with that name finds an
        // instance that is showing.
        show(manager, CourseMapDialog.class.getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.video_course_map)
                .setMessage(R.string.course_map_dialog_message)
                .setPositiveButton(R.string.course_map_dialog_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity is started from the dialog's host activity; the dialog then
                        // closes and still reaches onDismiss.
                        ActivityNavigator.start(getActivity(), MapActivity.class);
                    }
                })
                .setNegativeButton(R.string.course_map_dialog_know, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs on every dismissal, so either button, back or a touch outside all mark the
        // dialog as shown.
        SharedPrefs.putBoolean(PREF_HAS_SHOW, true);
        Fragment target = getTargetFragment();
        if (target != null) {
            // The result is RESULT_OK with no intent whichever way the dialog closed; if no target
            // was set with setTargetFragment, nothing is told.
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        }
    }
}
