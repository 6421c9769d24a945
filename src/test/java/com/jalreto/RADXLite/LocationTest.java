/*
 * Robolectric tests of the location chooser opened from the exam sheet's location field: adding
 * locations three ways, using one, making one the default for an exam or for all exams, and
 * deleting in modify mode. Checks read the screen through names and the database through count, so
 * they show what each step writes to zlocation, zparameter and zexam. Each test starts from a
 * fresh launch holding the two locations Main X-ray Room and Emergency Room.
 */
package com.jalreto.RADXLite;

import static com.jalreto.RADXLite.ExamTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.jalreto.RADXLite.storage.Storage;
import com.jalreto.RADXLite.ui.InsertLocation;
import com.jalreto.RADXLite.ui.Location_chose;
import com.jalreto.RADXLite.ui.Presentation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: locations, with the last-location rule and the default move on delete. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	static int count(String sql) {
		// The query must return an int in the first column of its first row, as count(*) does.
		Cursor c = Storage.dbRAX.getReadableDatabase().rawQuery(sql, null);
		c.moveToFirst();
		return c.getInt(0);
	}

	/**
	 * Lists each row's name followed by ;, with a * after the checked one, laying each row out
	 * through Driver.row.
	 */
	static String names(Driver d) {
		ListView list = (ListView) d.top().findViewById(R.id.location_list);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			View row = d.row(R.id.location_list, i);
			b.append(text(row, R.id.listview_word));
			if (row.findViewById(R.id.iv_checked_img).getVisibility() == View.VISIBLE)
				b.append('*');
			b.append(';');
		}
		return b.toString();
	}

	@Test
	public void addsUsesAndSetsLocations() {
		Driver d = Driver.launch();
		Presentation p = ExamTest.openExam(d, R.id.body_THORAX);
		d.click(R.id.presentation_def_loc);
		d.open(Location_chose.class);
		assertEquals("Main X-ray Room*;Emergency Room;", names(d));

		// The insert button, Enter in the field and the InsertLocation form each add one location;
		// the typed newline does not end up in the name.
		d.type(R.id.series_add, "Portable Unit");
		d.click(R.id.series_insert_butt);
		d.type(R.id.series_add, "Theatre\n");
		d.enter(R.id.series_add);
		d.click(R.id.add_series_but);
		d.open(InsertLocation.class);
		d.type(R.id.tv_name, "Ward");
		d.click(R.id.but_done);
		// The Ward insert finishes off the main thread, so the test polls for 5 rows in the table,
		// settles, then waits for the list to show 5.
		d.waitFor(() -> d.top() instanceof Location_chose && count("select count(*) from zlocation") == 5);
		d.settle();
		d.waitFor(() -> ((ListView) d.top().findViewById(R.id.location_list)).getCount() == 5);
		assertEquals("Main X-ray Room*;Emergency Room;Portable Unit;Theatre;Ward;", names(d));
		// every new location gets a parameter row for every exam, with the exam's default kVp
		assertEquals(24, count("select count(*) from zparameter where zlocation > 2"));
		assertEquals(3, count("select count(*) from zparameter where zexam = 1 and zlocation > 2 and zmk = '110'"));

		// use this location: the sheet shows it and its values
		d.row(R.id.location_list, 1).performClick();
		d.click(R.id.but_use_selected_location);
		assertEquals(p, d.top());
		assertEquals("Emergency Room", text(p, R.id.tv_def_prez));
		// kVp3 and mAs3 show the chosen location's values for this exam.
		assertEquals("125", text(p, R.id.kVp3));
		assertEquals("6.3", text(p, R.id.mAs3));

		// default for this exam
		d.click(R.id.presentation_def_loc);
		d.open(Location_chose.class);
		d.row(R.id.location_list, 2).performClick();
		// This writes location 3, Portable Unit, as the default of exactly one exam, and the sheet
		// follows.
		d.click(R.id.but_set_as_default_for_exam);
		assertEquals("Portable Unit", text(p, R.id.tv_def_prez));
		assertEquals(1, count("select count(*) from zexam where zdefaultlocation = 3"));

		// default for all exams
		d.click(R.id.presentation_def_loc);
		d.open(Location_chose.class);
		// The check mark now marks the exam's default, Portable Unit.
		assertEquals("Main X-ray Room;Emergency Room;Portable Unit*;Theatre;Ward;", names(d));
		d.row(R.id.location_list, 1).performClick();
		d.click(R.id.but_set_as_default_for_all_exam);
		assertEquals("Emergency Room", text(p, R.id.tv_def_prez));
		// Default for all writes location 2 to each of the 8 exams.
		assertEquals(8, count("select count(*) from zexam where zdefaultlocation = 2"));
	}

	@Test
	public void deletesButNeverTheLastAndMovesTheDefaults() {
		Driver d = Driver.launch();
		Presentation p = ExamTest.openExam(d, R.id.body_THORAX);
		d.click(R.id.presentation_def_loc);
		Location_chose lc = d.open(Location_chose.class);
		// Modify mode shows a delete button and hides the check mark in each row.
		d.click(R.id.series_modify);
		View row = d.row(R.id.location_list, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.location_del_but).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.iv_checked_img).getVisibility());
		// Deleting location 1 moves the defaults of all 8 exams to location 2 and removes its
		// parameter rows; the list count is polled because the delete is not done at once.
		row.findViewById(R.id.location_del_but).performClick();
		d.waitFor(() -> ((ListView) lc.findViewById(R.id.location_list)).getCount() == 1);
		assertTrue(lc.deleteLocation);
		assertEquals(8, count("select count(*) from zexam where zdefaultlocation = 2"));
		assertEquals(0, count("select count(*) from zparameter where zlocation = 1"));

		// Deleting the only location left is refused: once the progress dialog closes, the table
		// still holds one row.
		d.clickInRow(R.id.location_list, 0, R.id.location_del_but);
		d.waitFor(() -> !lc.pd.isShowing());
		assertEquals(1, count("select count(*) from zlocation"));

		// A second modify click leaves modify mode, so the check mark is back.
		d.click(R.id.series_modify);
		assertEquals("Emergency Room*;", names(d));
		// Back closes the chooser, and the sheet shows the remaining location with its kVp.
		d.back();
		assertFalse(d.top() instanceof Location_chose);
		assertEquals("Emergency Room", text(p, R.id.tv_def_prez));
		assertEquals("125", text(p, R.id.kVp3));
	}
}
