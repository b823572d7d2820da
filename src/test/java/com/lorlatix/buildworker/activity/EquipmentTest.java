/*
 * Tests the project equipment screens. The viewer hands an owner over to the editor, whose grid
 * holds one cell per picture plus an add cell. From there a camera photo is uploaded, a picture
 * deleted, the pictures shown in a full-screen pager and the remark saved. The editor helper
 * builds the editor the way the viewer launches it, with type 1 and a list of image urls. The grid
 * helpers take cells straight from the adapter, so a used view can be passed back into getView to
 * test recycling. Uploads and deletes go to the stub server and are awaited through the grid's
 * count.
 */
package com.lorlatix.buildworker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatix.buildworker.Config;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** 项目自有设备：查看、添加和删除图片、修改说明、全屏看图 */
public class EquipmentTest extends ServerTest {

	/**
	 * Number of cells in the screen's grid; in the editor this includes the add cell, so n
	 * pictures give n + 1.
	 */
	private static int count(Activity activity) {
		return ((GridView) activity.findViewById(R.id.noScrollgridview)).getAdapter().getCount();
	}

	/** 编辑页九宫格的第position格 */
	private static View cell(EditProjDevActivity editor, int position) {
		GridView grid = editor.findViewById(R.id.noScrollgridview);
		// A null convertView gives a freshly built cell, independent of what the grid has on
		// screen.
		return grid.getAdapter().getView(position, null, grid);
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** 点添加格拍一张照，确认上传，等九宫格多出这张 */
	private void takePicture(EditProjDevActivity editor, int addCell) throws Exception {
		// Example: with no pictures the add cell is position 0; after the upload there is 1
		// picture plus the add cell, which is addCell + 2.
		cell(editor, addCell).findViewById(R.id.iv_tp).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// The upload starts only after the positive button of the confirmation dialog.
		confirm();
		await(() -> count(editor) == addCell + 2);
	}

	/** 编辑页，带n张图片，如设备页打开它那样 */
	private static EditProjDevActivity editor(int n) {
		return Robolectric.buildActivity(EditProjDevActivity.class, new Intent().putExtra("type", "1").putStringArrayListExtra(
				"imgs", new ArrayList<String>(Collections.nCopies(n, "http://api.example/img/seed.png")))).setup().get();
	}

	@Test
	public void recycledCellsShowTheirOwnCell() throws Exception {
		EditProjDevActivity six = editor(6);
		GridView grid = six.findViewById(R.id.noScrollgridview);
		View picture = grid.getAdapter().getView(0, cell(six, 6), grid);// 隐藏的第七格再用作图片格
		// A hidden add cell reused as a picture cell must make its picture view visible again.
		assertEquals(View.VISIBLE, picture.findViewById(R.id.iv_tp).getVisibility());

		EditProjDevActivity one = editor(1);
		grid = one.findViewById(R.id.noScrollgridview);
		ImageView shown = cell(one, 0).findViewById(R.id.iv_tp);
		// The picture loads asynchronously and must be showing before the reuse, or the check
		// below would prove nothing.
		await(() -> shown.getDrawable() != null);
		grid.getAdapter().getView(1, (View) shown.getParent(), grid);// 显示过图片的格子再用作添加格
		// Turning a picture cell into the add cell clears the earlier picture.
		assertEquals(null, shown.getDrawable());
	}

	@Test
	public void ownerAddsViewsAndDeletesPicturesAndWritesTheRemark() throws Exception {
		login("13800000001", "123456");
		ActivityController<ProjectDeviceActivity> viewer = Robolectric.buildActivity(ProjectDeviceActivity.class,
				new Intent().putExtra("contractorId", "1").putExtra("type", "1")).setup();
		// For this owner account the viewer launches the editor by itself; the test takes that
		// intent and builds the editor from it.
		await(() -> shadowOf(viewer.get()).peekNextStartedActivity() != null);
		Intent edit = shadowOf(viewer.get()).getNextStartedActivity();
		assertEquals(EditProjDevActivity.class.getName(), edit.getComponent().getClassName());
		EditProjDevActivity editor = Robolectric.buildActivity(EditProjDevActivity.class, edit).setup().get();
		takePicture(editor, 0);
		takePicture(editor, 1);
		assertTrue(Config.DeviceOrRewardFlag);

		// Clicking the second picture opens the pager over both pictures at index 1.
		cell(editor, 1).findViewById(R.id.iv_tp).performClick();
		ViewPhotoActivity photos = Robolectric.buildActivity(ViewPhotoActivity.class,
				shadowOf(editor).getNextStartedActivity()).setup().get();
		ViewPager pager = photos.findViewById(R.id.viewpager);
		LinearLayout dots = photos.findViewById(R.id.ll_indicator);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// Moving to the first page moves the highlighted dot to the first indicator.
		pager.setCurrentItem(0);
		assertEquals(R.drawable.temp_page_now, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.temp_page, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());

		// Deleting the first picture after confirming leaves one picture plus the add cell.
		cell(editor, 0).findViewById(R.id.btn_sc).performClick();
		confirm();
		await(() -> count(editor) == 2);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		((EditText) editor.findViewById(R.id.et_dev_info)).setText("塔吊两台");
		editor.findViewById(R.id.goApprove).performClick();
		await(editor::isFinishing);

		// Taking the viewer through stop and restart makes it show the saved remark, the one
		// picture left in its grid and a visible approve button.
		viewer.pause().stop().restart();
		TextView remark = viewer.get().findViewById(R.id.tv_dev_info);
		await(() -> "塔吊两台".equals(remark.getText().toString()));
		assertEquals(1, count(viewer.get()));
		assertEquals(View.VISIBLE, viewer.get().findViewById(R.id.goApprove).getVisibility());
	}
}
