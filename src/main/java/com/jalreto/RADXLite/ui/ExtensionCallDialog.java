/*
 * Offers call, text or cancel for one extension number inside the Extensions screen. Both call and
 * text put the stored base number in front of the extension and treat null or "0" as no prefix. So
 * base "0" with extension "123" dials "tel:123", while base "555" gives "tel:555123". Calls go out
 * directly with ACTION_CALL, and texts open the messaging app with the address filled in.
 */
package com.jalreto.RADXLite.ui;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.jalreto.RADXLite.adapters.OtherCursorAdapter;
import com.jalreto.RADXLite.storage.Storage;

// class for dialog selection call or send message

public class ExtensionCallDialog extends Dialog {
	OtherCursorAdapter adapter;
	Button categories, body_parts, exams, submit;
	Button but_call, but_text, but_cancel;
	String existingName;
	String existingId;
	String aux;
	int exam;
	int deep = 0;
	String body_parts_id = null;
	String categories_id = null;
	String exams_id = null;
	Cursor cursor;
	Extensions context;
	String number;

	public ExtensionCallDialog(final Extensions context,
			final String number) {
		super(context);
		this.context = context;
		this.number = number;
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_extension_call_dialog);
		// initialize
		but_call = (Button) findViewById(R.id.but_call);
		but_text = (Button) findViewById(R.id.but_text);
		but_cancel = (Button) findViewById(R.id.but_cancel);

		// actions
		but_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// call number with the base number
				performDial();

			}

		});

		but_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//dismiss dialog
				dismiss();
			}

		});

		but_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// send new message
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				String baseNumber = Storage.dbRAX.getActualBaseNumber();
				//concatenate the base number+extension
				if (baseNumber == null)
					baseNumber = "";
				if (baseNumber.equals("0"))
					baseNumber = "";
				sendIntent.putExtra("address", baseNumber + ExtensionCallDialog.this.number);
				// The address extra together with the mms-sms type asks the messaging app to open
				// a new message to that number.
				sendIntent.setType("vnd.android-dir/mms-sms");
				context.startActivity(sendIntent);
			}
		});
	}

	/**
	 * Does nothing when no extension was given. A failure to start the call is only logged, and
	 * the dialog stays open.
	 */
	public void performDial() {
		// perform call phone number
		if (number != null) {
			try {
				//concatenate base number+extension
				String baseNumber = Storage.dbRAX.getActualBaseNumber();

				if (baseNumber == null)
					baseNumber = "";
				if (baseNumber.equals("0"))
					baseNumber = "";
				//perform the call
				context.startActivity(new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + baseNumber + number)));
			} catch (Exception e) {
				Log.e("error perform call", e.toString());
			}

		}
	}

}
