/*
 * Untitled chooser dialog shown over InsertSubSerie when that screen starts. Cancelling it with
 * back or an outside touch finishes the owning activity. "From existing" opens a SeriesDialog
 * bound to the same activity and dismisses this chooser. "Custom exam" only dismisses it, leaving
 * the activity's name form in view.
 */
package com.jalreto.RADXLite.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.jalreto.RADXLite.R;
import com.jalreto.RADXLite.adapters.OtherCursorAdapter;

public class InsertSubSerieDialog extends Dialog {
InsertSubSerie context;

Button submit ;
Button body_parts;
Button categories;
Button exams;
Button from_existing;
Button custom_exam;

int deep = 0;

Cursor cursor;
OtherCursorAdapter adapter;
String aux;
String body_parts_id = null; 
String categories_id = null;
String exams_id = null;
int exam;

String existingName;
String existingId;

public InsertSubSerieDialog(final InsertSubSerie context) {
	super(context);
	this.context = context;
	// Must come before setContentView, because Android rejects window features requested after
	// content has been added.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.insert_subserie_dialog);
		
	
	from_existing  = (Button) findViewById( R.id.from_existing	);
	custom_exam    = (Button) findViewById( R.id.custom_exam	);
		
    // dismiss() does not fire the cancel listener, so the button paths close the dialog without
    // finishing the activity.
    setOnCancelListener(new OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
        	context.finish();
        }
    });
    from_existing.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SeriesDialog	 auxdialog = new SeriesDialog(context);
			auxdialog.show();
			// Dismissed after the SeriesDialog is shown, so the activity never sits without a
			// dialog in between.
			InsertSubSerieDialog.this.dismiss();
		}
	});
		
	
    custom_exam.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			InsertSubSerieDialog.this.dismiss();
		}
	});
		
}

}
