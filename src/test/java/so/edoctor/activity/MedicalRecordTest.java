/*
 * Runs the medical record job across its screens: the record list, the patient info form, the
 * history form with its picture grid, the record view and the picture pager. Each test works as a
 * newly registered user and reads the saved record back from the server through myCase, so the
 * server's copy is checked along with the screens. Started screens are replayed with start, which
 * also checks each intent's target, and results are handed back with receiveResult. Pictures are
 * added through the album row of the bottom list by addAlbumPicture, and BlGvAdapter is also
 * tested alone for its add cell and its limit of five.
 */
package so.edoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import so.edoctor.R;
import so.edoctor.TestSupport;
import so.edoctor.adapter.BlGvAdapter;
import so.edoctor.bean.BingliBean;
import so.edoctor.bean.UserInfo;
import so.edoctor.utils.SPUserUtil;
import so.edoctor.utils.SecdataBuilder;

@RunWith(RobolectricTestRunner.class)
public class MedicalRecordTest {

	@Rule
	public final TestRule backend = TestSupport.backend();

	@Test
	public void writesRecordFromListThroughInfoAndHistory() throws Exception {
		// A new user has no record, so the list shows rl_txbl and hides the record row rl_bl_bg.
		newUser("13706060001");
		BingListActivity list = Robolectric.setupActivity(BingListActivity.class);
		TestSupport.waitFor(() -> !list.isPost);
		assertEquals(View.VISIBLE, list.findViewById(R.id.rl_txbl).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.rl_bl_bg).getVisibility());

		// The list starts the info form for a result; the intent is kept because it is reused
		// later to return a result to the list.
		list.onClick(list.findViewById(R.id.blist_add_bl));
		Intent toInfo = shadowOf(list).getNextStartedActivityForResult().intent;
		InputInfoActivity info = start(InputInfoActivity.class, toInfo);
		type(info, R.id.info_input_name, "张三");
		type(info, R.id.info_input_age, "40");
		type(info, R.id.info_input_card, "110101198501011234");
		type(info, R.id.info_input_phone, "13706060001");
		info.findViewById(R.id.bl_inputinfo_female).performClick();
		// txbl starts the history screen with the form's values and finishes the info screen.
		info.onClick(info.findViewById(R.id.txbl));
		assertTrue(info.isFinishing());

		InputBlActivity bl = start(InputBlActivity.class, shadowOf(info).getNextStartedActivity());
		type(bl, R.id.input_hospital_l, "市中心医院");
		type(bl, R.id.input_bshi, "头痛两周。");
		// One album picture; with the add cell the grid holds two items.
		addAlbumPicture(bl);
		// a cancelled photo adds nothing
		Robolectric.setupContentProvider(HomeJobsTest.MediaScanner.class, MediaStore.AUTHORITY);
		GridView grid = (GridView) bl.findViewById(R.id.gv_inputbl);
		// The add cell is the grid's last child, and row 0 of its bottom list is the camera.
		grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.bl_item_iv).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0);
		// A cancelled camera result with no data leaves the grid at one picture plus the add cell.
		shadowOf(bl).receiveResult(shadowOf(bl).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		layout(grid);
		assertEquals(2, grid.getAdapter().getCount());
		// Submit saves, toasts and finishes; waiting on isFinishing covers the request.
		bl.onClick(bl.findViewById(R.id.input_bl_submit));
		TestSupport.waitFor(bl::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// The list is given RESULT_CANCELED for the info form it started, yet it reloads and shows
		// the record, so it refreshes even on a cancelled result.
		shadowOf(list).receiveResult(toInfo, Activity.RESULT_CANCELED, null);
		TestSupport.waitFor(() -> !list.isPost);
		assertEquals("张三", text(list, R.id.bl_name));
		// rl_bl_bg is now the record row and opens BlContentActivity.
		list.onClick(list.findViewById(R.id.rl_bl_bg));
		BlContentActivity content = start(BlContentActivity.class, shadowOf(list).getNextStartedActivity());
		TestSupport.waitFor(() -> !content.isPost);
		assertEquals("110101198501011234", text(content, R.id.blcontent_card));
		assertEquals("40", text(content, R.id.blcontent_age));
		assertEquals("市中心医院", text(content, R.id.blcontent_hospital));
		assertEquals("头痛两周。", text(content, R.id.blcontent_bingshi));
		// The title bar button starts the edit for a result, with the record as the serializable
		// extra bean.
		content.onClick(content.findViewById(R.id.iv_dtitlebar_func));
		assertEquals("张三", ((BingliBean) shadowOf(content).getNextStartedActivityForResult().intent
				.getSerializableExtra("bean")).getName());
		GridView gv = (GridView) content.findViewById(R.id.gv_content);
		// One picture was saved, so the view's grid has one item and no add cell.
		assertEquals(1, gv.getAdapter().getCount());
		// Opened from the view screen, the pager reads 1/1 and has its delete button hidden,
		// unlike when it is opened from the history form.
		gv.performItemClick(null, 0, 0);
		BingLiPicActivity pic = start(BingLiPicActivity.class, shadowOf(content).getNextStartedActivity());
		assertEquals("1/1", text(pic, R.id.tv_dtitlebar_name));
		assertEquals(View.GONE, pic.findViewById(R.id.tv_dtitlebar_func).getVisibility());
	}

	@Test
	public void editGoesThroughTheSameScreensAndSavesOverTheRecord() throws Exception {
		// recordWithPictures leaves a new user with a saved record holding two pictures.
		recordWithPictures("13706060002", 2);
		BingListActivity list = Robolectric.setupActivity(BingListActivity.class);
		TestSupport.waitFor(() -> !list.isPost);
		// With a record present, the title bar button is shown and starts the edit.
		assertEquals(View.VISIBLE, list.findViewById(R.id.iv_dtitlebar_func).getVisibility());
		list.onClick(list.findViewById(R.id.iv_dtitlebar_func));
		Intent toInfo = shadowOf(list).getNextStartedActivityForResult().intent;
		InputInfoActivity info = start(InputInfoActivity.class, toInfo);
		// The form is filled from the record, and its sex value 2 shows as the female button
		// checked.
		assertEquals("李四", text(info, R.id.info_input_name));
		assertTrue(((RadioButton) info.findViewById(R.id.bl_inputinfo_female)).isChecked());
		// Saving with nothing changed only toasts.
		info.onClick(info.findViewById(R.id.input_submit));
		assertEquals("信息没有修改", ShadowToast.getTextOfLatestToast());
		// After a change, txbl ends the info form with result code 1 and a result intent, instead
		// of starting the history screen itself as it does for a new record.
		type(info, R.id.info_input_age, "41");
		info.onClick(info.findViewById(R.id.txbl));
		assertEquals(1, shadowOf(info).getResultCode());

		// Code 1 with the form's data makes the list start the history form for a result, carrying
		// the old history and both pictures; three items are two pictures plus the add cell.
		shadowOf(list).receiveResult(toInfo, 1, shadowOf(info).getResultIntent());
		InputBlActivity bl = start(InputBlActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
		assertEquals("旧病史", text(bl, R.id.input_bshi));
		assertEquals(3, ((GridView) bl.findViewById(R.id.gv_inputbl)).getAdapter().getCount());
		type(bl, R.id.input_bshi, "新病史");
		bl.onClick(bl.findViewById(R.id.input_bl_submit));
		TestSupport.waitFor(bl::isFinishing);
		// The server's copy keeps the new age, sex 2, the new history and both old pictures.
		BingliBean saved = myCase();
		assertEquals("41", saved.getAge());
		assertEquals("2", saved.getSex());
		assertEquals("新病史", saved.getHistory());
		assertEquals(2, saved.getCasepic().size());
	}

	@Test
	public void pictureDeletePagesAndRemovesThePictureOnTheServerAndOnScreen() throws Exception {
		// isGai 1 with the record as bean opens the history form in edit mode directly.
		BingliBean bean = recordWithPictures("13706060003", 2);
		String second = bean.getCasepic().get(1).getUrl();
		InputBlActivity bl = Robolectric.buildActivity(InputBlActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				InputBlActivity.class).putExtra("isGai", 1).putExtra("bean", bean)).setup().get();
		GridView gv = (GridView) bl.findViewById(R.id.gv_inputbl);
		layout(gv);
		// Tapping cell 1, the second picture, opens the pager at 2/2 with its delete button shown.
		gv.getChildAt(1).findViewById(R.id.bl_item_iv).performClick();
		Intent toPic = shadowOf(bl).getNextStartedActivityForResult().intent;
		BingLiPicActivity pic = start(BingLiPicActivity.class, toPic);
		assertEquals("2/2", text(pic, R.id.tv_dtitlebar_name));
		assertEquals(View.VISIBLE, pic.findViewById(R.id.tv_dtitlebar_func).getVisibility());
		((ViewPager) pic.findViewById(R.id.pic_vip)).setCurrentItem(0);
		// Paging to item 0 changes the title to 1/2, so the delete below acts on the first
		// picture.
		assertEquals("1/2", text(pic, R.id.tv_dtitlebar_name));

		// Delete removes the current picture on the server and in the pager: [first, second]
		// becomes [second], and the title drops to 1/1.
		pic.onClick(pic.findViewById(R.id.tv_dtitlebar_func));
		TestSupport.waitFor(() -> !pic.isPost);
		assertEquals("1/1", text(pic, R.id.tv_dtitlebar_name));
		assertEquals(1, myCase().getCasepic().size());
		assertEquals(second, myCase().getCasepic().get(0).getUrl());
		// Deleting the last picture finishes the pager with result code 1; given that result, the
		// form is left with only the add cell.
		pic.onClick(pic.findViewById(R.id.tv_dtitlebar_func));
		TestSupport.waitFor(pic::isFinishing);
		assertEquals(0, myCase().getCasepic().size());
		assertEquals(1, shadowOf(pic).getResultCode());
		shadowOf(bl).receiveResult(toPic, 1, shadowOf(pic).getResultIntent());
		layout(gv);
		assertEquals(1, gv.getAdapter().getCount());

		// a picture picked on this screen and not sent yet goes as well
		addAlbumPicture(bl);
		// Cell 0 is now the new local picture, since the record has no pictures left.
		gv.getChildAt(0).findViewById(R.id.bl_item_iv).performClick();
		toPic = shadowOf(bl).getNextStartedActivityForResult().intent;
		BingLiPicActivity unsent = start(BingLiPicActivity.class, toPic);
		// A local picture is deleted too; the pager still finishes with code 1, now with an empty
		// pics list.
		unsent.onClick(unsent.findViewById(R.id.tv_dtitlebar_func));
		TestSupport.waitFor(unsent::isFinishing);
		assertTrue(shadowOf(unsent).getResultIntent().getStringArrayListExtra("pics").isEmpty());
		shadowOf(bl).receiveResult(toPic, 1, shadowOf(unsent).getResultIntent());
		layout(gv);
		assertEquals(1, gv.getAdapter().getCount());
	}

	@Test
	public void infoChecksNamePhoneAndCardAndPassesTheSex() throws Exception {
		// The checks run in order: name, then phone, then an 11-digit phone, then the card.
		newUser("13706060004");
		InputInfoActivity info = Robolectric.setupActivity(InputInfoActivity.class);
		View go = info.findViewById(R.id.txbl);
		info.onClick(go);
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		type(info, R.id.info_input_name, "王五");
		info.onClick(go);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// Ten digits fail the 11-digit check.
		type(info, R.id.info_input_phone, "1370606000");
		info.onClick(go);
		assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
		type(info, R.id.info_input_phone, "13706060004");
		// A 17-character card is refused through input_submit as well, and neither a start nor a
		// request follows.
		type(info, R.id.info_input_card, "11010119900101123");
		info.onClick(info.findViewById(R.id.input_submit));
		assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(info).getNextStartedActivity());
		assertFalse(info.isPost);

		// With an 18-character card and the default sex, txbl passes gender 1 and the card on.
		type(info, R.id.info_input_card, "110101199001011234");
		info.onClick(go);
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(1, next.getIntExtra("gender", 0));
		assertEquals("110101199001011234", next.getStringExtra("card"));

		// saving the patient data alone, as a woman
		InputInfoActivity save = Robolectric.setupActivity(InputInfoActivity.class);
		// A second form saved alone as female stores sex 2 on the server.
		type(save, R.id.info_input_name, "王五");
		type(save, R.id.info_input_phone, "13706060004");
		type(save, R.id.info_input_card, "110101199001011234");
		save.findViewById(R.id.bl_inputinfo_female).performClick();
		save.onClick(save.findViewById(R.id.input_submit));
		TestSupport.waitFor(save::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("王五", myCase().getName());
		assertEquals("2", myCase().getSex());
	}

	@Test
	public void gridCountsUpToFivePicturesWithAnAddCellWhileThereIsRoom() {
		List<String> pics = new ArrayList<>();
		// The adapter reads the list it was given as that list changes: pictures added to pics
		// after setDatas change getCount with no further call.
		BlGvAdapter adapter = new BlGvAdapter(RuntimeEnvironment.getApplication(), null, ImageLoader.getInstance());
		List<String> taps = new ArrayList<>();
		// Each tap is recorded as its position, with + when it came from the add cell.
		adapter.setCallback((position, view, isAdd) -> taps.add(position + (isAdd ? "+" : "")));
		adapter.setDatas(pics);
		// With no pictures there is one cell, the add cell at 0.
		assertEquals(1, adapter.getCount());
		tap(adapter, 0);
		for (int i = 0; i < 3; i++) {
			pics.add("file:///sdcard/p" + i + ".png");
		}
		// Three pictures give 4: positions 0 to 2 are pictures and 3 is the add cell.
		assertEquals(4, adapter.getCount());
		tap(adapter, 0);
		tap(adapter, 3);
		pics.add("file:///sdcard/p3.png");
		pics.add("file:///sdcard/p4.png");
		assertEquals(5, adapter.getCount());
		// Five pictures fill the grid with no add cell, so position 4 is a picture, and a sixth
		// does not raise the count past 5.
		tap(adapter, 4);
		pics.add("file:///sdcard/p5.png");
		assertEquals(5, adapter.getCount());
		// The taps in order: add at 0 when empty, picture 0, add at 3, picture 4.
		assertEquals(Arrays.asList("0+", "0", "3+", "4"), taps);
	}

	// ------------------------------------------------------------------ helpers

	/** Lays the cells out in a row as the grid does (each one added before the next is asked for) and taps the last. */
	private static void tap(BlGvAdapter adapter, int position) {
		// Cells are made in order from 0 up to position inside one row, so getView sees the
		// earlier cells as the grid would; only the last is clicked.
		LinearLayout row = new LinearLayout(RuntimeEnvironment.getApplication());
		for (int i = 0; i <= position; i++) {
			row.addView(adapter.getView(i, null, row));
		}
		row.getChildAt(position).findViewById(R.id.bl_item_iv).performClick();
	}

	/** A new user whose record (written on the history screen) holds n album pictures. */
	static BingliBean recordWithPictures(String phone, int n) throws Exception {
		newUser(phone);
		// The history form is opened directly with the extras the info form would pass, gender 2
		// being female.
		InputBlActivity bl = Robolectric.buildActivity(InputBlActivity.class, new Intent().putExtra("name", "李四")
				.putExtra("age", "30").putExtra("card", "110101199501011234").putExtra("phone", phone).putExtra("gender", 2))
				.setup().get();
		type(bl, R.id.input_bshi, "旧病史");
		// Each picture goes through addAlbumPicture, so n must stay within the grid's limit of
		// five.
		for (int i = 0; i < n; i++) {
			addAlbumPicture(bl);
		}
		bl.onClick(bl.findViewById(R.id.input_bl_submit));
		TestSupport.waitFor(bl::isFinishing);
		return myCase();
	}

	static BingliBean myCase() throws Exception {
		// my_cases answers one record object under data, which is mapped onto BingliBean.
		return new Gson().fromJson(call("member", "my_cases", "").get("data"), BingliBean.class);
	}

	/** Registers a fresh user at the stand-in and saves it as a login does. */
	static void newUser(String phone) throws Exception {
		// send_sms makes the server hold a code for the phone, read back through BackendServer.sms
		// for reg; the user in reg's data is then stored as a login would store it.
		call("reg", "send_sms", "phone=" + phone);
		JsonObject r = call("reg", "reg", "phone=" + phone + "&code=" + BackendServer.start().sms(phone)
				+ "&password=abc123&passwordagain=abc123");
		new SPUserUtil().save(new Gson().fromJson(r.get("data"), UserInfo.class));
	}

	/** Posts form fields to the stand-in as the signed-in user. */
	static JsonObject call(String m, String a, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("https://backend.example:9009/index.php?m=" + m + "&c=api&a=" + a)
				.openConnection();
		// With output enabled the request is a POST of the form plus the encoded _secdata sign, so
		// the form's values must already be URL-encoded; unlike GiftActivityTest.call, failures
		// surface as checked exceptions.
		c.setDoOutput(true);
		String sec = SecdataBuilder.build(RuntimeEnvironment.getApplication()).getSign();
		try (OutputStream out = c.getOutputStream()) {
			out.write((form + "&_secdata=" + URLEncoder.encode(sec, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Fails the test if the intent targets another screen, then builds and sets up that screen
		// from the same intent.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the grid's add cell, picks the album in the bottom list and hands back a real picture file. */
	static void addAlbumPicture(InputBlActivity bl) throws Exception {
		// The grid is laid out first, so its last child is the add cell.
		GridView gv = (GridView) bl.findViewById(R.id.gv_inputbl);
		layout(gv);
		gv.getChildAt(gv.getChildCount() - 1).findViewById(R.id.bl_item_iv).performClick();
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// Row 1 of the bottom list is the album, whose pick intent must be ACTION_GET_CONTENT.
		items.performItemClick(null, 1, 1);
		Intent pick = shadowOf(bl).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A temp file holding a few fixed bytes is handed back as a file uri.
		File f = File.createTempFile("pic", ".png");
		Files.write(f.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		shadowOf(bl).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		// Laid out again so the next caller sees the new cell.
		layout(gv);
	}

	/**
	 * Waits until no layout is pending on the view, so its children and counts match the latest
	 * data.
	 */
	static void layout(View v) {
		TestSupport.waitFor(() -> !v.isLayoutRequested());
	}
}
