/*
 * Shows a title-less dialog that applies the location whose key is passed in as pk, in one of
 * three ways, and then dismisses itself and finishes the host Location_chose screen. Two buttons
 * save the location as a default, either for the given exam or for all exams, and report result
 * code 44. The third button only copies the key into Presentation.zdeflocation for the current use
 * and reports 45.
 */
package com.jalreto.RADXLite.ui;

import android.app.Dialog;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.jalreto.RADXLite.adapters.OtherCursorAdapter;
import com.jalreto.RADXLite.functions.MessageDialog;
import com.jalreto.RADXLite.storage.Storage;

public class LocationDialog extends Dialog{

	Location_chose context;
	
	Button body_parts, categories, exams, submit;
	OtherCursorAdapter adapter;
	String aux, existingId, existingName;
	int deep=0;
	String body_parts_id=null;
	String categories_id=null;
	String exams_id=null;
	Cursor c;
	int exam=-1;
	
	Button but_use_selected_location,but_set_as_default_for_exam,but_set_as_default_for_all_exam;
	
	
	public LocationDialog(Location_chose localContext, final String pk, int loc) {
		
		super(localContext);
		context=localContext;
		// Kept in a field so the listeners can read it, and sent as text through exam+"", so an
		// exam of -1 is passed as "-1".
		exam=loc;
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.custom_location_dialog);
        
        but_use_selected_location = (Button)findViewById(R.id.but_use_selected_location);
        but_set_as_default_for_exam = (Button)findViewById(R.id.but_set_as_default_for_exam);
        but_set_as_default_for_all_exam = (Button)findViewById(R.id.but_set_as_default_for_all_exam);
        
        but_set_as_default_for_exam.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				try {
					// Result 44 is set only if the update returns without throwing. On an
					// exception the error is logged and shown, and no result is set. In both cases
					// the finally block still closes the dialog and the host screen.
					Storage.dbRAX.changeoneDefaultLocation(exam+"", pk);
					context.setResult(44);
				} catch (Exception e) {
					Log.e("err loc dialog 2 but", e.toString());
					MessageDialog.showMessage(context, context.getString(R.string.error_e));
				} finally {
					LocationDialog.this.dismiss();
					context.finish();
				}
				

			}
		});
        
        but_set_as_default_for_all_exam.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				try {
					// Follows the same success, failure and closing rules as the per-exam button,
					// but without any exam value.
					Storage.dbRAX.changeAllDefaultLocation(pk);
					context.setResult(44);
				} catch (Exception e) {
					Log.e("err loc dialog 2 but", e.toString());
					MessageDialog.showMessage(context, context.getString(R.string.error_e));
				} finally {
					LocationDialog.this.dismiss();
					context.finish();
				}
				

			}
		});
        
        
              
        but_use_selected_location.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				context.setResult(45);
				// pk must parse as an int. A non-numeric key throws here, after result 45 is
				// already set, and the dismiss and finish below are skipped.
				Presentation.zdeflocation = Integer.parseInt(pk);
				LocationDialog.this.dismiss();
				context.finish();

			}
		});


       }
}
