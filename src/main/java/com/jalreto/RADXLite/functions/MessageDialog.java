/*
 * Shows a one-button alert on the UI thread and, when asked, closes the owning activity after the
 * user taps OK. The constructor prepares one builder whose OK handler reads the shared finish
 * flag, so showMessagee must set that flag before it creates the dialog. The static helpers build
 * a fresh instance for each message.
 */
package com.jalreto.RADXLite.functions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

public class MessageDialog {
    Activity activity;
    AlertDialog.Builder alertBuilder;
    Handler mhandler;
    boolean finish=false;

    public MessageDialog(final Activity activity) {
        this.activity = activity;
        alertBuilder = new AlertDialog.Builder(activity);
        // Bound to the looper of the thread that builds the dialog, so the posted runnable later
        // runs on that thread.
        mhandler = new Handler();
        alertBuilder.setMessage("")
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                if(finish){activity.finish();}
                            }
                        });

    }

    public void showMessagee(final String message,final boolean finish) {
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                // Set before the dialog is shown because the OK handler reads the field when the
                // button is tapped, not when the dialog is built.
                MessageDialog.this.finish=finish;
                alertBuilder.setMessage(message);
                alertBuilder.create().show();
            }
        });
    }

    public static void showMessage(Activity activity, String message) {
        new MessageDialog(activity).showMessagee(message,false);
    }
    public static void showMessage(Activity activity, String message,boolean finish) {
        new MessageDialog(activity).showMessagee(message,finish);
    }


}
