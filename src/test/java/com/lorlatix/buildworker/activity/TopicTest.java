/*
 * Drives the topic-posting screen end to end under Robolectric. It seeds the media store with one
 * picture in each of two folders, walks from the post screen through the album list and the folder
 * grid back to the post screen, then posts, confirms and reads the server feed. Location comes
 * from amap.* system properties set before each test and cleared after it. The shared selection
 * list Bimp.tempSelectBitmap is emptied on both sides so picks never leak between tests. A second
 * test checks that empty text is refused with a toast and no dialog.
 */
package com.lorlatix.buildworker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.ServerTest;
import com.lorlatix.smoke.dto.FaBaoDto;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.photo.util.Bimp;
import com.lorlatix.smoke.response.ResPonse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** 发话题：相册选图（相册列表 → 文件夹 → 回到发话题）、定位、发布并分享 */
public class TopicTest extends ServerTest {
	/**
	 * Key/value pairs flattened into one array: even indexes are property names and odd indexes
	 * their values, so the length must stay even.
	 */
	private static final String[] PLACE = { "amap.latitude", "23.12", "amap.longitude", "113.32", "amap.city", "广州市",
			"amap.district", "天河区" };

	@Before
	public void locate() {
		// Steps by two so PLACE[i] is a key and PLACE[i + 1] its value: i = 0 sets amap.latitude
		// to 23.12, and i = 6 sets amap.district to 天河区.
		for (int i = 0; i < PLACE.length; i += 2) {
			System.setProperty(PLACE[i], PLACE[i + 1]);
		}
		// The selection list is static, so a pick left from an earlier test would change the grid
		// count checked below.
		Bimp.tempSelectBitmap.clear();
	}

	@After
	public void forget() {
		for (int i = 0; i < PLACE.length; i += 2) {
			System.clearProperty(PLACE[i]);
		}
		Bimp.tempSelectBitmap.clear();
	}

	/** 媒体库里添一张图片（内容为seed.png），放在relativePath文件夹 */
	static void addPicture(String relativePath) throws Exception {
		// The row is inserted first so the media store assigns the file path; querying the
		// returned URI for DATA reads that path back.
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "seed.png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
		Cursor cursor = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		File file = new File(cursor.getString(0));
		cursor.close();
		// Makes the folder under the assigned path, such as DCIM/, because Files.copy fails when
		// the parent is missing, and also when the target file already exists.
		file.getParentFile().mkdirs();
		Files.copy(new File("stubs/server/data/seed.png").toPath(), file.toPath());
	}

	private static void confirm() {
		// Presses the positive button of the most recently shown AlertDialog; this throws if no
		// dialog has been shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private List<FaBaoDto> feed() throws Exception {
		// A one-element array lets the anonymous callback hand out its result, since an inner
		// class may only capture effectively final locals.
		final Object[] feed = new Object[1];
		// Fetches page "1" with size "10". Only onSuccess is overridden, so on failure feed[0]
		// stays null and the await below never sees it set.
		new LorlaTixNetEnginClient().getFaBaoIndex("1", "10", new LorlatixRequestCallBack<List<FaBaoDto>>(
				new RquestCallBackListenerAdapter<List<FaBaoDto>>() {
					@Override
					public void onSuccess(ResPonse<List<FaBaoDto>> response) {
						feed[0] = response.getResponse();
					}
				}, new TypeToken<ResPonse<List<FaBaoDto>>>() {
				}.getType()));
		await(() -> feed[0] != null);
		@SuppressWarnings("unchecked")
		List<FaBaoDto> list = (List<FaBaoDto>) feed[0];
		return list;
	}

	@Test
	public void topicWithAnAlbumPictureIsPostedAndShared() throws Exception {
		login("13800000001", "123456");
		// Two folders give the album list two entries, while the folder chosen later holds exactly
		// one picture.
		addPicture("DCIM/");
		addPicture("Pictures/");
		ActivityController<PostActivity> controller = Robolectric.buildActivity(PostActivity.class).setup();
		PostActivity post = controller.get();
		// Waits until the location text reads city plus district from locate(): 广州市 + 天河区.
		await(() -> "广州市天河区".equals(((TextView) post.findViewById(R.id.tv_location)).getText().toString()));

		GridView grid = post.findViewById(R.id.noScrollgridview);
		grid.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ImageFile album = Robolectric.buildActivity(ImageFile.class, shadowOf(post).getNextStartedActivity()).setup().get();
		ListView folders = album.findViewById(R.id.imagefile_list);
		assertEquals(2, folders.getAdapter().getCount());
		// Folder order is not fixed, so the DCIM entry's index is found from its "name" value
		// rather than assumed.
		int dcim = "DCIM".equals(((Map<?, ?>) folders.getAdapter().getItem(0)).get("name")) ? 0 : 1;
		folders.performItemClick(null, dcim, dcim);
		Intent folder = shadowOf(album).getNextStartedActivity();
		assertEquals("DCIM", folder.getStringExtra("folderName"));
		ShowAllPhoto show = Robolectric.buildActivity(ShowAllPhoto.class, folder).setup().get();
		GridView pictures = show.findViewById(R.id.showallphoto_myGrid);
		assertEquals(1, pictures.getAdapter().getCount());
		pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.toggle_button).performClick();
		show.findViewById(R.id.showallphoto_ok_button).performClick();
		assertEquals(PostActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
		// The post screen is cycled through pause, stop and restart before its grid is counted, so
		// the selection made in the other screens is picked up.
		controller.pause().stop().restart();
		assertEquals(2, grid.getAdapter().getCount());

		((EditText) post.findViewById(R.id.et_content)).setText("主体结构今天封顶");
		((CheckBox) post.findViewById(R.id.btn_syn)).setChecked(true);
		post.findViewById(R.id.tv_confirm).performClick();
		confirm();
		await(post::isFinishing);
		assertTrue(ShadowToast.showedToast("发布成功"));
		// A successful post must leave the shared selection empty.
		assertTrue(Bimp.tempSelectBitmap.isEmpty());
		await(() -> ShadowToast.showedToast("获取积分成功"));// 分享完成的回调：分享得积分
		// The newest item, index 0 of page 1, must carry the text just posted.
		assertEquals("主体结构今天封顶", feed().get(0).getContent());
	}

	@Test
	public void emptyTopicIsRefused() {
		PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
		post.findViewById(R.id.tv_confirm).performClick();
		assertEquals("话题不能为空", ShadowToast.getTextOfLatestToast());
		// Empty text is refused before the confirmation step, so no dialog is ever shown.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
