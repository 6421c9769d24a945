/*
 * Info screen: the feedback row opens a chooser for sending an email with a fixed recipient,
 * subject and body, and the website row opens the webpage string resource with ACTION_VIEW. The
 * options menu, onActivityResult and back key follow the same pattern as Extensions, with the
 * shared Storage flags closing the chain of screens.
 */
package com.jalreto.RADXLite.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableRow;

import com.jalreto.RADXLite.storage.Storage;

public class Info extends Activity {
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

		TableRow tr_send_feedback = (TableRow) findViewById(R.id.tr_send_feedback);
		tr_send_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// create the send intent
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

				// set the type
				shareIntent.setType("plain/text");

				// add the recipient and a subject
				shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "mySubject");

				// build the body of the message to be shared
				String shareBody = "myBodyText";

				// add the message
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

				// start the chooser for sharing
				startActivity(Intent.createChooser(shareIntent, "Send mail..."));
			}
		});

		RelativeLayout rl_visit_website = (RelativeLayout) findViewById(R.id.rl_visit_website);
		rl_visit_website.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(getString(R.string.webpage));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
	}

	// Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.radx_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		// Four menu targets and no item5 case; every id, matched or not, returns true.
		case R.id.item1:
			intent = new Intent(Info.this, Body.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.item2:
			intent = new Intent(Info.this, Techniques.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.item3:
			intent = new Intent(Info.this, Series.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.item4:
			intent = new Intent(Info.this, Extensions.class);
			startActivityForResult(intent, 0);
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Set by a back press on another screen, so this one closes too once the screen it opened
		// returns.
		if (Storage.finishAll) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;
		// Sets both flags, so screens that started this one close as well when they check
		// finishAll on return.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Storage.finishToMenuActivity = true;
			Storage.finishAll = true;
			finish();
			ret = true;
		} else
			ret = super.onKeyDown(keyCode, event);

		return ret;
	}

}
