/*
 * Checks the Techniques screen, which lists only exams whose values were changed, with one header
 * per category. changeMediumKvp makes such a change through the real screens and backs out to
 * Body, and rows flattens the list so that a whole screen compares as one string. The second test
 * sets the flags directly with modifySmlFlag, to build a list with two exams in one category.
 */
package com.jalreto.RADXLite;

import static com.jalreto.RADXLite.ExamTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalreto.RADXLite.storage.Storage;
import com.jalreto.RADXLite.ui.Body;
import com.jalreto.RADXLite.ui.Location_chose;
import com.jalreto.RADXLite.ui.Presentation;
import com.jalreto.RADXLite.ui.Sml_edit;
import com.jalreto.RADXLite.ui.Techniques;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: techniques, the exams whose values were changed, under their category headers. */
@RunWith(RobolectricTestRunner.class)
public class TechniquesTest {

	/**
	 * Save already returns to the sheet, so three Backs leave the sheet and both lists and end on
	 * Body, where the next change can start.
	 */
	static void changeMediumKvp(Driver d, int region, String kvp) {
		ExamTest.openExam(d, region);
		d.click(R.id.ib_sml);
		d.open(Sml_edit.class);
		d.type(R.id.tv_m_l, kvp);
		d.click(R.id.butt_sml_save);
		d.back();
		d.back();
		d.back();
		d.top(Body.class);
	}

	/** Each row as "header|exam|kVp|mAs", the header and mAs empty when hidden. */
	static String rows(Driver d) {
		StringBuilder b = new StringBuilder();
		ListView list = (ListView) d.top().findViewById(R.id.tehniques_list);
		for (int i = 0; i < list.getCount(); i++) {
			View row = d.row(R.id.tehniques_list, i);
			// Each row gives four fields separated by bars; the header is shown only on the first
			// row of a category, so later rows in it start with an empty field.
			b.append(shown(row, R.id.tv_title)).append('|').append(shown(row, R.id.listview_word)).append('|')
					.append(shown(row, R.id.tv_kvp_value)).append('|').append(shown(row, R.id.tv_mas_value)).append(';');
		}
		return b.toString();
	}

	static String shown(View row, int id) {
		TextView t = (TextView) row.findViewById(id);
		// A hidden view counts as empty, so a hidden header or mAs reads as nothing rather than as
		// whatever text it still holds.
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	@Test
	public void listsChangedExamsAndOpensTheirSheet() {
		Driver d = Driver.launch();
		d.menu(R.id.item2);
		Techniques t = d.open(Techniques.class);
		assertEquals(View.VISIBLE, t.findViewById(R.id.series_text_aux).getVisibility());
		assertEquals(View.GONE, t.findViewById(R.id.tehniques_list).getVisibility());
		d.back();

		changeMediumKvp(d, R.id.body_THORAX, "112");
		changeMediumKvp(d, R.id.body_UPPER_LIMBS, "57");
		d.menu(R.id.item2);
		t = d.open(Techniques.class);
		assertEquals(View.GONE, t.findViewById(R.id.series_text_aux).getVisibility());
		assertEquals("Thorax|Chest PA|112|3.2;Upper Limbs|Hand PA|57|;", rows(d));

		d.tapRow(R.id.tehniques_list, 1);
		Presentation p = d.open(Presentation.class);
		assertEquals("Hand PA", text(p, R.id.titlu));
		// Row 1 is Hand PA, and its sheet opens on Main X-ray Room with the saved 57.
		assertEquals("Main X-ray Room", text(p, R.id.tv_def_prez));
		assertEquals("57", text(p, R.id.kVp2));

		// the change moves to Emergency Room while Techniques waits below; the header stays
		useLocation(d, 1);
		d.click(R.id.ib_sml);
		d.open(Sml_edit.class);
		d.type(R.id.tv_m_l, "60");
		d.click(R.id.butt_sml_save);
		// Back on location 0 the earlier change is reset and saved, so only the Emergency Room
		// change remains, and the list shows its 60 in the same Upper Limbs row.
		useLocation(d, 0);
		d.click(R.id.ib_sml);
		d.open(Sml_edit.class);
		d.click(R.id.butt_sml_reset);
		d.click(R.id.butt_sml_save);
		d.back();
		assertEquals("Thorax|Chest PA|112|3.2;Upper Limbs|Hand PA|60|;", rows(d));
	}

	static void useLocation(Driver d, int row) {
		d.click(R.id.presentation_def_loc);
		d.open(Location_chose.class);
		// A row is selected first, and the use button then applies it to the open sheet.
		d.row(R.id.location_list, row).performClick();
		d.click(R.id.but_use_selected_location);
	}

	@Test
	public void groupsExamsOfOneCategoryUnderOneHeader() throws Exception {
		Driver d = Driver.launch();
		// Three flags set straight in the database give two Thorax exams and one Upper Limbs exam,
		// so the second Thorax row must appear with no header of its own.
		Storage.dbRAX.modifySmlFlag(0, 2, 1);
		Storage.dbRAX.modifySmlFlag(0, 1, 2);
		Storage.dbRAX.modifySmlFlag(0, 4, 1);
		d.menu(R.id.item2);
		d.open(Techniques.class);
		assertEquals("Thorax|Chest Lateral|120|6.3;|Chest PA|110|4;Upper Limbs|Hand PA|55|;", rows(d));
		d.tapRow(R.id.tehniques_list, 1);
		Presentation p = d.open(Presentation.class);
		// The sheet opens on Emergency Room, the location flagged for that exam, not on the first
		// location.
		assertEquals("Emergency Room", text(p, R.id.tv_def_prez));
	}
}
