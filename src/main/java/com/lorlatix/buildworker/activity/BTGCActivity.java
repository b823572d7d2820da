/*
 * Collects a supplementary project entry (name, a type picked from a server-supplied tree, a city
 * picked on another screen, address, contact, phone, dates, status, stage, two texts and pictures)
 * and posts it through LorlaTixNetEnginClient.btgc. Pictures live in the shared static
 * Bimp.tempSelectBitmap list, which the camera result here adds to and which is cleared on back,
 * on the back icon and after a successful post. Submitting goes from field checks to a
 * confirmation dialog, then to a worker thread that compresses the pictures, and then through a
 * Handler message back to the main thread, where the picture JSON is built and the request is
 * sent. The province screen's choice returns through EventBus, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.lorlatix.buildworker.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.secondarypages.ExpandTabView;
import com.lorlatix.buildworker.secondarypages.ViewMiddle;
import com.lorlatix.smoke.adapter.SelectPicAdapter;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.dto.CityEvent;
import com.lorlatix.smoke.dto.CityTDto;
import com.lorlatix.smoke.dto.LoginDTO;
import com.lorlatix.smoke.dto.PhotoDTO;
import com.lorlatix.smoke.dto.ProTypeDto;
import com.lorlatix.smoke.dto.ProTypeDtos;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.photo.util.Bimp;
import com.lorlatix.smoke.photo.util.FileUtils;
import com.lorlatix.smoke.photo.util.ImageItem;
import com.lorlatix.smoke.photo.util.Res;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.DateUtils;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.MyDialog;
import com.lorlatix.smoke.utils.PreferenceHelper;
import com.lorlatix.smoke.utils.ToastUtil;
import com.lorlatix.smoke.utils.ToolFor9Ge;
import com.lorlatix.smoke.widget.GridViewForScrollView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BTGCActivity extends BaseActivityAdapter {

	/**
	 * Created in initData together with dialogUtil; every request here goes through it except the
	 * city list.
	 */
	private LorlaTixNetEnginClient netEnginClient;
	/**
	 * Read from LorlatixApplication in initData and sent only with the btgc request.
	 */
	private String token;
	private DialogUtil dialogUtil;

	/**
	 * Taken from project_place's text at submit time, which is the city name that
	 * onEventMainThread writes there.
	 */
	private String area;
	/**
	 * Set from a successful city list response and then serialized to preferences and to the
	 * ProvinceActivity intent.
	 */
	private ArrayList<CityTDto> citys;

	@ViewInject(R.id.project_type)
	private ExpandTabView expandTabView;
	/**
	 * Built only when the type request returns at least one entry, so the type tab has no content
	 * view until then.
	 */
	private ViewMiddle viewMiddle;
	private ArrayList<ProTypeDto> dtos;
	/**
	 * Null until the type request succeeds; onRefresh walks it and can only be reached through
	 * viewMiddle, which exists only after that success.
	 */
	private ArrayList<ProTypeDtos> proTypeDtos;

	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;

	@ViewInject(R.id.tv_confirm)
	private TextView tv_confirm;
	// 项目名称
	@ViewInject(R.id.project_name)
	private EditText project_name;
	// 项目地点
	@ViewInject(R.id.project_place)
	private TextView project_place;
	// 详细地址
	@ViewInject(R.id.detail_address)
	private EditText detail_address;
	// 雇主联系人
	@ViewInject(R.id.employers_contacts)
	private EditText employers_contacts;

	@ViewInject(R.id.edit_brief_Introduction)
	private EditText edit_brief_Introduction;

	@ViewInject(R.id.sampleone)
	private TextView sampleone;

	@ViewInject(R.id.sampletwo)
	private TextView sampletwo;
	@ViewInject(R.id.edit_explanation)
	private EditText edit_explanation;
	@ViewInject(R.id.scrollview)
	private ScrollView scrollView;

	/**
	 * Replaced as a whole by MyThead on each submission and read by addBbs on the main thread
	 * afterwards.
	 */
	private List<PhotoDTO> photos = new ArrayList<PhotoDTO>();

	/**
	 * Today's date from initData, with month zero-based as Calendar gives it; every date picker
	 * opens at this date, and picks never update it.
	 */
	private int year, month, day;

	@ViewInject(R.id.startTime)
	private TextView startTime;

	@ViewInject(R.id.endTime)
	private TextView endTime;

	/*****工程类型********/
	@ViewInject(R.id.place)
	private TextView place;

	/*****文本********/
	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.type)
	private TextView type;

	/*****地址********/
	@ViewInject(R.id.address)
	private LinearLayout address;
	@ViewInject(R.id.text_address)
	private TextView text_address;

	/*****联系人********/
	@ViewInject(R.id.contacts)
	private LinearLayout contacts;
	@ViewInject(R.id.text_contacts)
	private TextView text_contacts;

	/*******电话********/
	@ViewInject(R.id.phone)
	private LinearLayout phone;
	@ViewInject(R.id.text_phone)
	private TextView text_phone;
	@ViewInject(R.id.phoneNumber)
	private EditText phoneNumber;

	/********项目状态*************/
	@ViewInject(R.id.status)
	private LinearLayout status;
	@ViewInject(R.id.text_status)
	private TextView text_status;
	@ViewInject(R.id.nStatus)
	private TextView nStatus;

	/**********施工阶段***************************/
	@ViewInject(R.id.stage)
	private LinearLayout stage;
	@ViewInject(R.id.text_stage)
	private TextView text_stage;
	@ViewInject(R.id.nStage)
	private TextView nStage;

	/**************项目地点********************/
	@ViewInject(R.id.projectplace)
	private LinearLayout projectplace;
	@ViewInject(R.id.tv_location)
	private TextView tv_location;

	/***********工程名称**********************/
	@ViewInject(R.id.projectName)
	private LinearLayout projectName;

	/***********工程类型***********************/
	@ViewInject(R.id.projectType)
	private LinearLayout projectType;

	/**
	 * 九宫格图片
	 */
	@ViewInject(R.id.noScrollgridview)
	private GridViewForScrollView noScrollgridview;
	private SelectPicAdapter adapter;
	/**
	 * Labels of the add-picture chooser; the handler treats index 0 as the camera and index 1 as
	 * the album.
	 */
	private String[] mItems;
	// 拍照
	private static final int TAKE_PICTURE = 1;
	/**
	 * Form values captured during the confirm checks; addBbs reads them later, on a separate
	 * main-thread turn, when it sends the request.
	 */
	private String nAddress, nStartTime, nEndTime, nName, nProjectType, nContent, description, imgs, linkMan, linkTel,
			nProgressStatus, nProjectStauts;

	private ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * One-based positions within R.array.projectStage and R.array.projectStatus; both start at 1,
	 * the first item, so submitting without opening either chooser sends "1".
	 */
	private int progressStatus = 1, projectStatus = 1;

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			Log.d("TAG", "afterTextChanged--------------->");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			Log.d("TAG", "beforeTextChanged--------------->");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Log.d("TAG", "onTextChanged--------------->");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_btgc);
		// Registration pairs with the unregister in onDestroy; CityEvent posts reach
		// onEventMainThread only while registered.
		EventBus.getDefault().register(this);
		start();
	}

	@Override
	public void findViewById() {
		// Fills the @ViewInject fields and binds the @OnClick method; it must run before
		// phoneNumber is used on the next line, or the field is still null.
		ViewUtils.inject(this);
		phoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// A phone number, once typed, is checked when the field loses focus.
				if (!phoneNumber.hasFocus() && !TextUtils.isEmpty(phoneNumber.getText().toString().trim())) {
					checkPhone(phoneNumber.getText().toString().trim());
				}
			}
		});
	}

	/**
	 * Asks the server about the number and reports only through checkPhoneListener; nothing is
	 * stored, so the result never blocks submission.
	 */
	protected void checkPhone(String phone) {
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		netEnginClient.checkPhone(phone, new LorlatixRequestCallBack<String>(checkPhoneListener, type));
	}

	/**
	 * Closes the type popup, then, when the choice differs from the current title, searches every
	 * child of every top-level type for that name and stores the id of the last match as text,
	 * e.g. id 12 gives "12". Top-level names are not searched, so a text that matches no child
	 * leaves nProjectType unchanged.
	 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		// Choosing the entry already shown as the title does nothing, so nProjectType keeps its
		// value.
		if (!expandTabView.getTitle().equals(showText)) {
			expandTabView.setTitle(showText);
			for (int i = 0; i < proTypeDtos.size(); i++) {
				ArrayList<ProTypeDto> dtos = proTypeDtos.get(i).getListChild();
				if (dtos != null && dtos.size() > 0) {
					for (int j = 0; j < dtos.size(); j++) {
						String name = dtos.get(j).getName();
						if (showText.equals(name)) {
							nProjectType = dtos.get(j).getId() + "";
						}
					}
				}
			}
		}
	}

	/**
	 * Identity search over mViewArray; returns the index of the exact view object, or -1 when it
	 * was never added.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void initData() {
		super.initData();
		// Puts the initial focus on the projectName layout rather than on one of the input fields.
		projectName.setFocusable(true);
		projectName.setFocusableInTouchMode(true);
		projectName.requestFocus();
		sampleone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		sampletwo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tv_back_title.setText("补填工程");
		// 日历控件
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// Adds one because Calendar months are zero-based; there is no zero padding here, so March
		// 5 shows as month 3 and day 5, while the date picker writes 03 and 05.
		startTime.setText(year + "-" + (month + 1) + "-" + day); // 显示当前日期
		endTime.setText(year + "-" + (month + 1) + "-" + day); // 显示当前日期

		// netEnginClient and dialogUtil must exist before getProjectType runs below, because that
		// request and its listener use both.
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(this, netEnginClient);
		token = LorlatixApplication.token;

		getProjectType();
		mItems = getResources().getStringArray(R.array.selpicname);
		Res.init(this);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new SelectPicAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With n pictures selected, cells 0 to n-1 are the pictures and cell n is the one
				// after them; e.g. with three pictures, cells 0 to 2 open GalleryActivity at that
				// index and cell 3 opens the camera/album chooser.
				if (position == Bimp.tempSelectBitmap.size()) {
					MyDialog.ShowDialog(BTGCActivity.this, "", mItems, new MyDialog.DialogItemClickListener() {

						@Override
						public void confirm(int result, String string) {
							if (result == 0) {
								photo();
							} else if (result == 1) {
								allScan();
								PreferenceHelper.write(BTGCActivity.this, "build_prefrence", "photo", "4");
								Intent intent = new Intent(BTGCActivity.this, ImageFile.class);
								startActivity(intent);
							}
						}
					});
				} else {
					Intent intent = new Intent(BTGCActivity.this, GalleryActivity.class);
					// The "position" extra is always the string "1"; the tapped index travels
					// separately as the int extra "ID".
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});

	}

	// 调取相册临时SD扫描
	public void allScan() {
		// Asks the media scanner to index the public DCIM directory before the album screen opens.
		MediaScannerConnection.scanFile(BTGCActivity.this, new String[] { Environment.getExternalStoragePublicDirectory(//获取相关外部存储空间的目录
				Environment.DIRECTORY_DCIM).getPath(), }, null, null);
	}

	private void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// A capture is kept only when the camera returned RESULT_OK and fewer than nine
			// pictures are held, so a cancelled shot or a full selection adds nothing.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				// The current time in milliseconds becomes both the saved file name and the item's
				// image path, which MyThead later passes to ToolFor9Ge.getFileName.
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				File f = FileUtils.saveBitmap(bm, fileName);

				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				takePhoto.setImagePath(fileName);
				takePhoto.setPaizhao(true);
				Bimp.tempSelectBitmap.add(takePhoto);
				try {
					// Also copies the saved file into the system gallery; if the file cannot be
					// found this is only logged, and the picture stays in the selection.
					MediaStore.Images.Media.insertImage(getContentResolver(), f.getAbsolutePath(), f.getName(), null);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"// 发送广播更新数据
						+ f.getAbsolutePath())));
			}
			break;
		}
	}

	@Override
	protected void onRestart() {
		// Called on every restart, because the selection behind the grid, Bimp.tempSelectBitmap,
		// may have changed while the camera, album or gallery screen was in front.
		adapter.update();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@OnClick({ R.id.iv_back, R.id.projectplace, R.id.status, R.id.stage, R.id.startTime, R.id.endTime, R.id.sampleone, R.id.sampletwo,
			R.id.tv_confirm, 2131165365, 2131165368 })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Empties the shared selection so the next form opened does not start with these
			// pictures.
			Bimp.tempSelectBitmap.clear();
			finish();
			break;
		case R.id.projectplace:
			// 省份
			String json = PreferenceHelper.readString(BTGCActivity.this, "smoke_sharedpre", "PROVINCE");
			if (json != null) {
				Intent intent = new Intent(BTGCActivity.this, ProvinceActivity.class);
				intent.putExtra("citys", json);
				startActivity(intent);
			} else {
				cityDistrictList();
			}
			break;
		case R.id.status:// 项目状态
			ChoiceDialog(R.array.projectStatus, nStatus, 1);
			break;
		case R.id.stage:
			ChoiceDialog(R.array.projectStage, nStage, 2);
			break;
		case R.id.startTime:
			openDatePickerDialog(startTime);
			break;
		case R.id.endTime:
			openDatePickerDialog(endTime);
			break;
		case R.id.sampleone:

			edit_brief_Introduction.setHint(getResources().getString(R.string.gcjjyl));

			break;
		case R.id.sampletwo:
			edit_explanation.setHint(getResources().getString(R.string.yjzsyl));
			break;
		case R.id.tv_confirm:
			// Checks run in this order, and the first failure shows a toast and leaves the switch;
			// address, contact and phone are not required.
			nName = project_name.getText().toString();
			if (TextUtils.isEmpty(nName)) {
				ToastUtil.toasts(this, "工程名称不能为空");
				break;
			}
			if (TextUtils.isEmpty(nProjectType)) {
				ToastUtil.toasts(this, "工程类型不能为空");
				break;
			}

			area = project_place.getText().toString();
			if (TextUtils.isEmpty(area)) {
				ToastUtil.toasts(this, "工程地点不能为空");
				break;
			}
			nAddress = detail_address.getText().toString();
			linkMan = employers_contacts.getText().toString();
			linkTel = phoneNumber.getText().toString();

			nStartTime = DateUtils.changeDateTwotoString(startTime.getText().toString()) + "";
			if (TextUtils.isEmpty(nStartTime)) {
				ToastUtil.toasts(this, "开始日期不能为空");
				break;
			}
			nEndTime = DateUtils.changeDateTwotoString(endTime.getText().toString()) + "";
			if (TextUtils.isEmpty(nEndTime)) {
				ToastUtil.toasts(this, "结束日期不能为空");
				break;
			}

			description = edit_brief_Introduction.getText().toString();
			if (TextUtils.isEmpty(description)) {
				ToastUtil.toasts(this, "工程简介不能为空");
				break;
			}
			nContent = edit_explanation.getText().toString();
			if (TextUtils.isEmpty(nContent)) {
				ToastUtil.toasts(this, "业绩展示说明不能为空");
				break;
			}
			nProgressStatus = progressStatus + "";
			if (TextUtils.isEmpty(nProgressStatus)) {
				ToastUtil.toasts(this, "施工阶段不能为空");
				break;
			}
			nProjectStauts = projectStatus + "";

			if (TextUtils.isEmpty(nProjectStauts)) {
				ToastUtil.toasts(this, "发包状态不能为空");
				break;
			}

			// Only the confirm choice starts the worker thread; cancel leaves the form as it is.
			MyDialog.showAlertView(BTGCActivity.this, 0, "", "是否添加该工程？", "取消", new String[] { "确定" },
					new MyDialog.OnAlertViewClickListener() {

						@Override
						@SuppressLint("ShowToast")
						public void confirm(String result) {
							new MyThead().start();
						}

						@Override
						@SuppressLint("ShowToast")
						public void cancel() {

						}
					});

			break;
		}
	}

	/**
	 * Loads the project type tree; proTypeListener handles the reply on the main thread.
	 */
	private void getProjectType() {
		Type type = new TypeToken<ResPonse<ArrayList<ProTypeDtos>>>() {
		}.getType();
		netEnginClient.getProject(new LorlatixRequestCallBack<ArrayList<ProTypeDtos>>(proTypeListener, type));
	}

	/**
	 * Shows a loading dialog when the request starts and dismisses it on success, failure and
	 * cancel; a status of 200 with a non-empty list wires a ViewMiddle to onRefresh and installs
	 * it in the tab, and any other status shows the server's message.
	 */
	RquestCallBackListenerAdapter<ArrayList<ProTypeDtos>> proTypeListener = new RquestCallBackListenerAdapter<ArrayList<ProTypeDtos>>() {

		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading), true);
		}

		@Override
		public void onSuccess(ResPonse<ArrayList<ProTypeDtos>> t) {
			dialogUtil.dismissDialog();
			if (t.getStatus() == 200) {
				proTypeDtos = t.getResponse();
				if (proTypeDtos != null && proTypeDtos.size() > 0) {
					viewMiddle = new ViewMiddle(BTGCActivity.this, proTypeDtos);
					// 设置选择事件
					viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

						@Override
						public void getValue(String showText) {
							onRefresh(viewMiddle, showText);
						}
					});
					mViewArray.add(viewMiddle);
					expandTabView.setValue(viewMiddle);
				}
			} else {
				ToastUtil.toasts(BTGCActivity.this, t.getMessage());
			}
		}

		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(BTGCActivity.this, R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}
	};

	/**
	 * Converts each selected picture into a PhotoDTO holding its file name and compressed content,
	 * off the main thread, then signals the main-thread handler to send the form.
	 */
	private class MyThead extends Thread {
		// The selection is copied on the main thread, which may clear it while this thread runs.
		private final ArrayList<ImageItem> ims = new ArrayList<ImageItem>(Bimp.tempSelectBitmap);

		@Override
		public void run() {
			List<PhotoDTO> list = new ArrayList<PhotoDTO>();
			for (int i = 0; i < ims.size(); i++) {
				String fileName = ToolFor9Ge.getFileName(ims.get(i).getImagePath());
				String fileContent = ToolFor9Ge.compressImage(ims.get(i).getBitmap());
				PhotoDTO photo = new PhotoDTO(fileName, fileContent);
				list.add(photo);
			}
			// Each run hands addBbs a list of its own, so a submission sent again holds each
			// picture once.
			photos = list;
			// The message carries no data; it only hands control to the handler, which was created
			// on the main thread, so addBbs and its network and dialog calls run there.
			Message msg = handler.obtainMessage();
			handler.sendMessage(msg);
			super.run();
		}
	}

	/**
	 * Builds a JSON object text that maps each file name to its content, using "i.jpg" when a name
	 * is null, and puts a comma after every entry except the last; e.g. two photos, the first
	 * unnamed: {"0.jpg":"c0","b.jpg":"c1"}. With no photos the text is empty, not "{}".
	 */
	private void addBbs() {
		StringBuffer imgsJson = new StringBuffer();
		if (photos.size() != 0) {
			imgsJson.append("{");
			for (int i = 0; i < photos.size(); i++) {
				if (i == (photos.size() - 1)) {
					if (photos.get(i).getFileName() == null) {
						imgsJson.append("\"" + i + ".jpg\":\"" + photos.get(i).getFileContent() + "\"");
					} else {
						imgsJson.append("\"" + photos.get(i).getFileName() + "\":\"" + photos.get(i).getFileContent()
								+ "\"");
					}

				} else {
					if (photos.get(i).getFileName() == null) {
						imgsJson.append("\"" + i + ".jpg\":\"" + photos.get(i).getFileContent() + "\",");
					} else {
						imgsJson.append("\"" + photos.get(i).getFileName() + "\":\"" + photos.get(i).getFileContent()
								+ "\",");
					}

				}
			}
			imgsJson.append("}");
		}
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		// Sends all captured fields in the order btgc takes them; btgcListener handles the reply.
		netEnginClient.btgc(token, nName, nProjectType, area, nAddress, linkMan, linkTel, nStartTime, nEndTime,
				description, nContent, imgsJson.toString(), nProgressStatus, nProjectStauts,
				new LorlatixRequestCallBack<LoginDTO>(btgcListener, type));
	}

	/**
	 * A no-argument Handler is bound to the looper of the thread that creates it, here the main
	 * thread building the activity, so handleMessage runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			addBbs();
		}
	};

	/**
	 * On status 200 clears the shared pictures, shows a toast and closes the screen; any other
	 * status or a network failure only shows a toast, so the filled form stays for another try.
	 */
	RquestCallBackListenerAdapter<LoginDTO> btgcListener = new RquestCallBackListenerAdapter<LoginDTO>() {
		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading), true);

		}

		@Override
		public void onSuccess(ResPonse<LoginDTO> t) {
			dialogUtil.dismissDialog();
			if (t.getStatus() == 200) {
				Bimp.tempSelectBitmap.clear();
				ToastUtil.toasts(BTGCActivity.this, "发布成功");
				finish();
			} else {
				ToastUtil.toasts(BTGCActivity.this, t.getMessage());
			}
		}

		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(BTGCActivity.this, R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}
	};

	private void startH5(String url) {
		Log.e("yyb", "url==============" + url);
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/*
	 * 电话弹窗
	 */
	public void showDialogs(final TextView title, final TextView content) {
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		final Dialog dialog = new Dialog(this);// 创建自定义样式dialog
		// 填充对话框的布局
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_show, null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.addContentView(view, layoutParams);
		final TextView titles = (TextView) view.findViewById(R.id.title);
		final EditText editText = (EditText) view.findViewById(R.id.content);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// The delay lets the dialog appear before the soft keyboard is toggled on for the focused
		// field.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) BTGCActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 500);

		TextView confirm = (TextView) view.findViewById(R.id.confirm);
		titles.setText(title.getText().toString());
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is checked only when the dialog's title text equals the literal 手机;
				// other titles just copy the typed text.
				if ("手机".equals(titles.getText().toString())) {
					content.setText(editText.getText().toString().trim());
					String phone = editText.getText().toString().trim();
					if (phone != null && !"".equals(phone)) {
						Type type = new TypeToken<ResPonse<String>>() {
						}.getType();
						netEnginClient.checkPhone(phone, new LorlatixRequestCallBack<String>(checkPhoneListener, type));
					}
				}
				// Runs for every title, so the trimmed text set above is replaced by the untrimmed
				// input.
				content.setText(editText.getText().toString());
				dialog.cancel();
			}
		});

		dialog.show();
	}

	/**
	 * Only a non-200 status shows the binding warning; a 200 reply just closes the loading dialog.
	 */
	RquestCallBackListenerAdapter<String> checkPhoneListener = new RquestCallBackListenerAdapter<String>() {

		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading), true);
		}

		@Override
		public void onSuccess(ResPonse<String> t) {
			dialogUtil.dismissDialog();
			if (t.getStatus() != 200) {
				ToastUtil.toasts(BTGCActivity.this, "此手机号未绑定承包方，此工程未关联上雇主，您可以联系客服帮您绑定");
			}
		}

		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(BTGCActivity.this, R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}
	};

	/**
	 * type 1 edits projectStatus and type 2 edits progressStatus; the stored value minus one marks
	 * the checked row, and a pick stores its index plus one, e.g. tapping the third row (which =
	 * 2) stores 3 and writes that row's label into content.
	 */
	private void ChoiceDialog(final int array, final TextView content, final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(BTGCActivity.this)
				.setSingleChoiceItems(array, type == 1 ? projectStatus - 1 : progressStatus - 1,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// which 是点击的位置索引
								String[] items = getResources().getStringArray(array);
								if (type == 1) {
									projectStatus = which + 1;
								} else if (type == 2) {
									progressStatus = which + 1;
								}
								content.setText(items[which]);
								dialog.dismiss();
							}
						});

		builder.create().show();
	}

	/**
	 * Opens at the date captured in initData, not at the field's current text, and writes a
	 * zero-padded year-MM-dd value; monthOfYear is zero-based, so 8 becomes "09" and 9 becomes
	 * "10".
	 */
	private void openDatePickerDialog(final TextView textView) { // 日期选择器
		DatePickerDialog datePickerDialog = new DatePickerDialog(BTGCActivity.this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				String mYear = year + "";
				String mMonth;
				if (monthOfYear < 9) {
					mMonth = "0" + (monthOfYear + 1);
				} else {
					mMonth = (monthOfYear + 1) + "";
				}
				String mDay;
				if (dayOfMonth < 10) {
					mDay = "0" + dayOfMonth;
				} else {
					mDay = dayOfMonth + "";
				}
				textView.setText(mYear + "-" + mMonth + "-" + mDay);
			}
		}, year, month, day);
		datePickerDialog.show();
	}

	/***
	 * 城市片区列表
	 */
	private void cityDistrictList() {
		// Fetches the province and city list through xUtils HttpUtils, outside netEnginClient, and
		// parses it with Gson; a parse error goes through onFailure, so the dialog is dismissed
		// and the message shown. On status 200 the list is cached under PROVINCE and passed to
		// ProvinceActivity; otherwise the server's message is shown.
		final Type type = new TypeToken<ResPonse<ArrayList<CityTDto>>>() {
		}.getType();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://appv2.service.example/rest/user/cityDistrictList",
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialogUtil.dismissDialog();
				Gson gson = new Gson();
				ResPonse<ArrayList<CityTDto>> rp;
				try {
					rp = gson.fromJson(responseInfo.result.toString(), type);
				} catch (JsonParseException e) {
					onFailure(new HttpException(e.getMessage(), e), e.getMessage());
					return;
				}
				if (rp.getStatus() == 200) {
					citys = rp.getResponse();
					Intent intent = new Intent(BTGCActivity.this, ProvinceActivity.class);
					String jsonlist = gson.toJson(citys);
					PreferenceHelper.write(BTGCActivity.this, "smoke_sharedpre", "PROVINCE", jsonlist);
					intent.putExtra("citys", jsonlist);
					startActivity(intent);
				} else {
					ToastUtil.toasts(BTGCActivity.this, rp.getMessage());

				}

			}

			@Override
			public void onStart() {
				dialogUtil.showDialog("获取城市列表数据", false);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialogUtil.dismissDialog();
				ToastUtil.toasts(BTGCActivity.this, msg);
			}
		});
	}

	/******************** 事件处理 ************************/
	/********接收城市地点数据*********/
	public void onEventMainThread(CityEvent cityEvent) {
		// Named for EventBus's main-thread delivery; the city name lands in project_place, which
		// the confirm checks read as area.
		project_place.setText(cityEvent.getCityName());
	}

	@Override
	public void onBackPressed() {
		// Clears the shared selection before leaving, so pictures do not carry over to the next
		// time the form opens.
		Bimp.tempSelectBitmap.clear();
		super.onBackPressed();
	};

}
