/*
 * Robolectric tests of the main menu. Its 14 rows show the reshaped menutext titles, row 13 and
 * the options menu item both start Setting, and the rows take their text size from the "fontsize"
 * preference. rowSize builds a fresh row through the adapter and reads its size in pixels. sp
 * converts a size in sp to pixels with the same display metrics, so the two compare within 0.01.
 */
package valdavio.bagherololoum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BagherolOloumTest {

	/**
	 * A new view is built with a null convertView, so the size read is the one the adapter sets
	 * now, not one kept in an old row.
	 */
	private static float rowSize(BagherolOloum menu, int position) {
		ListView list = menu.findViewById(R.id.mainlist);
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.menutext)).getTextSize();
	}

	private static float sp(float size) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
	}

	@Test
	public void listsTheReshapedTitlesAtTheStoredFontSize() {
		// Stored before the activity is built, so the menu finds 20 when it creates its rows;
		// commit writes synchronously, so the value is there before setup.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("fontsize", "20").commit();
		BagherolOloum menu = Robolectric.buildActivity(BagherolOloum.class).setup().get();
		String[] titles = menu.getResources().getStringArray(R.array.menutext);
		ListView list = menu.findViewById(R.id.mainlist);
		assertEquals(14, list.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.menutext);
			assertEquals(PersianReshape.reshape(titles[i]), row.getText().toString());
		}
		// Row 13 is the last of the 14, so the stored size reaches the end of the list, not only
		// the first rows.
		assertEquals(sp(20), rowSize(menu, 13), 0.01);
	}

	@Test
	public void itemThirteenAndTheOptionsMenuOpenSetting() {
		BagherolOloum menu = Robolectric.buildActivity(BagherolOloum.class).setup().get();
		ListView list = menu.findViewById(R.id.mainlist);
		// A null view is enough, since performItemClick only hands position 13 to the list's click
		// listener.
		list.performItemClick(null, 13, 13);
		assertEquals(Setting.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		shadowOf(menu).clickMenuItem(R.id.optionmenu_setting);
		assertEquals(Setting.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFontSizeChosenInSettingSizesTheRowsOnResume() {
		ActivityController<BagherolOloum> controller = Robolectric.buildActivity(BagherolOloum.class).setup();
		// With nothing stored the rows use 16 sp, the same value the ListPreference reports below
		// as its default.
		assertEquals(sp(16), rowSize(controller.get(), 0), 0.01);
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		ListPreference fontsize = (ListPreference) setting.findPreference("fontsize");
		assertEquals("16", fontsize.getValue());
		assertTrue(((CheckBoxPreference) setting.findPreference("updatechecker")).isChecked());
		fontsize.setValue("24");
		// Setting only stores 24, so the rows can show it only if the menu reads the preference
		// again on resume, not just on create.
		controller.pause().resume();
		assertEquals(sp(24), rowSize(controller.get(), 0), 0.01);
	}
}
