/*
 * Full-screen viewer for the photo named by the "path" extra, plus its "2" sibling, in a
 * CustomGallery. It picks the multitouch or plain layout, and the HelloGallery2 adapter or, when
 * that class fails verification, HelloGallery with oldversionactive set; later branches follow
 * that choice. Each selection updates the arrow images, hides the top bar after the first one and
 * posts autoZoom, which on multitouch devices clicks the selected picture's zoom-in view. A tap
 * shows the top bar and an "n of nt" label. Much of the state is static, alongside static flags of
 * CustomGallery and the adapter classes.
 */
package com.jalreto.RADXLite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalreto.RADXLite.adapters.HelloGallery;
import com.jalreto.RADXLite.adapters.HelloGallery2;
import com.jalreto.RADXLite.adapters.Photo;
import com.jalreto.RADXLite.functions.ExistMultiTouch;
import com.jalreto.RADXLite.storage.Storage;

import java.util.ArrayList;

public class GalleryClass extends Activity {

	HelloGallery helloGallery;
	HelloGallery2 helloGallery2;
	public static CustomGallery g;
	public static ArrayList<Photo> photo_gallery;
	public static int lastloaded = -1;
	public TextView gallery_text_picture_number;
	public RelativeLayout lay_aux;
	ImageButton ib_gallery_back;
	View view;
	public int nt;
	public int clickedPosition;
	Intent intent;
	boolean notfirsttime = false;

	public static Runnable autoZoom;

	/**
	 * Positions autoZoom has recorded from lastloaded; a selected position already listed is
	 * zoomed even when it is not the last one loaded.
	 */
	public static ArrayList<Integer> loadedpict;

	public Handler mhandler;

	/**
	 * Stays -1 until the first selection sets it to 1; autoZoom does nothing before that.
	 */
	public int selected = -1;

	public static int realposition = -2;
	public static boolean oldversionactive = false;
	public static int nrofpict = 0;
	boolean multi;

	boolean dirstgdrt = false;
	boolean auxdirstgdrt = false;

	/**
	 * Acts only when the bar was showing, to avoid needless redraws; firsteverzoom is cleared on
	 * every call.
	 */
	public void hideTopBar() {

		if (oldversionactive) {
			if (!helloGallery.hideTopBar) {
				helloGallery.hideTopBar = true;
				g.refreshDrawableState();
			}
			HelloGallery.firsteverzoom = false;
		} else {
			if (!helloGallery2.hideTopBar) {
				helloGallery2.hideTopBar = true;
				g.refreshDrawableState();
			}
			helloGallery2.firsteverzoom = false;
		}

	}

	public void showTopBar() {

		if (oldversionactive) {
			if (helloGallery.hideTopBar) {
				lay_aux.setVisibility(View.VISIBLE);
				helloGallery.hideTopBar = false;
				g.refreshDrawableState();
			}
		} else {
			if (helloGallery2.hideTopBar) {
				lay_aux.setVisibility(View.VISIBLE);
				helloGallery2.hideTopBar = false;
				g.refreshDrawableState();
			}
		}

	}

	String path;

	/**
	 * Adds a Photo for the path extra and, when the path ends in "1.JPG" or "1.jpg", a second with
	 * "2" in its place, so ".../a1.jpg" also adds ".../a2.jpg". String.replace swaps every
	 * occurrence, not just the suffix. Mixed case such as ".Jpg" gives one photo; a missing path
	 * leaves the list empty.
	 */
	void initializePhoto_gallery() {

		intent = getIntent();

		if (intent != null) {
			path = intent.getStringExtra("path");
			if (path != null) {
				photo_gallery.add(new Photo(null, path));
				if (path.endsWith("1.JPG")) {
					photo_gallery.add(new Photo(null, path.replace("1.JPG", "2.JPG")));
				} else {
					if (path.endsWith("1.jpg")) {
						photo_gallery.add(new Photo(null, path.replace("1.jpg", "2.jpg")));
					}
				}
			} else {
				Log.e("nunu", "nunu");
			}
		} else {
			Log.e("dada", "dada");
		}

	}

	static boolean fifstfisrt = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		photo_gallery = new ArrayList<Photo>();
		initializePhoto_gallery();
		loadedpict = new ArrayList<Integer>();
		multi = false;

		// If ExistMultiTouch fails verification on this device, multi stays false and the plain
		// layout is used.
		try {
			multi = new ExistMultiTouch(this).getExistMulti();
		} catch (VerifyError e) {
		}

		if (multi) {
			setContentView(R.layout.gallery_multi);
		} else {
			setContentView(R.layout.gallery);
		}

		gallery_text_picture_number = (TextView) findViewById(R.id.gallery_text_picture_number);
		lay_aux = (RelativeLayout) findViewById(R.id.lay_aux);

		mhandler = new Handler();

		try {
			helloGallery2 = new HelloGallery2(this);
			helloGallery2.hideTopBar = false;
		} catch (VerifyError e) {
			helloGallery = new HelloGallery(this);
			HelloGallery.hideTopBar = false;
			oldversionactive = true;
		}

		try {
			g = (CustomGallery) findViewById(R.id.gallery);
			g.buildDrawingCache();
		} catch (Exception e) {
			Log.e(e.toString(), e.toString());
		}

		int index = getIntent().getIntExtra("index", 0);

		if (oldversionactive) {
			g.setAdapter(helloGallery);
			nrofpict = helloGallery.getCount();
		} else {
			g.setAdapter(helloGallery2);
			nrofpict = helloGallery2.getCount();
		}

		g.setSelection(index);
		g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {

				selected = 1;
				CustomGallery.enablescroll = true;
				if (!multi)
					lay_aux.setVisibility(View.GONE);
				auxview = view;

				if (auxpos != -1) {
					if (auxpos > position)
						dirstgdrt = true;
					else
						dirstgdrt = false;
				}

				realposition = position;
				// Cleared so autoZoom may zoom the newly selected picture once.
				blocat = -1;

				// Built per selection and posted to the gallery so it runs after the current
				// layout pass. It records lastloaded, then, unless this position is already in
				// blocat, clicks gallery_zoom_in when the picture is the last one loaded or was
				// loaded earlier. Example: lastloaded 1, selection 1, blocat -1 clicks, tags the
				// view with 1 and sets blocat to 1. The first branch skips tagged views and also
				// turns scrolling off.
				autoZoom = new Runnable() {
					@Override
					public void run() {

						if (multi) {

							if (!loadedpict.contains(lastloaded))
								loadedpict.add(lastloaded);

							if (selected != -1 && blocat != realposition) {
								if (lastloaded == realposition) {
									if (view != null) {

										View v = auxview.findViewById(R.id.gallery_zoom_in);
										if (v != null && auxview.getTag() == null) {
											v.performClick();
											CustomGallery.enablescroll = false;
											auxview.setTag(Integer.valueOf(realposition));
											blocat = realposition;
											Log.e("aici da dadaa","");
										}

									} else {
										// With no selected view it falls back to the gallery's
										// first child; failures are only printed.
										try {
											View auxv = g.getChildAt(0).findViewById(R.id.gallery_zoom_in);
											auxv.performClick();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

								} else {

									if (loadedpict.contains(realposition)) {
										if (auxview != null) {
											View v = auxview.findViewById(R.id.gallery_zoom_in);
											if (v != null) {
												v.performClick();
												auxview.setTag(Integer.valueOf(realposition));
												blocat = realposition;

												Log.e("aici da dadaa22","");
											}
										}
									}
								}
							}
						}

					}
				};
				g.post(autoZoom);

				if (multi)
					HelloGallery2.entlarge[0] = false;

				// With two photos, position 0 disables the left arrow and enables the right,
				// position 1 the reverse.
				if (position == 0) {

					if (oldversionactive)
						helloGallery.pict_left_shape.setBackgroundResource(R.drawable.prev_pict_disabled);
					else
						helloGallery2.pict_left_shape.setBackgroundResource(R.drawable.prev_pict_disabled);

				} else {

					if (oldversionactive)
						helloGallery.pict_left_shape.setBackgroundResource(R.drawable.prev_pict_normal);
					else
						helloGallery2.pict_left_shape.setBackgroundResource(R.drawable.prev_pict_normal);

				}

				if (position == nt - 1) {
					if (oldversionactive)
						helloGallery.pict_right_shape.setBackgroundResource(R.drawable.next_pict_disabled);
					else
						helloGallery2.pict_right_shape.setBackgroundResource(R.drawable.next_pict_disabled);
				} else {

					if (oldversionactive)
						helloGallery.pict_right_shape.setBackgroundResource(R.drawable.next_pict_normal);
					else
						helloGallery2.pict_right_shape.setBackgroundResource(R.drawable.next_pict_normal);
				}

				// helloGallery is non-null only on the fallback path, so this reaches the active
				// adapter.
				if (helloGallery != null)
					helloGallery.strege = true;
				else
					helloGallery2.strege = true;

				// The first selection happens while the activity opens and leaves the top bar
				// alone. Later selections call hideTopBar.
				if (notfirsttime)
					hideTopBar();
				else
					notfirsttime = true;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Photo count (0, 1 or 2), bounding the arrows, next, prev and the label; position 0 of 2
		// reads "1 of 2".
		nt = photo_gallery.size();
		g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Log.e("aici", position + " " + realposition);
				showTopBar();
				clickedPosition = position;

				gallery_text_picture_number.setText(String.valueOf(position + 1) + " of " + nt);
				gallery_text_picture_number.setVisibility(View.VISIBLE);
				lay_aux.setVisibility(View.VISIBLE);
			}
		});

		ib_gallery_back = (ImageButton) findViewById(R.id.ib_gallery_back);

		ib_gallery_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomGallery.enablescroll = true;

				if (oldversionactive) {
					HelloGallery.hideTopBar = false;
				} else
					helloGallery2.hideTopBar = false;
				finish();
			}
		});
	}

	/**
	 * Returns true even when already on the last picture; false only when an exception is thrown.
	 */
	public boolean next() {
		try {
			if (g.getSelectedItemPosition() + 1 < nt) {
				g.setSelection(g.getSelectedItemPosition() + 1, true);
			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean prev() {
		try {
			if (g.getSelectedItemPosition() - 1 >= 0) {
				g.setSelection(g.getSelectedItemPosition() - 1, true);
			}

			return true;
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * blocat holds the position autoZoom already zoomed for the current selection, -1 for none.
	 */
	int auxpos = -1;
	int blocat = -1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Storage.finishAll) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;
		// Unlike the back key in Extensions and Info, this does not set finishAll, so only this
		// screen closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (oldversionactive) {
				HelloGallery.hideTopBar = false;
				helloGallery.strege = true;
			} else
				helloGallery2.hideTopBar = false;

			CustomGallery.enablescroll = true;
			finish();
			ret = true;
		} else
			ret = super.onKeyDown(keyCode, event);

		return ret;

	}

	View auxview = null;

	@Override
	protected void onDestroy() {

		// Frees the active adapter's images when multip is non-zero and stops its loader thread
		// before super.onDestroy.
		if (oldversionactive) {
			if (helloGallery.multip != 0) {
				helloGallery.recycleImage();
			}
			helloGallery.stopThreadLoader();
			HelloGallery.firsteverzoom = false;
		} else {
			if (helloGallery2.multip != 0) {
				helloGallery2.recycleImage();
			}
			helloGallery2.firsteverzoom = false;
			helloGallery2.endThred();
		}

		super.onDestroy();

	}

}
