/*
 * Tests the update check the main menu runs on a connectivity broadcast, against a local
 * UpdateServer process. That process answers "yes" and the download address when its version is
 * newer than the posted v, else "no". startServer launches the process and splits its output into
 * request lines and other lines. connectivityChanges opens the menu, sends the broadcast, waits
 * for a request and then polls for a dialog. stopServer ends the process after each test.
 */
package valdavio.bagherololoum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

	private static final String DOWNLOAD = "https://updates.example/latest.apk";
	private Process server;
	/**
	 * Filled by the reader thread with each "request " line the server prints, one per request it
	 * answers.
	 */
	private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

	/** Starts stubs/UpdateServer.java knowing that version, with the key store that the tests trust, and waits until it listens. */
	private void startServer(String latest) throws Exception {
		// Runs the current JDK's java on the server's source file. The tests' trust store is given
		// to the server as its key store, so the app's HTTPS client accepts its certificate.
		server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Djavax.net.ssl.keyStore=" + System.getProperty("javax.net.ssl.trustStore"),
				"-Djavax.net.ssl.keyStorePassword=" + System.getProperty("javax.net.ssl.trustStorePassword"),
				"stubs/UpdateServer.java", latest, DOWNLOAD).redirectErrorStream(true).start();
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		// Reads the server output on its own thread so the process can keep writing while the test
		// waits. Lines beginning "request " go to requests and the rest to lines. A read error, as
		// when the process is destroyed, ends the thread without failing the test.
		Thread reader = new Thread(() -> {
			try (BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
				for (String line; (line = out.readLine()) != null;)
					(line.startsWith("request ") ? requests : lines).add(line);
			} catch (Exception e) {
			}
		});
		// A daemon thread cannot keep the JVM alive while it is still blocked on the stream.
		reader.setDaemon(true);
		reader.start();
		// The server prints its listening line once it has started, so waiting up to 30 s for it
		// means no request is sent before the server is there; the assert message shows whatever
		// arrived, or null.
		String first = lines.poll(30, TimeUnit.SECONDS);
		assertTrue(String.valueOf(first), first != null && first.startsWith("listening"));
	}

	@After
	public void stopServer() {
		if (server != null)
			server.destroy();
	}

	/** Opens the main menu, tells it that connectivity changed, and waits for the request's answer. */
	private BagherolOloum connectivityChanges(boolean expectRequest) throws Exception {
		BagherolOloum menu = Robolectric.buildActivity(BagherolOloum.class).setup().get();
		menu.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// A request may take up to 20 s to arrive; in the off case, 3 s is how long the test waits
		// to show that none comes.
		String request = requests.poll(expectRequest ? 20 : 3, TimeUnit.SECONDS);
		if (!expectRequest) {
			assertNull(request);
			return menu;
		}
		assertNotNull(request);
		// The posted form must carry the package as pn and the installed version as v=1.0, which
		// the server compares with its own version.
		assertTrue(request, request.contains("pn=valdavio.bagherololoum"));
		assertTrue(request, request.contains("v=1.0"));
		// The answer comes over a real connection, so the loop alternates real sleeps with moving
		// the main looper, up to 50 rounds of 50 ms, until a dialog appears; when no dialog is
		// expected it simply runs out.
		for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return menu;
	}

	@Test
	public void newerVersionRaisesTheDialogAndYesOpensTheDownload() throws Exception {
		// 1.1 is newer than the posted 1.0, so the server answers yes with the download address.
		startServer("1.1");
		BagherolOloum menu = connectivityChanges(true);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		// Title and message are the string resources after reshaping.
		assertEquals(PersianReshape.reshape(menu.getString(R.string.downloadreqtitle)), shadowOf(dialog).getTitle().toString());
		assertEquals(PersianReshape.reshape(menu.getString(R.string.downloadreqtext)), shadowOf(dialog).getMessage().toString());
		// Yes must start an ACTION_VIEW intent whose data is exactly the address the server sent
		// back.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(DOWNLOAD), view.getData());
	}

	@Test
	public void sameVersionShowsNoDialog() throws Exception {
		// 1.0 equals the posted v, so newer returns false and the server answers no; the request
		// still comes, but no dialog may appear.
		startServer("1.0");
		connectivityChanges(true);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void checkerTurnedOffMakesNoRequest() throws Exception {
		startServer("1.1");
		// Turned off before the menu is built, so connectivityChanges waits 3 s and no request
		// line may arrive even though the server would answer yes.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("updatechecker", false).commit();
		connectivityChanges(false);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
