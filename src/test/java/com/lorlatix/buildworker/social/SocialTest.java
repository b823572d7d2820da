package com.lorlatix.buildworker.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.ServerTest;
import com.lorlatix.buildworker.activity.ConversationActivity;
import com.lorlatix.buildworker.fragment.DiscoverFragment;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** Helpers for driving the social screens: requests, screens, dialogs, toasts and lists. */
abstract class SocialTest extends ServerTest {

	/** Sends one request through the app's client and waits for its reply. */
	protected ResPonse<Object> call(BiConsumer<LorlaTixNetEnginClient, LorlatixRequestCallBack<Object>> request)
			throws Exception {
		final ResPonse<Object>[] reply = new ResPonse[1];
		request.accept(new LorlaTixNetEnginClient(), new LorlatixRequestCallBack<Object>(
				new RquestCallBackListenerAdapter<Object>() {
					@Override
					public void onSuccess(ResPonse<Object> t) {
						reply[0] = t;
					}
				}, new TypeToken<ResPonse<Object>>() {
				}.getType()));
		await(() -> reply[0] != null);
		return reply[0];
	}

	/** Makes two seed users friends: a asks, b accepts. */
	protected void befriend(String mobileA, long idA, String mobileB, long idB) throws Exception {
		String a = login(mobileA, "123456").getToken();
		call((c, cb) -> c.addFriend(a, idB + "", cb));
		String b = login(mobileB, "123456").getToken();
		assertEquals(200, call((c, cb) -> c.approveAddFriend(b, idA + "", cb)).getStatus());
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen the activity started last, started in turn. */
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** The app's chat screen, opened by the IM kit's conversation intent as the manifest resolves it. */
	protected ConversationActivity chat(Activity from, String title) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(),
				from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		ConversationActivity chat = start(ConversationActivity.class, intent);
		assertEquals(title, text(chat, R.id.tv_back_title));
		return chat;
	}

	private final List<ActivityController<FragmentActivity>> tabs = new ArrayList<>();

	/** Closes the message tabs, whose address books listen on the app-wide EventBus. */
	@After
	public void closeTabs() {
		for (ActivityController<FragmentActivity> tab : tabs) {
			tab.destroy();
		}
	}

	/** The message tab as the main screen holds it, with its address book loaded. */
	protected FragmentActivity messageTab(int rows) throws Exception {
		tabs.add(Robolectric.buildActivity(FragmentActivity.class).setup());
		FragmentActivity host = tabs.get(tabs.size() - 1).get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoverFragment()).commit();
		await(() -> host.findViewById(R.id.country_lvcountry) != null && list(host, R.id.country_lvcountry).getCount() == rows);
		return host;
	}

	protected ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/** A row of a list as its adapter draws it. */
	protected View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	protected void awaitToast(String text) throws Exception {
		try {
			await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + " instead of " + text);
		}
		ShadowToast.reset();
	}

	/** Types into the latest dialog's input box, if given, and presses its positive button. */
	protected void confirm(String input) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (input != null) {
			((EditText) dialog.findViewById(R.id.content)).setText(input);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The text of the QR code an image view shows. */
	protected String qr(ImageView view) throws Exception {
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
	}
}
