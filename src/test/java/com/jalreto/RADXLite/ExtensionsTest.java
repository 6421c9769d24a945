/*
 * Robolectric tests of the extension book opened from the options menu: adding entries through
 * InsertExtension, calling or texting one through a dialog, dialling a typed number, deleting
 * entries in edit mode, the base-number prefix kept through ChangeBaseNumber, and the Info
 * screen's links. Each test starts from Driver.launch and checks the intents the app starts
 * without running them. getNextStartedActivity takes each started intent off a queue, so a second
 * read gives the next one or null. The tags of the add and edit buttons tell which mode the screen
 * is in: +, Call and Cancel, or Edit.
 */
package com.jalreto.RADXLite;

import static com.jalreto.RADXLite.ExamTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalreto.RADXLite.storage.Storage;
import com.jalreto.RADXLite.ui.ChangeBaseNumber;
import com.jalreto.RADXLite.ui.Extensions;
import com.jalreto.RADXLite.ui.Info;
import com.jalreto.RADXLite.ui.InsertExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 11 to 13: extensions with calls and texts, the base number, and Info. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {

	static Extensions openExtensions(Driver d) {
		// item4 is the options menu entry that starts the extensions screen.
		d.menu(R.id.item4);
		return d.open(Extensions.class);
	}

	static void add(Driver d, String name, String number) {
		d.click(R.id.add_extension);
		InsertExtension ie = d.open(InsertExtension.class);
		d.type(R.id.tv_name, name);
		// Done with only a name keeps the form on top; the second Done, with both fields, finishes
		// it, and settle brings Extensions back.
		d.click(R.id.but_done);
		assertEquals(ie, d.top());
		d.type(R.id.tv_number, number);
		d.click(R.id.but_done);
	}

	static Intent next(Driver d) {
		// Removes the intent it returns from the queue, so reading twice gives the next start or
		// null.
		return shadowOf(d.top()).getNextStartedActivity();
	}

	static void touch(View v) {
		// A bare down and up at (5, 5) with one timestamp reach the view as raw touch events,
		// which is what the dial field reacts to; performClick would not do the same.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void addsCallsTextsDialsAndDeletes() {
		Driver d = Driver.launch();
		Extensions e = openExtensions(d);
		// With no entries yet, the empty-state text shows and the Edit button is hidden.
		assertEquals(View.VISIBLE, e.findViewById(R.id.series_text_aux).getVisibility());
		assertEquals(View.GONE, e.findViewById(R.id.edit_extension).getVisibility());
		add(d, "Radiology desk", "2301");
		add(d, "CT room", "2302");
		assertEquals(e, d.top());
		ListView list = e.findViewById(R.id.series_list);
		assertEquals(2, list.getCount());
		// Rows keep the order of adding: row 1 is the second entry.
		assertEquals("CT room", ((TextView) d.row(R.id.series_list, 1).findViewById(R.id.tv_name)).getText().toString());

		// Tapping a row opens a dialog; but_call and but_text are found on it through
		// Driver.click's fallback to the latest dialog.
		d.tapRow(R.id.series_list, 1);
		d.click(R.id.but_call);
		Intent call = next(d);
		// A call is ACTION_CALL on a tel: URI; a text is a VIEW intent with the number in the
		// address extra.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:2302", call.getDataString());
		d.click(R.id.but_text);
		Intent sms = next(d);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("2302", sms.getStringExtra("address"));
		d.click(R.id.but_cancel);
		// Cancel closes the dialog.
		assertFalse(Driver.dialog().isShowing());

		// dial directly: touching the field switches to Call/Cancel
		touch(e.findViewById(R.id.et_dial_directly));
		// Touching the field turns the two buttons into Call and Cancel, as their tags show.
		assertEquals("Call", e.findViewById(R.id.add_extension).getTag());
		assertEquals("Cancel", e.findViewById(R.id.edit_extension).getTag());
		d.type(R.id.et_dial_directly, "4455");
		// In this mode the add button opens the same call dialog, for the typed number 4455.
		d.click(R.id.add_extension);
		d.click(R.id.but_call);
		assertEquals("tel:4455", next(d).getDataString());
		d.click(R.id.but_cancel);
		// Enter in the field calls at once, with no dialog. Exactly one intent is started, as the
		// null after it shows, and the add button's tag goes back to +.
		d.enter(R.id.et_dial_directly);
		assertEquals("tel:4455", next(d).getDataString());
		assertEquals(null, next(d));
		assertEquals("+", e.findViewById(R.id.add_extension).getTag());
		touch(e.findViewById(R.id.et_dial_directly));
		// Cancel in dial mode empties the field and brings the Edit tag back.
		d.click(R.id.edit_extension);
		assertEquals("", text(e, R.id.et_dial_directly));
		assertEquals("Edit", e.findViewById(R.id.edit_extension).getTag());

		// edit mode deletes; the last delete brings back the empty state
		d.click(R.id.edit_extension);
		d.clickInRow(R.id.series_list, 0, R.id.series_del_but);
		assertEquals(1, list.getCount());
		// Deleting the last entry brings back the empty state, with the dial field shown.
		d.clickInRow(R.id.series_list, 0, R.id.series_del_but);
		assertEquals(View.VISIBLE, e.findViewById(R.id.series_text_aux).getVisibility());
		assertEquals(View.GONE, e.findViewById(R.id.edit_extension).getVisibility());
		assertEquals(View.VISIBLE, e.findViewById(R.id.et_dial_directly).getVisibility());
	}

	@Test
	public void baseNumberPrefixesCallsAndTexts() {
		Driver d = Driver.launch();
		Extensions e = openExtensions(d);
		d.click(R.id.add_extension);
		d.open(InsertExtension.class);
		// The base number is set from inside the add form, which stays below ChangeBaseNumber on
		// the stack.
		d.click(R.id.but_base_number);
		d.open(ChangeBaseNumber.class);
		// The field is empty while no base number is stored.
		assertEquals("", text(d.top(), R.id.tv_name));
		d.type(R.id.tv_name, "021");
		// Done closes ChangeBaseNumber; reopening it shows that 021 was kept.
		d.click(R.id.but_done);
		d.click(R.id.but_base_number);
		d.open(ChangeBaseNumber.class);
		assertEquals("021", text(d.top(), R.id.tv_name));
		// Back leaves the base-number screen and returns to the half-filled add form.
		d.back();
		d.type(R.id.tv_name, "Ward");
		d.type(R.id.tv_number, "7");
		d.click(R.id.but_done);
		assertEquals(e, d.top());
		d.tapRow(R.id.series_list, 0);
		d.click(R.id.but_call);
		// The base number goes before the entry's own number: 021 and 7 give 0217, for calls and
		// texts alike.
		assertEquals("tel:0217", next(d).getDataString());
		d.click(R.id.but_text);
		assertEquals("0217", next(d).getStringExtra("address"));

		// "0" means no prefix, and shows as an empty field
		d.click(R.id.but_cancel);
		d.click(R.id.add_extension);
		d.open(InsertExtension.class);
		d.click(R.id.but_base_number);
		d.open(ChangeBaseNumber.class);
		// 0 is stored as it is, but it reads back as an empty field and adds nothing, so 7 dials
		// as tel:7.
		d.type(R.id.tv_name, "0");
		d.click(R.id.but_done);
		d.click(R.id.but_base_number);
		assertEquals("", text(d.open(ChangeBaseNumber.class), R.id.tv_name));
		assertEquals("0", Storage.dbRAX.getActualBaseNumber());
		// Two backs close ChangeBaseNumber and then the add form, leaving Extensions on top with
		// its one entry.
		d.back();
		d.back();
		d.tapRow(R.id.series_list, 0);
		d.click(R.id.but_call);
		assertEquals("tel:7", next(d).getDataString());
	}

	@Test
	public void infoSendsFeedbackAndOpensTheWebsite() {
		Driver d = Driver.launch();
		// item5 is the menu entry for Info.
		d.menu(R.id.item5);
		Info info = d.open(Info.class);
		d.click(R.id.tr_send_feedback);
		// Feedback goes through a chooser that wraps a SEND intent; the first EMAIL address of
		// that intent is checked.
		Intent chooser = next(d);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("feedback@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		d.click(R.id.rl_visit_website);
		// The website row views the webpage string; the null read after it shows nothing else was
		// started.
		Intent web = next(d);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(info.getString(R.string.webpage), web.getDataString());
		assertNull(next(d));
	}
}
