/*
 * Shows a yes/no confirmation built with AlertDialog.Builder inside a DialogFragment. Only the yes
 * answer is passed back to the host, through DeleteObjectInterface.
 */
package com.raltaza.tamilcalendar2015.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.raltaza.tamilcalendar2015.R;

/**
 * Asks to confirm a delete; yes calls the hosting activity's confirmDelete, no just closes.
 */
public class DeleteItemDialog extends DialogFragment {

    /**
     * The host activity has to implement this callback. The yes handler casts getActivity() to it,
     * so a host that lacks it throws ClassCastException on the click.
     */
    public interface DeleteObjectInterface {
        void confirmDelete();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The negative button is given a null listener, so the dialog dismisses without calling
        // back.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.delete_confirm)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((DeleteObjectInterface) getActivity()).confirmDelete();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create();
    }
}
