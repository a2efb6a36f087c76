package so.edoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import so.edoctor.R;
import so.edoctor.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class TiWenAcitivtyTest {

	@Before
	public void setUp() {
		TestSupport.startBackend();
	}

	@After
	public void tearDown() {
		TestSupport.settle();
	}

	/** The picture button opens the bottom list; its album row starts the picture pick. */
	@Test
	public void albumChoiceStartsPicturePick() {
		TiWenAcitivty activity = Robolectric.setupActivity(TiWenAcitivty.class);
		activity.onClick(activity.findViewById(R.id.tiwen_pic));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.list);
		assertEquals("从相册选择", list.getItemAtPosition(1));
		list.performItemClick(null, 1, 1);
		assertFalse(dialog.isShowing());
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		assertEquals(0x21, pick.requestCode);
	}
}
