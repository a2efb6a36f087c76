/*
 * Tests the gift grid adapters' cells and the expert follows adapter. For the gift adapters, an
 * image loader set by reflection records the URI each cell shows, so a fresh cell and a recycled
 * one must each show their own gift. An expert follows adapter given a null list must report no
 * rows.
 */
package so.edoctor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import so.edoctor.TestSupport;
import so.edoctor.bean.GiftBean;

/** The gift grids' cells and the follows list, whatever the grid already holds. */
@RunWith(RobolectricTestRunner.class)
public class GiftAndFollowAdaptersTest {

	@Rule
	public final TestRule backend = TestSupport.backend();

	/**
	 * The URIs passed to displayImage, in call order; both steps of the gift test add to it.
	 */
	private final List<String> shown = new ArrayList<>();

	/** Hands the adapter a loader that notes each picture a cell is asked to show. */
	private <T extends LanbeliaBaseAdapter<GiftBean>> T recording(T adapter) throws Exception {
		Field loader = LanbeliaBaseAdapter.class.getDeclaredField("imageLoader");
		loader.setAccessible(true);
		loader.set(adapter, new ImageLoader() {
			@Override
			public void displayImage(String uri, ImageView view, DisplayImageOptions options) {
				shown.add(uri);
			}
		});
		adapter.setDatas(new Gson().fromJson("[{\"content\":\"a.png\"},{\"content\":\"b.png\"}]",
				new TypeToken<List<GiftBean>>() {
				}.getType()));
		return adapter;
	}

	@Test
	public void giftCellsShowTheirGiftWhateverTheGridHolds() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		FrameLayout grid = new FrameLayout(context); // holds no cell yet
		// Position 1 with no view to recycle builds a new cell for b.png.
		assertNotNull(recording(new GiftAdapter(context)).getView(1, null, grid));
		assertEquals(List.of("b.png"), shown);

		GifttAdapter cells = recording(new GifttAdapter(context));
		// Cell 0 records a.png, then that same view, recycled for position 1, records b.png, which
		// follows the b.png from the first adapter.
		cells.getView(1, cells.getView(0, null, grid), grid); // the first cell, recycled for the second
		assertEquals(List.of("b.png", "a.png", "b.png"), shown);
	}

	@Test
	public void followsWithNoListHaveNoRows() {
		// The second constructor argument is left null; the test only reads the row count.
		GzExpertListAdapter follows = new GzExpertListAdapter(RuntimeEnvironment.getApplication(), null,
				ImageLoader.getInstance());
		follows.setDatas(null);
		assertEquals(0, follows.getCount());
	}
}
