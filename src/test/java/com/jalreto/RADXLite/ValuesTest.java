/*
 * Checks the Sml_edit value editor: what it loads, how saved values show on the sheet and in the
 * list, and how the modified flag behind Techniques is kept. fields reads the six cells in FIELDS
 * order into one string, and modifiedRows counts the rows that getTechniques returns.
 */
package com.jalreto.RADXLite;

import static com.jalreto.RADXLite.ExamTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.jalreto.RADXLite.storage.Storage;
import com.jalreto.RADXLite.ui.ListViewActivity;
import com.jalreto.RADXLite.ui.Presentation;
import com.jalreto.RADXLite.ui.Sml_edit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: exposure values, with the cell rules and the modified flag they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ValuesTest {

	/**
	 * The l cells feed the kVp values and the r cells the mAs values on the sheet, as kVp2, mAs2
	 * and mAs3 show below.
	 */
	static final int[] FIELDS = { R.id.tv_s_l, R.id.tv_m_l, R.id.tv_l_l, R.id.tv_s_r, R.id.tv_m_r, R.id.tv_l_r };

	static String fields(Sml_edit s) {
		StringBuilder b = new StringBuilder();
		for (int id : FIELDS)
			b.append(text(s, id)).append(' ');
		return b.toString().trim();
	}

	static int modifiedRows() throws Exception {
		return Storage.dbRAX.getTechniques().getCount();
	}

	@Test
	public void savesValuesRefreshesSheetAndListAndResets() throws Exception {
		Driver d = Driver.launch();
		Presentation p = ExamTest.openExam(d, R.id.body_THORAX);
		d.click(R.id.ib_sml);
		Sml_edit s = d.open(Sml_edit.class);
		assertEquals("100 110 120 2 3.2 5", fields(s));
		d.type(R.id.tv_m_l, "115");
		d.type(R.id.tv_m_r, "");
		d.type(R.id.tv_l_r, "12345");
		d.click(R.id.butt_sml_save);
		assertEquals(p, d.top());
		// "0" shows as an empty cell and values over four characters are shortened
		assertEquals("115", text(p, R.id.kVp2));
		assertEquals("", text(p, R.id.mAs2));
		assertEquals("12...", text(p, R.id.mAs3));
		assertEquals(1, modifiedRows());

		d.back();
		d.top(ListViewActivity.class);
		View row = d.row(R.id.listview_activity, 0);
		assertEquals("115", text(row, R.id.listview_kvp));
		assertEquals(View.GONE, row.findViewById(R.id.listview_mas).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.listview_mas_aux).getVisibility());

		d.tapRow(R.id.listview_activity, 0);
		d.open(Presentation.class);
		d.click(R.id.ib_sml);
		s = d.open(Sml_edit.class);
		d.click(R.id.butt_sml_reset);
		// Reset sets every cell to 0 except the medium kVp, which keeps its default of 110, and
		// saving that clears the modified flag.
		assertEquals("0 110 0 0 0 0", fields(s));
		d.click(R.id.butt_sml_save);
		assertEquals(0, modifiedRows());
	}

	@Test
	public void theFlagComparesWithTheDefaultKvpAsText() throws Exception {
		Driver d = Driver.launch();
		ExamTest.openExam(d, R.id.body_THORAX);
		d.click(R.id.ib_sml);
		d.open(Sml_edit.class);
		d.click(R.id.butt_sml_reset);
		// The comparison is made on text, so "0110" counts as a change even though it equals 110
		// as a number.
		d.type(R.id.tv_m_l, "0110");
		d.click(R.id.butt_sml_save);
		assertEquals(1, modifiedRows());
		d.click(R.id.ib_sml);
		d.open(Sml_edit.class);
		d.click(R.id.butt_sml_reset);
		// An empty small kVp beside the default medium kVp counts as no change, so the flag clears
		// again.
		d.type(R.id.tv_s_l, "");
		d.click(R.id.butt_sml_save);
		assertEquals(0, modifiedRows());
	}

	@Test
	public void savingAPairWithoutARowAddsTheRow() throws Exception {
		Driver.launch();
		// Deleting the row for exam 1 at location 2 first makes modifySml save a pair with no row,
		// and reading it back shows the row was created holding 66.
		Storage.dbRAX.getWritableDatabase().execSQL("delete from ZPARAMETER where ZEXAM = 1 and ZLOCATION = 2");
		Storage.dbRAX.modifySml("0", "66", "0", "0", "0", "0", 1, 2);
		assertEquals("66", Storage.dbRAX.getSml(1, 2).getString(1));
	}
}
