/*
 * Exercises the company and personal certification forms against the stub server. The tests fill
 * fields, supply pictures through the picker dialog and check the refusal toasts in field order.
 * They also cover the read-only form shown once certification is pending or done, and a submit
 * made while the server is down. Before each test a content provider is registered under the media
 * authority; it answers every insert with one fixed uri and every file open with one seed image.
 * The pick helper chooses the gallery item and answers the GET_CONTENT request with that uri, so
 * the screens read a picture the way they would from the system picker.
 */
package com.lorlatix.buildworker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.ServerTest;
import com.lorlatix.smoke.dto.AutEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;

import de.greenrobot.event.EventBus;

/** 企业认证、个人认证 */
public class CertificationTest extends ServerTest {
	/**
	 * The one picture the store holds; gallery results carry it and insert returns it.
	 */
	private static final Uri PICTURE = Uri.parse("content://media/external/images/media/1");

	/** The device's picture store, holding one picture as the system's picker returns it or the camera takes it. */
	public static class Pictures extends QueryOnlyProvider {
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return PICTURE;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(new File("stubs/server/data/seed.png"), ParcelFileDescriptor.MODE_READ_ONLY);
		}
	}

	@Before
	public void pictureStore() {
		// Registered before each test so the picture uri resolves to this provider.
		Robolectric.setupContentProvider(Pictures.class, "media");
	}

	/**
	 * EventBus subscriber counting the AutEvents posted while it is registered.
	 */
	public static class AutEvents {
		int count;

		public void onEvent(AutEvent event) {
			count++;
		}
	}

	private <T extends Activity> T open(Class<T> screen) throws Exception {
		T activity = Robolectric.buildActivity(screen).setup().get();
		// Waits until the latest dialog is no longer showing, so the state fetched at startup,
		// which the reopened forms assert, is in place before typing.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		return activity;
	}

	/** 点图片位，选"从相册选择"，相册交回一张图片 */
	private void pick(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
		// Item 1 in the picker dialog is the gallery and item 0 is the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		// Answers the request with RESULT_OK and the picture uri, as the system picker would.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(PICTURE));
	}

	private void type(Activity activity, int viewId, String text) {
		((EditText) activity.findViewById(viewId)).setText(text);
	}

	/**
	 * The toast is compared right after the click, so this only fits refusals raised before any
	 * network call.
	 */
	private void submitAndExpect(Activity activity, String toast) {
		activity.findViewById(R.id.wc).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private String text(Activity activity, int viewId) {
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}

	@Test
	public void companyIsCertifiedWithThreePictures() throws Exception {
		login("13800000003", "123456");
		CompanyAutActivity company = open(CompanyAutActivity.class);
		// This account is not yet certified, so the company form opens editable.
		assertTrue(company.findViewById(R.id.userName).isEnabled());
		type(company, R.id.userName, "深圳某某装饰有限公司");
		type(company, R.id.idCard, "91440300000000002Y");
		pick(company, R.id.license);
		pick(company, R.id.reg_certif);
		pick(company, R.id.organization);
		AutEvents events = new AutEvents();
		// The subscriber goes on the shared default bus, so the finally block removes it even when
		// an assertion fails.
		EventBus.getDefault().register(events);
		try {
			company.findViewById(R.id.wc).performClick();
			await(company::isFinishing);
			assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
			// One successful submission posts exactly one AutEvent.
			assertEquals(1, events.count);
		} finally {
			EventBus.getDefault().unregister(events);
		}

		// Reopening loads the pending state: the submit button shows the in-review label and the
		// name field is locked with the submitted value.
		CompanyAutActivity again = open(CompanyAutActivity.class);
		assertEquals("认证中", text(again, R.id.wc));
		assertEquals("深圳某某装饰有限公司", text(again, R.id.userName));
		assertFalse(again.findViewById(R.id.userName).isEnabled());
	}

	@Test
	public void personIsCertifiedWithBothSidesOfTheCard() throws Exception {
		login("13800000003", "123456");
		PersonalAutActivity person = open(PersonalAutActivity.class);
		type(person, R.id.userName, "王芳");
		type(person, R.id.idCard, "44030019900101123X");
		pick(person, R.id.posPhoto);
		pick(person, R.id.negPhoto);
		person.findViewById(R.id.wc).performClick();
		await(person::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		PersonalAutActivity again = open(PersonalAutActivity.class);
		assertEquals("认证中", text(again, R.id.wc));
		assertEquals("44030019900101123X", text(again, R.id.idCard));
		assertFalse(again.findViewById(R.id.idCard).isEnabled());
	}

	@Test
	public void cancelledPickLeavesTheOtherSideEmpty() throws Exception {
		login("13800000003", "123456");
		PersonalAutActivity person = open(PersonalAutActivity.class);
		type(person, R.id.userName, "王芳");
		type(person, R.id.idCard, "44030019900101123X");
		person.findViewById(R.id.posPhoto).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);// 拍照
		// The camera answers OK with no data, yet the front slot still counts as filled, since the
		// later refusal names only the back side.
		shadowOf(person).receiveResult(shadowOf(person).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		person.findViewById(R.id.negPhoto).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);// 相册，取消
		// A cancelled gallery pick leaves the back slot empty.
		shadowOf(person).receiveResult(shadowOf(person).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		submitAndExpect(person, "请上传身份证反面照");
	}

	@Test
	public void companyRefusesTheFirstMissingField() throws Exception {
		login("13800000003", "123456");
		CompanyAutActivity company = open(CompanyAutActivity.class);
		// Refusals come one at a time: name, licence number, tax certificate, business licence,
		// organization certificate. Each step fills only the field just refused, so the tax
		// certificate is checked before the business licence.
		submitAndExpect(company, "请输入企业名称");
		type(company, R.id.userName, "深圳某某装饰有限公司");
		submitAndExpect(company, "请输入营业执照号码");
		type(company, R.id.idCard, "91440300000000002Y");
		submitAndExpect(company, "请上传税务登记证");
		pick(company, R.id.reg_certif);
		submitAndExpect(company, "请上传营业执照");
		pick(company, R.id.license);
		submitAndExpect(company, "请上传组织机构代码证");
		assertFalse(company.isFinishing());
	}

	/** 拍照或选图后取消，图片位仍是空的 */
	@Test
	public void canceledCameraOrGalleryLeavesTheSlotEmpty() throws Exception {
		login("13800000003", "123456");
		CompanyAutActivity company = open(CompanyAutActivity.class);
		type(company, R.id.userName, "深圳某某装饰有限公司");
		type(company, R.id.idCard, "91440300000000002Y");
		// Item 0 (camera) and item 1 (gallery) are each cancelled; either way the slot stays empty
		// and the tax certificate is refused again.
		for (int item = 0; item < 2; item++) {
			company.findViewById(R.id.reg_certif).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
			Intent request = shadowOf(company).getNextStartedActivityForResult().intent;
			shadowOf(company).receiveResult(request, Activity.RESULT_CANCELED, null);
			submitAndExpect(company, "请上传税务登记证");
		}
	}

	@Test
	public void personRefusesTheFirstMissingOrWrongField() throws Exception {
		login("13800000003", "123456");
		PersonalAutActivity person = open(PersonalAutActivity.class);
		submitAndExpect(person, "请输入真实姓名");
		type(person, R.id.userName, "王芳");
		submitAndExpect(person, "请输入身份证号码");
		// A ten-digit number passes the emptiness check but is refused as invalid.
		type(person, R.id.idCard, "4403001990");
		submitAndExpect(person, "身份证号码不合法");
		type(person, R.id.idCard, "44030019900101123X");
		submitAndExpect(person, "请上传身份证正面照");
		pick(person, R.id.posPhoto);
		submitAndExpect(person, "请上传身份证反面照");
		assertFalse(person.isFinishing());
	}

	@Test
	public void certifiedPersonSeesTheStoredCardFullScreen() throws Exception {
		// This account is already certified, so the form opens read-only with the stored values.
		login("13800000002", "123456");
		PersonalAutActivity person = open(PersonalAutActivity.class);
		assertEquals("已认证", text(person, R.id.wc));
		assertEquals("李四", text(person, R.id.userName));
		assertFalse(person.findViewById(R.id.userName).isEnabled());
		// Once certified, a picture slot opens the stored image full screen instead of the picker,
		// passing its server url as the path extra.
		person.findViewById(R.id.posPhoto).performClick();
		Intent view = shadowOf(person).getNextStartedActivity();
		assertEquals("http://api.example/img/seed.png", view.getStringExtra("path"));
		ViewSinglePhotoActivity photo = Robolectric.buildActivity(ViewSinglePhotoActivity.class, view).setup().get();
		// A single ACTION_DOWN closes the viewer.
		photo.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(photo.isFinishing());
	}

	@Test
	public void submitWithoutNetworkKeepsTheForm() throws Exception {
		login("13800000003", "123456");
		PersonalAutActivity person = open(PersonalAutActivity.class);
		type(person, R.id.userName, "王芳");
		type(person, R.id.idCard, "44030019900101123X");
		pick(person, R.id.posPhoto);
		pick(person, R.id.negPhoto);
		// Stopping the stub server makes the submit fail with the network toast, and the form
		// stays open with its input.
		server.stop();
		person.findViewById(R.id.wc).performClick();
		await(() -> "请检查网络是否正常".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(person.isFinishing());
	}
}
