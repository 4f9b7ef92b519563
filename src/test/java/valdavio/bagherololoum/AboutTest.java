/*
 * Checks that main menu item 12 opens About, with BagherolOloum.contenttitle[12] as its title and
 * six views showing contenttext entries 12 to 17 after reshaping and HTML parsing.
 */
package valdavio.bagherololoum;

import static org.junit.Assert.assertEquals;
import static valdavio.bagherololoum.ContentTest.shown;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void showsItsTitleAndSixTexts() {
		About about = ContentTest.open(ContentTest.mainMenu(), R.id.mainlist, 12, About.class);
		assertEquals(BagherolOloum.contenttitle[12], ((TextView) about.findViewById(R.id.abttitle)).getText().toString());
		String[] texts = about.getResources().getStringArray(R.array.contenttext);
		// The order of this array pairs each view with texts[12 + k]: abtcontenttitle with entry
		// 12 and producer with entry 17.
		int[] views = { R.id.abtcontenttitle, R.id.abttext, R.id.abtsuntext, R.id.abtsuntitletext, R.id.abttextz, R.id.producer };
		for (int k = 0; k < views.length; k++)
			assertEquals(shown(texts[12 + k]), ((TextView) about.findViewById(views[k])).getText().toString());
	}
}
