/*
 * Checks the preview over the static selection list Bimp.tempSelectBitmap. The screen opens at the
 * position passed as a string extra and titles itself with the one-based index over the total. Its
 * delete button removes the picture shown, sends a broadcast and closes the screen once the list
 * is empty. The list is cleared before it is filled because it is static.
 */
package com.lorlatix.buildworker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.ServerTest;
import com.lorlatix.smoke.photo.util.Bimp;
import com.lorlatix.smoke.photo.util.ImageItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** 已选图片的预览和删除 */
public class GalleryActivityTest extends ServerTest {

	private static ImageItem picture(String path) {
		ImageItem item = new ImageItem();
		item.setImagePath(path);
		// A small in-memory bitmap gives the preview something to show without reading the path.
		item.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		return item;
	}

	@Test
	public void removesThePictureShownAndTellsTheAlbum() {
		ImageItem a = picture("a.jpg"), b = picture("b.jpg"), c = picture("c.jpg");
		Bimp.tempSelectBitmap.clear();
		Bimp.tempSelectBitmap.addAll(Arrays.asList(a, b, c));
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
				new Intent().putExtra("position", "1").putExtra("ID", 1)).setup().get();
		TextView title = gallery.findViewById(R.id.gallery_title);
		// Position 1 is the second of three pictures, hence 2/3.
		assertEquals("2/3", title.getText().toString());

		gallery.findViewById(R.id.gallery_del).performClick();
		assertEquals(Arrays.asList(a, c), Bimp.tempSelectBitmap);
		assertEquals("data.broadcast.action",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		// After b is deleted the preview shows c, now the second of two.
		assertEquals("2/2", title.getText().toString());

		gallery.findViewById(R.id.gallery_del).performClick();
		// Two more deletes empty the list and finish the screen.
		gallery.findViewById(R.id.gallery_del).performClick();
		assertTrue(Bimp.tempSelectBitmap.isEmpty());
		assertTrue(gallery.isFinishing());
	}
}
