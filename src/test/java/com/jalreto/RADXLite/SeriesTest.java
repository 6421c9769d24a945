/*
 * Exercises the Series screen and its SubSeries entries through the Driver, checking both the
 * views and the counts held in Storage.dbRAX. The static helpers turn a screen into a compact
 * string, so one assertion can compare a whole list: names reads series rows, entries reads entry
 * rows and dialogRows reads the picker in InsertSubSerie. Series rows sit in a LinearLayout with
 * separators between them, which is why seriesRow and names step by two. Each test builds its own
 * data after a fresh launch, and both also insert entries directly with insertSubSerie, without
 * going through the screens.
 */
package com.jalreto.RADXLite;

import static com.jalreto.RADXLite.ExamTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalreto.RADXLite.storage.Storage;
import com.jalreto.RADXLite.ui.InsertSerie;
import com.jalreto.RADXLite.ui.InsertSubSerie;
import com.jalreto.RADXLite.ui.Presentation;
import com.jalreto.RADXLite.ui.Series;
import com.jalreto.RADXLite.ui.SubSeries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 9 and 10: series and their entries. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

	/** The series rows, each "name" or "name[edit text]" in edit mode; separators skipped. */
	static String names(Series s) {
		LinearLayout list = s.findViewById(R.id.series_list);
		StringBuilder b = new StringBuilder();
		// Children alternate between row and separator, so only even indexes are rows; three
		// series sit at children 0, 2 and 4.
		for (int i = 0; i < list.getChildCount(); i += 2) {
			View row = list.getChildAt(i);
			EditText et = row.findViewById(R.id.et_word);
			// A visible edit box means edit mode, so the pending text inside it is reported in
			// brackets in place of the label.
			b.append(et.getVisibility() == View.VISIBLE ? "[" + et.getText() + "]"
					: ((TextView) row.findViewById(R.id.listview_word)).getText()).append(';');
		}
		return b.toString();
	}

	static View seriesRow(Series s, int index) {
		// Row index n maps to child 2n so that the separators are skipped, the same way names
		// counts.
		return ((LinearLayout) s.findViewById(R.id.series_list)).getChildAt(2 * index);
	}

	static String entries(Driver d) {
		// Entries are held in a ListView, so each row is read by position through d.row, not taken
		// as a child of the layout.
		ListView list = (ListView) d.top().findViewById(R.id.series_list);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++)
			b.append(((TextView) d.row(R.id.series_list, i).findViewById(R.id.listview_word)).getText()).append(';');
		return b.toString();
	}

	static Series openSeries(Driver d) {
		d.menu(R.id.item3);
		return d.open(Series.class);
	}

	@Test
	public void addsRenamesAndDeletesSeries() throws Exception {
		Driver d = Driver.launch();
		Series s = openSeries(d);
		assertEquals(View.VISIBLE, s.findViewById(R.id.series_text_aux).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.series_list_layout).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.series_modify).getVisibility());

		// The padding tests trimming, since the expected list later shows plain Trauma.
		d.type(R.id.series_add, "  Trauma ");
		d.click(R.id.series_insert_butt);
		assertEquals(View.VISIBLE, s.findViewById(R.id.series_modify).getVisibility());
		// The trailing newline is typed and then Enter is also sent, yet the list later holds
		// Chest only once with no stray text.
		d.type(R.id.series_add, "Chest\n");
		d.enter(R.id.series_add);
		d.click(R.id.add_series_but);
		d.open(InsertSerie.class);
		d.type(R.id.tv_name, "Limbs");
		d.click(R.id.but_done);
		assertEquals("Trauma;Chest;Limbs;", names(s));
		assertEquals(View.VISIBLE, s.findViewById(R.id.series_modify).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.series_text_aux).getVisibility());

		// An entry inserted directly lets the later delete of the second row, Chest, prove that
		// its entries go with it, as the count drops to 0.
		Storage.dbRAX.insertSubSerie("Chest PA", 2, 1);
		d.click(R.id.series_modify);
		assertEquals("[Trauma];[Chest];[Limbs];", names(s));
		// rename with Enter
		EditText first = seriesRow(s, 0).findViewById(R.id.et_word);
		first.setText("Major Trauma");
		// Enter commits this first rename at once.
		first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// rename left pending, saved by Done
		EditText third = seriesRow(s, 2).findViewById(R.id.et_word);
		long t = SystemClock.uptimeMillis();
		// A real touch-down event is sent rather than a click, so the box gains focus the way a
		// finger would give it.
		third.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		third.setText("Upper Limbs");
		// delete a series with its entries
		seriesRow(s, 1).findViewById(R.id.series_del_but).performClick();
		// The count is read only after d.idle(), once the work queued by the delete click has run.
		d.idle();
		assertEquals(0, Storage.dbRAX.getNumberOfSubSeries());
		d.click(R.id.series_modify);
		// Leaving edit mode shows both renames, including the one left pending, and Chest is gone.
		assertEquals("Major Trauma;Upper Limbs;", names(s));

		d.click(R.id.series_modify);
		// Deleting row 0 twice removes both remaining series, because each delete shifts the next
		// series into index 0.
		seriesRow(s, 0).findViewById(R.id.series_del_but).performClick();
		d.idle();
		seriesRow(s, 0).findViewById(R.id.series_del_but).performClick();
		d.idle();
		// With no series left the screen returns to its empty state, with the hint shown, the list
		// hidden and the add button shown.
		assertEquals(View.VISIBLE, s.findViewById(R.id.series_text_aux).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.series_list_layout).getVisibility());
		assertEquals(View.VISIBLE, s.findViewById(R.id.add_series_but).getVisibility());
		assertEquals(0, Storage.dbRAX.getNumberOfSeries());
	}

	@Test
	public void addsEntriesFromExistingAndCustomAndDeletesThem() throws Exception {
		Driver d = Driver.launch();
		Series s = openSeries(d);
		d.type(R.id.series_add, "Emergency Department Trauma");
		d.click(R.id.series_insert_butt);
		d.type(R.id.series_add, "Spine");
		d.click(R.id.series_insert_butt);
		Storage.dbRAX.insertSubSerie("Lumbar spine", 2, 1);
		seriesRow(s, 0).performClick();
		SubSeries sub = d.open(SubSeries.class);
		// Long names are cut with three dots: the 27-character name shows as its first 20
		// characters, "Emergency Department", followed by "...".
		assertEquals("Emergency Department...", text(sub, R.id.tv_titlu));
		assertEquals(View.VISIBLE, sub.findViewById(R.id.series_text_aux).getVisibility());

		// cancelling the choice closes InsertSubSerie
		d.click(R.id.add_series_but);
		d.open(InsertSubSerie.class);
		// Backing out of the dialog must close InsertSubSerie too, and d.settle runs before
		// SubSeries is expected on top again.
		Driver.dialog().onBackPressed();
		d.settle();
		assertEquals(sub, d.top());

		// custom exam: typed name
		d.click(R.id.add_series_but);
		d.open(InsertSubSerie.class);
		d.click(R.id.custom_exam);
		d.type(R.id.tv_name, "Portable chest");
		d.click(R.id.but_done);
		assertEquals(sub, d.top());

		// from existing: category -> subcategory -> exam
		d.click(R.id.add_series_but);
		d.open(InsertSubSerie.class);
		d.click(R.id.from_existing);
		// Categories are listed alphabetically; tapping index 3, Thorax, narrows the picker to its
		// subcategories, and the next two taps pick Chest and then Chest PA.
		assertEquals("Abdomen;Cranium;Lower Limbs;Thorax;Upper Limbs;Vertebral Column;", dialogRows());
		d.tapRow(R.id.series_dialog_lv, 3);
		assertEquals("Chest;", dialogRows());
		// Once a first choice is made, the categories control is enabled.
		assertTrue(Driver.dialog().findViewById(R.id.categories).isEnabled());
		d.tapRow(R.id.series_dialog_lv, 0);
		assertEquals("Chest PA;", dialogRows());
		d.tapRow(R.id.series_dialog_lv, 0);
		assertEquals(sub, d.top());
		// Entries keep their insertion order, so the custom entry added first stays first.
		assertEquals("Portable chest;Chest PA;", entries(d));
		assertEquals(View.GONE, sub.findViewById(R.id.series_text_aux).getVisibility());

		// a custom entry opens nothing, an exam entry its sheet
		d.tapRow(R.id.series_list, 0);
		assertEquals(null, shadowOf(sub).getNextStartedActivity());
		d.tapRow(R.id.series_list, 1);
		assertEquals("Chest PA", text(d.open(Presentation.class), R.id.titlu));
		d.back();

		d.click(R.id.series_modify);
		// In edit mode each row's delete button is pressed through clickInRow; index 0 removes
		// Portable chest first, then Chest PA moves up to index 0.
		d.clickInRow(R.id.series_list, 0, R.id.series_del_but);
		assertEquals("Chest PA;", entries(d));
		d.clickInRow(R.id.series_list, 0, R.id.series_del_but);
		assertEquals(View.VISIBLE, sub.findViewById(R.id.series_text_aux).getVisibility());
		assertEquals(View.GONE, sub.findViewById(R.id.series_modify).getVisibility());
		assertEquals(View.VISIBLE, sub.findViewById(R.id.add_series_but).getVisibility());
		// One sub-series remains, the Lumbar spine row inserted directly under the second series,
		// Spine, which this screen never listed.
		assertEquals(1, Storage.dbRAX.getNumberOfSubSeries());
	}

	static String dialogRows() {
		ListView list = Driver.dialog().findViewById(R.id.series_dialog_lv);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			android.database.Cursor c = (android.database.Cursor) list.getItemAtPosition(i);
			// Each picker row is a Cursor whose _id column holds the shown name, so the names are
			// read from _id.
			b.append(c.getString(c.getColumnIndex("_id"))).append(';');
		}
		return b.toString();
	}
}
