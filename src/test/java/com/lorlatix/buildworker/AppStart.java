/*
 * Launches the app as the home screen would, by asking the package manager for the launch intent
 * and building that activity class through Robolectric on top of ServerTest's server. It then
 * renders the first screen off-screen, writes it as a PNG and collects every non-empty text a user
 * could see. The test passes as long as at least one such text exists.
 */
package com.lorlatix.buildworker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;

/**
 * The app's start (see README): the stand-in server, then the application and the manifest's launcher activity
 * under Robolectric; writes target/start.png of the first screen and prints its visible texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTest {

	@Test
	public void start() throws Exception {
		// getLaunchIntentForPackage gives null when no activity is declared as launcher, and the
		// next line then fails.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// A condition that is already true makes await idle the main looper exactly once, running
		// work the screen posted during setup before it is drawn.
		await(() -> true);
		View root = activity.getWindow().getDecorView();
		// Measuring with EXACTLY specs and laying out at the same size fixes the screen at
		// 480x800, independent of the test window.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<String> texts = new ArrayList<String>();
		visibleTexts(root, texts);
		System.out.println(activity.getClass().getSimpleName() + " shows: " + texts);
		assertFalse(texts.isEmpty());
	}

	private void visibleTexts(View view, List<String> texts) {
		// A hidden view, or one with no area on screen, is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// Buttons and edit fields are TextView subclasses, so their text is collected too; empty
		// text adds nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				visibleTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
