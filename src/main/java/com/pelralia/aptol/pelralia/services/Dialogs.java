/*
 * Shows a titled message in a dialog with a single OK button, built and shown in one call with no
 * reference to it kept.
 */
package com.pelralia.aptol.pelralia.services;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Dialogs {

    /**
     * An information dialog with an OK button.
     */
    public static void AlertDialogs(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK only dismisses the dialog; nothing else runs when it is pressed.
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
