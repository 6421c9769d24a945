/*
 * Drives the app under Robolectric to check that the five options-menu items act the same on every
 * screen, and that Back from a screen opened by the menu unwinds correctly. checkMenu is the
 * shared probe: it fires each item in ITEMS on the current top activity and reads the next started
 * intent from that activity's shadow, matching it with TARGETS at the same index.
 * everyScreenHasTheMenu follows one navigation path that reaches each screen, so each step must
 * open the screen the next step needs. Afterwards the static Storage flags are read to confirm
 * that Back did not ask for a full finish.
 */
package com.jalreto.RADXLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalreto.RADXLite.storage.Storage;
import com.jalreto.RADXLite.ui.AddNotes;
import com.jalreto.RADXLite.ui.Body;
import com.jalreto.RADXLite.ui.ChangeBaseNumber;
import com.jalreto.RADXLite.ui.Extensions;
import com.jalreto.RADXLite.ui.Info;
import com.jalreto.RADXLite.ui.InsertExtension;
import com.jalreto.RADXLite.ui.InsertLocation;
import com.jalreto.RADXLite.ui.InsertSerie;
import com.jalreto.RADXLite.ui.InsertSubSerie;
import com.jalreto.RADXLite.ui.ListViewActivity;
import com.jalreto.RADXLite.ui.Location_chose;
import com.jalreto.RADXLite.ui.Presentation;
import com.jalreto.RADXLite.ui.Series;
import com.jalreto.RADXLite.ui.Sml_edit;
import com.jalreto.RADXLite.ui.SubSeries;
import com.jalreto.RADXLite.ui.Techniques;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 15: the options menu on every screen, and the Back chain. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * ITEMS and TARGETS are parallel arrays, so the item at index i must open the class at index
	 * i, and both must keep the same length and order; index 0 pairs item1 with Body.
	 */
	static final int[] ITEMS = { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5 };
	static final Class<?>[] TARGETS = { Body.class, Techniques.class, Series.class, Extensions.class, Info.class };

	/** Each item opens its screen; a screen's own item opens nothing. */
	static void checkMenu(Driver d, Class<? extends Activity> screen) {
		// The activity is taken once, before the loop, so every item fires against the same
		// screen; getNextStartedActivity removes the queued intent, so each pass sees only what
		// its own item started.
		Activity a = d.top(screen);
		for (int i = 0; i < ITEMS.length; i++) {
			d.menu(ITEMS[i]);
			Intent next = shadowOf(a).getNextStartedActivity();
			// When an item targets the screen already shown, no intent may be queued; for example,
			// on Series, item3 at index 2 must start nothing while the other four items each start
			// their class.
			if (TARGETS[i] == screen)
				assertNull(screen.getSimpleName(), next);
			else
				assertEquals(screen.getSimpleName(), TARGETS[i].getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void everyScreenHasTheMenu() {
		Driver d = Driver.launch();
		checkMenu(d, Body.class);
		// Thorax opens a list, its first row opens a second list, and that list's first row opens
		// the exam sheet, which then serves as the hub for notes, values and location.
		d.click(R.id.body_THORAX);
		d.open(ListViewActivity.class);
		checkMenu(d, ListViewActivity.class);
		d.tapRow(R.id.listview_activity, 0);
		d.open(ListViewActivity.class);
		d.tapRow(R.id.listview_activity, 0);
		d.open(Presentation.class);
		checkMenu(d, Presentation.class);
		d.click(R.id.buttomAddNotes);
		d.open(AddNotes.class);
		checkMenu(d, AddNotes.class);
		d.back();
		d.click(R.id.ib_sml);
		d.open(Sml_edit.class);
		checkMenu(d, Sml_edit.class);
		d.back();
		d.click(R.id.presentation_def_loc);
		d.open(Location_chose.class);
		checkMenu(d, Location_chose.class);
		d.click(R.id.add_series_but);
		d.open(InsertLocation.class);
		checkMenu(d, InsertLocation.class);

		// From here the menu itself does the navigating, so each later screen is reached from the
		// previous one's menu.
		d.menu(R.id.item2);
		d.open(Techniques.class);
		checkMenu(d, Techniques.class);
		d.menu(R.id.item3);
		d.open(Series.class);
		checkMenu(d, Series.class);
		d.click(R.id.add_series_but);
		d.open(InsertSerie.class);
		checkMenu(d, InsertSerie.class);
		// A series must exist before a row can be tapped to open SubSeries; row 0 is the one just
		// typed.
		d.type(R.id.tv_name, "Trauma");
		d.click(R.id.but_done);
		SeriesTest.seriesRow(d.top(Series.class), 0).performClick();
		d.open(SubSeries.class);
		checkMenu(d, SubSeries.class);
		d.click(R.id.add_series_but);
		d.open(InsertSubSerie.class);
		checkMenu(d, InsertSubSerie.class);
		d.menu(R.id.item4);
		d.open(Extensions.class);
		checkMenu(d, Extensions.class);
		d.click(R.id.add_extension);
		d.open(InsertExtension.class);
		checkMenu(d, InsertExtension.class);
		d.click(R.id.but_base_number);
		d.open(ChangeBaseNumber.class);
		checkMenu(d, ChangeBaseNumber.class);
		d.menu(R.id.item5);
		d.open(Info.class);
		checkMenu(d, Info.class);

		// Back on Info unwinds everything opened for a result, down to the Body that stays
		d.back();
		// Both Storage flags are checked to tell this unwind apart from a Back on a Body that ends
		// the app, which sets finishAll, as StartTest shows.
		Body body = d.top(Body.class);
		assertFalse(body.isFinishing());
		assertFalse(Storage.finishAll);
		assertFalse(Storage.finishToMenuActivity);
	}

	@Test
	public void backOnEachMenuScreenUnwindsToBody() {
		Driver d = Driver.launch();
		// The loop starts at 1 because item1 opens Body, and Back there behaves differently, so
		// that case is checked after the loop.
		for (int i = 1; i < ITEMS.length; i++) {
			// Each round reopens an exam first, so the menu screen opens above the list and sheet
			// screens that Back must also unwind.
			ExamTest.openExam(d, R.id.body_THORAX);
			d.menu(ITEMS[i]);
			d.open(TARGETS[i].asSubclass(Activity.class));
			d.back();
			assertFalse(d.top(Body.class).isFinishing());
			assertFalse(Storage.finishAll);
		}
		// a Body opened from the menu ends the whole app on Back
		ExamTest.openExam(d, R.id.body_THORAX);
		d.menu(R.id.item1);
		d.open(Body.class);
		d.back();
		// An empty driver stack shows that every activity, including the first Body, was finished.
		assertEquals(0, d.stack.size());
	}
}
