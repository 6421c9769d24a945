/*
 * Robolectric tests that walk the app through Driver from the body screen down to one exam sheet
 * and its notes, checking the text each screen shows. Each test starts fresh with Driver.launch.
 * Each click or tapRow only starts the next screen, and open then pushes it, so the steps must
 * follow the order in which the screens start each other. The static helper text reads a TextView
 * and panel reads a WebView panel's HTML; openExam packs the three-level walk, and the other test
 * classes reuse it.
 */
package com.jalreto.RADXLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalreto.RADXLite.storage.Storage;
import com.jalreto.RADXLite.ui.AddNotes;
import com.jalreto.RADXLite.ui.ListViewActivity;
import com.jalreto.RADXLite.ui.Presentation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 2 to 5: browse a region and a subcategory, the exam sheet and its notes. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

	/**
	 * Looks the id up from the window's decor view, so any view of the activity is found, then
	 * hands off to the View overload.
	 */
	static String text(android.app.Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * The cast means an id that is missing or is not a text view fails the test with an exception,
	 * not with an assertion message.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void browsesRegionSubcategoryAndExam() {
		Driver d = Driver.launch();
		// Tapping the thorax area of the body screen starts the region list.
		d.click(R.id.body_THORAX);
		ListViewActivity region = d.open(ListViewActivity.class);
		assertEquals("Thorax", text(region, R.id.titlu));
		ListView list = region.findViewById(R.id.listview_activity);
		// The lite build lists one subcategory here; the label asserted below counts the ones left
		// out.
		assertEquals(1, list.getCount());
		assertEquals("Chest", text(d.row(R.id.listview_activity, 0), R.id.listview_word));
		assertEquals("Another 1 categories available in Radx Mobile", text(region, R.id.tv_lite));
		// The lite label starts a VIEW intent on the marketlink string, read from the queue before
		// any later start.
		d.click(R.id.ll_lite);
		Intent market = shadowOf(region).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(region.getString(R.string.marketlink), market.getDataString());

		// Row 0 is Chest; tapping it opens the same activity class one level lower, listing its
		// exams.
		d.tapRow(R.id.listview_activity, 0);
		ListViewActivity sub = d.open(ListViewActivity.class);
		assertEquals("Chest", text(sub, R.id.titlu));
		assertEquals("Chest PA", text(d.row(R.id.listview_activity, 0), R.id.listview_word));
		// Each exam row shows its kVp and mAs beside the name.
		assertEquals("110", text(d.row(R.id.listview_activity, 0), R.id.listview_kvp));
		assertEquals("3.2", text(d.row(R.id.listview_activity, 0), R.id.listview_mas));
		assertEquals("Another 1 exams for this category available in Radx Mobile", text(sub, R.id.tv_lite));

		d.tapRow(R.id.listview_activity, 0);
		Presentation p = d.open(Presentation.class);
		assertEquals("Chest PA", text(p, R.id.titlu));
		assertEquals("Main X-ray Room", text(p, R.id.tv_def_prez));
		assertEquals("100", text(p, R.id.kVp1));
		assertEquals("110", text(p, R.id.kVp2));
		assertEquals("3.2", text(p, R.id.mAs2));
		// The variables, positioning and tip panels are WebViews, so they are read through panel
		// rather than text.
		String vars = panel(p, R.id.presentation_relev_vars);
		assertTrue(vars, vars.contains("-Film Size: 35 x 43 cm") && vars.contains("-Sid: 180 cm"));
		assertTrue(panel(p, R.id.presentation_positioning).contains("chin raised"));
		assertTrue(panel(p, R.id.presentation_tip).contains("Ten posterior ribs"));
		assertEquals("Add Notes", text(p, R.id.tv_present_notes));
		// The two pictures arrive from another thread, so waitFor polls until both buttons carry a
		// drawable instead of asserting at once.
		d.waitFor(() -> ((ImageView) p.findViewById(R.id.buttomImgButton)).getDrawable() != null
				&& ((ImageView) p.findViewById(R.id.topImgButton)).getDrawable() != null);
	}

	/** A panel's HTML as the WebView reads it: plain loadData goes through a data: URL, which ends at a '#'. */
	static String panel(Presentation p, int id) {
		ShadowWebView w = shadowOf((WebView) p.findViewById(id));
		// When both loads are recorded, the base-URL one wins.
		if (w.getLastLoadDataWithBaseURL() != null)
			return w.getLastLoadDataWithBaseURL().data;
		// The parse keeps the "text/html," prefix and cuts at the fragment: data "<p>x</p>#y"
		// gives "text/html,<p>x</p>", which is why callers test with contains.
		return Uri.parse("data:text/html," + w.getLastLoadData().data).getSchemeSpecificPart();
	}

	/** Body -> region -> its first subcategory -> its first exam. */
	static Presentation openExam(Driver d, int region) {
		d.click(region);
		d.open(ListViewActivity.class);
		// Row 0 at both levels: the first subcategory, then its first exam.
		d.tapRow(R.id.listview_activity, 0);
		d.open(ListViewActivity.class);
		d.tapRow(R.id.listview_activity, 0);
		return d.open(Presentation.class);
	}

	@Test
	public void savesANoteButNotAnEmptyOne() {
		Driver d = Driver.launch();
		Presentation p = openExam(d, R.id.body_THORAX);
		// The Add Notes button on the sheet starts the notes editor.
		d.click(R.id.buttomAddNotes);
		AddNotes notes = d.open(AddNotes.class);
		// With no note saved yet, the field holds the text Add Notes.
		assertEquals("Add Notes", text(notes, R.id.et_notes_add));
		d.type(R.id.et_notes_add, "");
		// An empty note is refused: the save click leaves the editor open instead of finishing it.
		d.click(R.id.butt_addnotes_save);
		assertFalse(notes.isFinishing());
		d.type(R.id.et_notes_add, "Use the small focal spot");
		// A non-empty save finishes the editor; settle pops it and hands its result back, so the
		// sheet is on top again.
		d.click(R.id.butt_addnotes_save);
		assertEquals(p, d.top());
		assertEquals("Use the small focal spot", text(p, R.id.tv_present_notes));
		// The stored note is read back from storage under key 1.
		assertEquals("Use the small focal spot", Storage.dbRAX.getNotes(1));
	}

	@Test
	public void liteLabelsHideAtOneAndEmptyPanelsHide() {
		Driver d = Driver.launch();
		d.click(R.id.body_CRANIUM);
		ListViewActivity region = d.open(ListViewActivity.class);
		// In the cranium region the lite label is hidden, both for the region and for its
		// subcategory.
		assertEquals(View.GONE, region.findViewById(R.id.tv_lite).getVisibility());
		d.tapRow(R.id.listview_activity, 0);
		ListViewActivity sub = d.open(ListViewActivity.class);
		assertEquals(View.GONE, sub.findViewById(R.id.tv_lite).getVisibility());
		d.tapRow(R.id.listview_activity, 0);
		Presentation p = d.open(Presentation.class);
		assertEquals("Skull PA", text(p, R.id.titlu));
		// Skull PA has no positioning or tip text, so both panels and their titles are gone while
		// the central ray panel stays.
		for (int id : new int[] { R.id.presentation_positioning, R.id.presentation_positioning_title,
				R.id.presentation_tip, R.id.presentation_tip_title })
			assertEquals(View.GONE, p.findViewById(id).getVisibility());
		assertEquals(View.VISIBLE, p.findViewById(R.id.presentation_central_ray).getVisibility());
	}
}
