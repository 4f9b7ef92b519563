/*
 * Tests the submenus opened from main menu items 6 and 11: their row counts, the text or audio
 * page a row opens, and the last row's way back to the main menu. Each step goes through
 * ContentTest's open, which checks the started intent's class before building the next screen, and
 * through shown, which gives the expected page text.
 */
package valdavio.bagherololoum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static valdavio.bagherololoum.ContentTest.mainMenu;
import static valdavio.bagherololoum.ContentTest.open;
import static valdavio.bagherololoum.ContentTest.shown;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SubMenuBagherolOloumTest {

	/**
	 * The row must start both a BagherolOloum intent carrying FLAG_ACTIVITY_CLEAR_TOP and a
	 * Content intent. Earlier intents have already been taken by open, so only the intents from
	 * this click remain.
	 */
	private static void bringsTheMainMenuBack(SubMenuBagherolOloum submenu, int position) {
		((ListView) submenu.findViewById(R.id.mainlist_submenu)).performItemClick(null, position, position);
		Intent back = shadowOf(submenu).getNextStartedActivity();
		assertEquals(BagherolOloum.class.getName(), back.getComponent().getClassName());
		// Masking tests that the flag is set, whatever other flags the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertEquals(Content.class.getName(), shadowOf(submenu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void debatesListOpensTextsAndReturns() {
		// Item 6 gives a submenu of 13 rows headed by BagherolOloum.contenttitle[6]; row 3 then
		// opens a text page from monazeratsubcontent with the player hidden.
		SubMenuBagherolOloum submenu = open(mainMenu(), R.id.mainlist, 6, SubMenuBagherolOloum.class);
		assertEquals(BagherolOloum.contenttitle[6],
				((TextView) submenu.findViewById(R.id.contenttext_submenu)).getText().toString());
		assertEquals(13, ((ListView) submenu.findViewById(R.id.mainlist_submenu)).getAdapter().getCount());
		Content content = open(submenu, R.id.mainlist_submenu, 3, Content.class);
		assertEquals(SubMenuBagherolOloum.contenttitle[3],
				((TextView) content.findViewById(R.id.contenttitle)).getText().toString());
		assertEquals(shown(content.getResources().getStringArray(R.array.monazeratsubcontent)[3]),
				((TextView) content.findViewById(R.id.contenttext)).getText().toString());
		assertEquals(View.GONE, content.findViewById(R.id.mediaplayer).getVisibility());
		// Row 12 is the last of the 13.
		bringsTheMainMenuBack(submenu, 12);
	}

	@Test
	public void audioCollectionPlaysItsPieceAndReturns() {
		// Registered before row 1 opens, because that page plays this resource and its seek bar
		// max must equal the 3000 ms length.
		ContentTest.addAudio(R.raw.maddahi_shahadat, 3000);
		SubMenuBagherolOloum submenu = open(mainMenu(), R.id.mainlist, 11, SubMenuBagherolOloum.class);
		assertEquals(3, ((ListView) submenu.findViewById(R.id.mainlist_submenu)).getAdapter().getCount());
		Content content = open(submenu, R.id.mainlist_submenu, 1, Content.class);
		assertEquals(View.VISIBLE, content.findViewById(R.id.mediaplayer).getVisibility());
		assertEquals(3000, ((SeekBar) content.findViewById(R.id.SeekBar01)).getMax());
		assertEquals(shown(content.getResources().getStringArray(R.array.ganjsubcontent)[1]),
				((TextView) content.findViewById(R.id.contenttext)).getText().toString());
		// Row 2 is the last of the 3.
		bringsTheMainMenuBack(submenu, 2);
	}

	@Test
	public void firstPieceOfTheAudioCollectionKeepsOnePlayer() {
		// Both resources are registered so that whichever of them opening row 0 prepares has media
		// info.
		ContentTest.addAudio(R.raw.bagherololoum, 2000);
		ContentTest.addAudio(R.raw.veladat_mirdamad, 2000);
		List<MediaPlayer> players = new ArrayList<>();
		// The listener records every MediaPlayer made from here on, including ones already
		// released.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		SubMenuBagherolOloum submenu = open(mainMenu(), R.id.mainlist, 11, SubMenuBagherolOloum.class);
		open(submenu, R.id.mainlist_submenu, 0, Content.class);
		// Only players that have not reached END count, so opening row 0 must leave exactly one
		// live player, whatever number it created.
		assertEquals(1, players.stream().filter(player -> shadowOf(player).getState() != ShadowMediaPlayer.State.END).count());
	}
}
