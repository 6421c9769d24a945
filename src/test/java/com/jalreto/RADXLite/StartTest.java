/*
 * Launches the app and checks its first screen: Body is on top with its loading view hidden, the
 * category table holds six regions, and each region button starts ListViewActivity with its
 * category number. Back on Body then finishes it and sets Storage.finishAll.
 */
package com.jalreto.RADXLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.jalreto.RADXLite.storage.Storage;
import com.jalreto.RADXLite.ui.Body;
import com.jalreto.RADXLite.ui.ListViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the app starts from its launcher activity, as the README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsOnTheBodyRegions() throws Exception {
		Driver d = Driver.launch();
		Body body = d.top(Body.class);
		assertEquals(View.GONE, body.findViewById(R.id.load_image).getVisibility());
		Cursor c = Storage.dbRAX.getZCategory();
		assertEquals(6, c.getCount());
		assertEquals("Thorax", Storage.dbRAX.getZCategoryName(1));
		assertEquals("Cranium", Storage.dbRAX.getZCategoryName(6));
		int[] regions = { R.id.body_THORAX, R.id.body_UPPER_LIMBS, R.id.body_LOWER_LIMBS, R.id.body_VERTEBRAL,
				R.id.body_ABDOMEN, R.id.body_CRANIUM };
		for (int i = 0; i < regions.length; i++) {
			assertTrue(body.findViewById(regions[i]).isShown());
			d.click(regions[i]);
			Intent started = shadowOf(body).getNextStartedActivity();
			assertEquals(ListViewActivity.class.getName(), started.getComponent().getClassName());
			// The regions array is in category order, so button i must pass i + 1 in the name
			// extra; Thorax passes 1 and Cranium passes 6, which matches getZCategoryName.
			assertEquals(i + 1, started.getIntExtra("name", 0));
		}
		d.back();
		assertTrue(body.isFinishing());
		assertTrue(Storage.finishAll);
	}
}
