/*
 * Checks the list rules of LanbeliaBaseAdapter through DeseaseListAdapter, counting change notices
 * with a registered observer. It covers setting null, adding to no list, adding, removing in and
 * out of range, adding an empty page and clearing, and checks when a notice is sent.
 */
package so.edoctor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.DataSetObserver;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import so.edoctor.R;
import so.edoctor.TestSupport;
import so.edoctor.bean.IllnessBean;

/** LanbeliaBaseAdapter's data rules, through the app's DeseaseListAdapter. */
@RunWith(RobolectricTestRunner.class)
public class DeseaseListAdapterTest {

	/**
	 * A one-element array, so the anonymous observer can count; a local int could not be changed
	 * from inside it.
	 */
	private final int[] changes = new int[1];
	private DeseaseListAdapter adapter;

	@Rule
	public final TestRule backend = TestSupport.backend();

	@Before
	public void setUp() {
		adapter = new DeseaseListAdapter(RuntimeEnvironment.getApplication());
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
	}

	@Test
	public void dataRules() {
		assertEquals(0, adapter.getCount());
		adapter.setDatas(null);
		assertEquals(0, adapter.getCount());
		List<IllnessBean> first = list("高血压", "冠心病");
		adapter.addDatas(first); // no list yet: takes the given one
		assertSame(first, adapter.getDatas());
		adapter.addDatas(list("胃炎"));
		assertEquals(3, adapter.getCount());
		assertEquals("胃炎", ((TextView) adapter.getView(2, null, null).findViewById(R.id.tv)).getText().toString());
		// Three notices: setDatas(null), the first addDatas and the second, one each.
		assertEquals(3, changes[0]);

		// With three rows, 3 and -1 are both out of range.
		adapter.removeData(3);
		adapter.removeData(-1);
		assertEquals(3, changes[0]); // out of range: nothing removed, no notice
		adapter.removeData(0);
		// Removing index 0 moves 冠心病 up from index 1.
		assertEquals("冠心病", adapter.getItem(0).getName());
		assertEquals(2, adapter.getCount());

		adapter.addDatas(new ArrayList<IllnessBean>()); // an empty page adds nothing
		assertEquals(2, adapter.getCount());
		adapter.clearDatas();
		assertEquals(0, adapter.getCount());
		int before = changes[0];
		adapter.clearDatas(); // nothing to clear: no notice
		assertEquals(before, changes[0]);
		adapter.setDatas(list("骨折"));
		adapter.clearDatas();
		assertEquals(0, adapter.getCount());
		// Two notices: setDatas gives one, and clearing a non-empty list gives the other.
		assertEquals(before + 2, changes[0]);
	}

	/**
	 * Builds each bean through Gson from JSON with departid 1; the name is put into the JSON
	 * unescaped, so a name holding a quote would not parse.
	 */
	private static List<IllnessBean> list(String... names) {
		List<IllnessBean> out = new ArrayList<IllnessBean>();
		for (String name : Arrays.asList(names)) {
			out.add(new Gson().fromJson("{\"departid\":1,\"name\":\"" + name + "\"}", IllnessBean.class));
		}
		return out;
	}
}
