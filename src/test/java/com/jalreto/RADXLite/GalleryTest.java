/*
 * Robolectric tests of GalleryClass, the picture viewer started from the exam sheet's picture
 * buttons, whose pictures ImageLoader1 decodes on PhotosLoader threads. openViewer waits until the
 * sheet's pictures and click listeners are ready, then opens the viewer. It then waits until the
 * shown cell has its picture, its tag and an enabled zoom-in button, so later steps act on a
 * loaded cell. Viewer state is read through the static GalleryClass.g and
 * GalleryClass.photo_gallery. loaders counts live PhotosLoader threads to check that leaving a
 * viewer ends its loader.
 */
package com.jalreto.RADXLite;

import static com.jalreto.RADXLite.ExamTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import com.jalreto.RADXLite.adapters.ImageLoader1;
import com.jalreto.RADXLite.ui.GalleryClass;
import com.jalreto.RADXLite.ui.Presentation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the picture viewer, opened from the exam sheet. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	static int background(View v) {
		// This is the resource id the view's background was created from, which tells the enabled
		// and disabled arrow images apart.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	static ImageView shown() {
		// This is the picture view inside the cell that GalleryClass.g has selected.
		return (ImageView) GalleryClass.g.getSelectedView().findViewById(R.id.gal_img);
	}

	static int loaders() {
		// Counts live PhotosLoader threads in the whole process, so loaders left by any viewer in
		// the test count too.
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof ImageLoader1.PhotosLoader && t.isAlive())
				n++;
		return n;
	}

	static GalleryClass openViewer(Driver d, Presentation p, int id) {
		// A fresh Object as lock holds no other thread back.
		return openViewer(d, p, id, new Object());
	}

	/** Opens the viewer holding {@code lock}; with the AssetManager as lock, no picture decodes meanwhile. */
	static GalleryClass openViewer(Driver d, Presentation p, int id, Object lock) {
		d.waitFor(() -> ((ImageView) p.findViewById(R.id.topImgButton)).getDrawable() != null
				&& ((ImageView) p.findViewById(R.id.buttomImgButton)).getDrawable() != null);
		// The sheet may not have set this picture's listener when it first shows, so the click
		// waits for it.
		d.waitFor(() -> p.findViewById(id).hasOnClickListeners());
		GalleryClass g;
		// The lock is released only once the viewer is on the stack, so any work that locks the
		// same object runs after the viewer's setup.
		synchronized (lock) {
			d.click(id);
			g = d.open(GalleryClass.class);
		}
		// Waiting for the tag and the enabled zoom-in as well as the drawable makes sure the
		// selected cell has been fully set up before the test goes on.
		d.waitFor(() -> shown().getDrawable() != null && shown().getTag() != null
				&& GalleryClass.g.getSelectedView().findViewById(R.id.gallery_zoom_in).isEnabled());
		return g;
	}

	@Test
	public void showsBothPicturesWithArrowsZoomAndBack() {
		Driver d = Driver.launch();
		Presentation p = ExamTest.openExam(d, R.id.body_UPPER_LIMBS);
		GalleryClass g = openViewer(d, p, R.id.topImgButton);
		// The top picture's button opens both top pictures, in file order.
		assertEquals("top-foto/1 hand_pa 1.JPG", GalleryClass.photo_gallery.get(0).large);
		assertEquals("top-foto/1 hand_pa 2.JPG", GalleryClass.photo_gallery.get(1).large);
		assertEquals(2, GalleryClass.g.getCount());
		// At the first picture, the left arrow shows its disabled image and the right arrow its
		// normal one.
		assertEquals(R.drawable.prev_pict_disabled, background(g.findViewById(R.id.pict_left)));
		assertEquals(R.drawable.next_pict_normal, background(g.findViewById(R.id.pict_right)));

		// A click on the selected cell keeps the top bar visible and shows the counter 1 of 2.
		GalleryClass.g.performItemClick(GalleryClass.g.getSelectedView(), 0, 0);
		assertEquals("1 of 2", text(g, R.id.gallery_text_picture_number));
		assertEquals(View.VISIBLE, g.findViewById(R.id.lay_aux).getVisibility());

		int width = shown().getDrawable().getIntrinsicWidth();
		// Zoom in makes a scaled copy wider than the original. One zoom out returns to the
		// original width exactly, and a second does nothing, because zoom never goes below step 0.
		d.click(R.id.gallery_zoom_in);
		assertTrue(shown().getDrawable().getIntrinsicWidth() > width);
		d.click(R.id.gallery_zoom_out);
		assertEquals(width, shown().getDrawable().getIntrinsicWidth());
		d.click(R.id.gallery_zoom_out);
		assertEquals(width, shown().getDrawable().getIntrinsicWidth());

		// The right arrow selects picture 1 and the arrow images swap; a second right at the end
		// stays at 1.
		d.click(R.id.pict_right);
		assertEquals(1, GalleryClass.g.getSelectedItemPosition());
		// The new cell's picture comes from the loader thread, so the test waits for it before
		// checking the arrows.
		d.waitFor(() -> shown().getDrawable() != null);
		assertEquals(R.drawable.prev_pict_normal, background(g.findViewById(R.id.pict_left)));
		assertEquals(R.drawable.next_pict_disabled, background(g.findViewById(R.id.pict_right)));
		d.click(R.id.pict_right);
		assertEquals(1, GalleryClass.g.getSelectedItemPosition());
		d.click(R.id.pict_left);
		assertEquals(0, GalleryClass.g.getSelectedItemPosition());

		// Closing the viewer must end its loader thread, which waitFor checks by polling until
		// none is alive.
		assertTrue(loaders() > 0);
		d.click(R.id.ib_gallery_back);
		assertEquals(p, d.top());
		d.waitFor(() -> loaders() == 0);
	}

	@Test
	public void multiTouchViewerOpensBeforeItsPictureDecodes() {
		Driver d = Driver.launch();
		// Multi-touch is reported before the exam opens, so every screen after it sees the
		// feature.
		shadowOf(d.top().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		Presentation p = ExamTest.openExam(d, R.id.body_UPPER_LIMBS);
		// one picture, so the auto-zoom fires while the decode is held back; then the picture shows
		GalleryClass g = openViewer(d, p, R.id.buttomImgButton, p.getAssets());
		// The top bar still shows once the picture has arrived.
		assertEquals(View.VISIBLE, g.findViewById(R.id.lay_aux).getVisibility());
	}

	@Test
	public void aDoubleTapOpensTwoViewersAndOnlyTheLastLoaderRuns() {
		Driver d = Driver.launch();
		Presentation p = ExamTest.openExam(d, R.id.body_UPPER_LIMBS);
		d.waitFor(() -> p.findViewById(R.id.topImgButton).hasOnClickListeners());
		// Two clicks before any open start two viewers: open pushes the first, and the second is
		// pushed by hand from the sheet's next started intent.
		d.click(R.id.topImgButton);
		d.click(R.id.topImgButton);
		d.open(GalleryClass.class);
		d.waitFor(() -> shown().getDrawable() != null);
		d.push(shadowOf(p).getNextStartedActivity());
		// With both viewers up, only one PhotosLoader is alive.
		d.waitFor(() -> shown().getDrawable() != null && loaders() == 1);
		// Two backs close both viewers and return to the sheet, and no loader is left.
		d.back();
		d.back();
		assertEquals(p, d.top());
		d.waitFor(() -> loaders() == 0);
	}

	@Test
	public void aRequestWithoutTagShowsAMessageAndTheLoaderGoesOn() {
		Driver d = Driver.launch();
		GalleryClass g = openViewer(d, ExamTest.openExam(d, R.id.body_UPPER_LIMBS), R.id.topImgButton);
		// This loader is separate from the viewer's adapter and is driven directly.
		ImageLoader1 loader = new ImageLoader1(g);
		// An untagged view and a null cell: the loader reports the missing tag in a toast instead
		// of showing the picture.
		loader.DisplayImage("top-foto/1 hand_pa 1.JPG", g, new ImageView(g), null, null, 0, null);
		d.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("photoToLoad url is null - null detected!", ShadowToast.getTextOfLatestToast());
		// After that error the same loader still fills a tagged view, so its thread has gone on.
		ImageView tagged = new ImageView(g);
		tagged.setTag("top-foto/1 hand_pa 2.JPG");
		loader.DisplayImage("top-foto/1 hand_pa 2.JPG", g, tagged, null, null, 1, null);
		d.waitFor(() -> tagged.getDrawable() != null);
		// Ends this extra loader's thread.
		loader.stopThread();
	}

	@Test
	public void bottomPictureAndThumbnailsOpenTheViewerToo() {
		Driver d = Driver.launch();
		Presentation p = ExamTest.openExam(d, R.id.body_UPPER_LIMBS);
		// The bottom picture and its thumbnail open the one bottom picture; the top thumbnail
		// opens both top pictures.
		for (int id : new int[] { R.id.buttomImgButton, R.id.buttomImgButtonThumb, R.id.topImgButtonThumb }) {
			openViewer(d, p, id);
			String expected = id == R.id.topImgButtonThumb ? "top-foto/1 hand_pa 1.JPG" : "buttom-foto/1 hand_pa.jpg";
			assertEquals(expected, GalleryClass.photo_gallery.get(0).large);
			assertEquals(id == R.id.topImgButtonThumb ? 2 : 1, GalleryClass.g.getCount());
			// Each back returns to the same sheet, which stays open for the next round.
			d.back();
			assertEquals(p, d.top());
		}
		assertFalse(p.isFinishing());
	}
}
