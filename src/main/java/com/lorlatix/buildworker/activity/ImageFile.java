/*
 * Queries the media store once in onCreate, groups every image path by bucket name, and lists each
 * folder with its image count. Tapping a folder hands that folder's list to ShowAllPhoto through
 * its static dataList field, then starts it with the folder name as an extra.
 */
package com.lorlatix.buildworker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.photo.util.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册列表：媒体库里的图片按文件夹分组，点一个文件夹进入ShowAllPhoto选图
 */
public class ImageFile extends Activity {
	/**
	 * Insertion-ordered, so folders appear in the order their newest image is met in the cursor,
	 * which is sorted newest first.
	 */
	private LinkedHashMap<String, ArrayList<ImageItem>> folders = new LinkedHashMap<String, ArrayList<ImageItem>>();
	private List<String> folderNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_image_file);
		findViewById(R.id.imagefile_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadFolders();
		// A snapshot of the keys in map order, built after loadFolders. Row i and
		// folderNames.get(i) are therefore the same folder.
		folderNames = new ArrayList<String>(folders.keySet());
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String name : folderNames) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", name);
			// Count label: a folder with 12 images shows "12张".
			row.put("count", folders.get(name).size() + "张");
			rows.add(row);
		}
		ListView list = (ListView) findViewById(R.id.imagefile_list);
		list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] { "name", "count" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String folderName = folderNames.get(position);
				// Set before startActivity, so the static list is in place when ShowAllPhoto reads
				// it.
				ShowAllPhoto.dataList = folders.get(folderName);
				Intent intent = new Intent(ImageFile.this, ShowAllPhoto.class);
				intent.putExtra("folderName", folderName);
				startActivity(intent);
			}
		});
	}

	/** 读媒体库的图片，新的在前，按所在文件夹分组 */
	private void loadFolders() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves the map empty, and the list then shows no folders.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			String folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
			// The first image seen in a bucket creates its list; later images append, keeping
			// newest-first order inside each folder.
			ArrayList<ImageItem> items = folders.get(folderName);
			if (items == null) {
				items = new ArrayList<ImageItem>();
				folders.put(folderName, items);
			}
			ImageItem item = new ImageItem();
			item.setImagePath(path);
			// The full image path doubles as the thumbnail path.
			item.setThumbnailPath(path);
			items.add(item);
		}
		cursor.close();
	}
}
