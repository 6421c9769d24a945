package com.jalreto.RADXLite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Drives the app as the system would under Robolectric: starts the launcher activity, opens each
 * activity that the top one starts, and hands results back down the stack when one finishes.
 */
public class Driver {
	final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	final Deque<Intent> requests = new ArrayDeque<>();

	public static Driver launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Driver d = new Driver();
		d.push(start);
		d.waitFor(() -> d.top().findViewById(com.jalreto.RADXLite.R.id.load_layout).getVisibility() == View.VISIBLE);
		return d;
	}

	@SuppressWarnings("unchecked")
	void push(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			requests.push(intent);
			stack.push(Robolectric.buildActivity(cls, intent).setup());
			idle();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public Activity top() {
		return stack.peek().get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T top(Class<T> cls) {
		Activity a = top();
		if (!cls.isInstance(a))
			throw new AssertionError("top is " + a.getClass().getSimpleName() + ", not " + cls.getSimpleName());
		return (T) a;
	}

	/** Opens the activity that the top one has just started, and returns it. */
	public <T extends Activity> T open(Class<T> cls) {
		idle();
		Intent next = shadowOf(top()).getNextStartedActivity();
		if (next == null)
			throw new AssertionError("nothing started from " + top().getClass().getSimpleName());
		push(next);
		return top(cls);
	}

	/** Closes finished activities from the top, each handing its result to the one below. */
	public void settle() {
		idle();
		while (!stack.isEmpty() && top().isFinishing()) {
			ActivityController<? extends Activity> done = stack.pop();
			Intent request = requests.pop();
			ShadowActivity sa = shadowOf(done.get());
			done.pause().stop().destroy();
			try {
				if (!stack.isEmpty())
					shadowOf(top()).receiveResult(request, sa.getResultCode(), sa.getResultIntent());
			} catch (RuntimeException startedWithoutRequestCode) {
				// nothing to hand back
			}
			idle();
		}
	}

	public void back() {
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	public void menu(int itemId) {
		shadowOf(top()).clickMenuItem(itemId);
		idle();
	}

	public void click(int id) {
		View v = top().findViewById(id);
		if (v == null)
			v = ShadowDialog.getLatestDialog().findViewById(id);
		v.performClick();
		settle();
	}

	public void type(int id, String text) {
		((EditText) top().findViewById(id)).setText(text);
	}

	public void enter(int id) {
		View v = top().findViewById(id);
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		settle();
	}

	/** Taps row {@code position} of the list {@code listId}, on the screen or on the open dialog. */
	public void tapRow(int listId, int position) {
		View l = top().findViewById(listId);
		if (l == null)
			l = ShadowDialog.getLatestDialog().findViewById(listId);
		ListView list = (ListView) l;
		idle();
		shadowOf(list).performItemClick(position);
		settle();
	}

	/** The row view at {@code position} of the list {@code listId}, as laid out on the screen. */
	public View row(int listId, int position) {
		idle();
		ListView list = (ListView) top().findViewById(listId);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getChildAt(position);
	}

	/** Clicks the view {@code id} inside the row {@code position} of the list {@code listId}. */
	public void clickInRow(int listId, int position, int id) {
		row(listId, position).findViewById(id).performClick();
		settle();
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for work that other threads post. */
	public void waitFor(java.util.function.BooleanSupplier condition) {
		for (int i = 0; i < 200; i++) {
			idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("condition not met");
	}
}
