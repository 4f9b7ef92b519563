/*
 * Robolectric tests of the Content page plus helpers that the other screen tests share. started
 * clicks a list row and checks the class of the intent it starts, open builds that screen, and
 * shown gives the text a page is expected to display after reshaping and HTML parsing. Audio tests
 * first register a duration for the raw resource with ShadowMediaPlayer and then drive the player
 * through the play button, advancing the main looper clock to move playback and progress.
 */
package valdavio.bagherololoum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	/**
	 * Gives the shadow player a length for the resource URI the app plays from; it has to run
	 * before the page sets its data source, or the shadow has no media info for it.
	 */
	static void addAudio(int raw, int durationMs) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://valdavio.bagherololoum/" + raw),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	/** Clicks a list item of a menu screen and gives the intent of the first screen that it starts. */
	static Intent started(Activity menu, int listId, int position, Class<? extends Activity> screen) {
		ListView list = menu.findViewById(listId);
		list.performItemClick(null, position, position);
		// getNextStartedActivity removes the intent it returns, so a later call gives another
		// started intent, or null.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Clicks a list item of a menu screen and opens the first screen that it starts. */
	static <T extends Activity> T open(Activity menu, int listId, int position, Class<T> screen) {
		// The started intent is passed on, so the new screen sees the same extras the menu put in
		// it.
		return Robolectric.buildActivity(screen, started(menu, listId, position, screen)).setup().get();
	}

	static BagherolOloum mainMenu() {
		return Robolectric.buildActivity(BagherolOloum.class).setup().get();
	}

	/**
	 * Html.fromHtml drops the tags and toString drops the spans, leaving the plain text a TextView
	 * reports.
	 */
	static String shown(String text) {
		return Html.fromHtml(PersianReshape.reshape(text)).toString();
	}

	/**
	 * The resource id the button's drawable was made from, which tells the play icon from the
	 * pause icon.
	 */
	static int image(ImageView button) {
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void textPageShowsItsTitleAndTextWithoutPlayer() {
		BagherolOloum menu = mainMenu();
		Content content = open(menu, R.id.mainlist, 1, Content.class);
		assertEquals(BagherolOloum.contenttitle[1], ((TextView) content.findViewById(R.id.contenttitle)).getText().toString());
		assertEquals(shown(content.getResources().getStringArray(R.array.contenttext)[1]),
				((TextView) content.findViewById(R.id.contenttext)).getText().toString());
		assertEquals(View.GONE, content.findViewById(R.id.mediaplayer).getVisibility());
	}

	@Test
	public void audioPagePlaysPausesAndRewindsAtTheEnd() {
		// Item 0 is an audio page, so its player becomes visible and the seek bar max becomes the
		// 2000 ms length.
		addAudio(R.raw.bagherololoum, 2000);
		Content content = open(mainMenu(), R.id.mainlist, 0, Content.class);
		assertEquals(View.VISIBLE, content.findViewById(R.id.mediaplayer).getVisibility());
		SeekBar seekBar = content.findViewById(R.id.SeekBar01);
		assertEquals(2000, seekBar.getMax());
		ImageView button = content.findViewById(R.id.ButtonPlayStop);
		button.performClick();
		assertEquals(R.drawable.mp_pause, image(button));
		// Moving the clock 550 ms advances the shadow player and runs any progress updates posted
		// in that time; the check only needs some progress.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(550));
		assertTrue(seekBar.getProgress() > 0);
		button.performClick();
		assertEquals(R.drawable.mp_play, image(button));
		button.performClick();
		// Two seconds from the paused point run past the 2000 ms length, so after completion the
		// page has to show the play icon again and put the seek bar back to 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(R.drawable.mp_play, image(button));
		assertEquals(0, seekBar.getProgress());
	}

	@Test
	public void audioPausesWhileTheScreenIsAwayAndGoesOnOnReturn() {
		addAudio(R.raw.bagherololoum, 2000);
		ActivityController<Content> screen = Robolectric.buildActivity(Content.class,
				started(mainMenu(), R.id.mainlist, 0, Content.class)).setup();
		SeekBar seekBar = screen.get().findViewById(R.id.SeekBar01);
		ImageView button = screen.get().findViewById(R.id.ButtonPlayStop);
		button.performClick();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idleFor(Duration.ofMillis(550));
		// Playback is at 550 ms when the screen pauses, and the further 500 ms must leave progress
		// unchanged.
		screen.pause();
		looper.idleFor(Duration.ofMillis(500));
		assertEquals(550, seekBar.getProgress());
		screen.resume();
		looper.idleFor(Duration.ofMillis(300));
		assertEquals(R.drawable.mp_pause, image(button));
		// 550 + 300 = 850, so on resume playback goes on from where it stopped and the pause icon
		// returns.
		assertEquals(850, seekBar.getProgress());
	}

	@Test
	public void pageComesBackAfterTheProcessIsKilled() {
		Intent intent = started(mainMenu(), R.id.mainlist, 1, Content.class);
		Bundle state = new Bundle();
		Robolectric.buildActivity(Content.class, intent).setup().saveInstanceState(state);
		String title = BagherolOloum.contenttitle[1];
		// Clearing both statics leaves them as a new process would, so the restored page has to
		// rebuild its title and text from the saved Bundle and resources; the title is read out
		// first because the array is set to null.
		Content.Menu = null;
		BagherolOloum.contenttitle = null;
		Content content = Robolectric.buildActivity(Content.class, intent).setup(state).get();
		assertEquals(title, ((TextView) content.findViewById(R.id.contenttitle)).getText().toString());
		assertEquals(shown(content.getResources().getStringArray(R.array.contenttext)[1]),
				((TextView) content.findViewById(R.id.contenttext)).getText().toString());
	}
}
