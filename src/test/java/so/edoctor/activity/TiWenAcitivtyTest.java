package so.edoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import so.edoctor.R;
import so.edoctor.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class TiWenAcitivtyTest {

	@Rule
	public final TestRule backend = TestSupport.backend();

	/** The picture button opens the bottom list; its album row starts the picture pick, whose answer shows. */
	@Test
	public void albumChoiceStartsPicturePickAndShowsThePicture() throws Exception {
		TiWenAcitivty activity = Robolectric.setupActivity(TiWenAcitivty.class);
		activity.onClick(activity.findViewById(R.id.tiwen_pic));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.list);
		assertEquals("从相册选择", list.getItemAtPosition(1));
		// Position 1 is the album row whose text is checked above; the view argument is null.
		list.performItemClick(null, 1, 1);
		assertFalse(dialog.isShowing());
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		assertEquals(0x21, pick.requestCode);

		ImageView pic = (ImageView) activity.findViewById(R.id.tiwen_pic);
		// The old drawable is kept so the wait at the end can tell a new one was set; only
		// identity is compared, not the picture.
		Drawable add = pic.getDrawable();
		File picture = new File(activity.getCacheDir(), "ask.png");
		Files.write(picture.toPath(), HomeJobsTest.PNG);
		// The result is matched to the pick by its intent, and carries a file URI to a real PNG in
		// the cache directory.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		TestSupport.waitFor(() -> pic.getDrawable() != add);
	}
}
