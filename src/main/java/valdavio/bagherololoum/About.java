/*
 * Shows an information page for one main-list position. It reads the position from the launching
 * intent and fills six text views from consecutive entries of the contenttext resource array. The
 * title comes from BagherolOloum's static contenttitle array, so that activity must have filled
 * the array first. Every view is sized from the stored font-size preference. The same InitText
 * pass runs on create and again on each resume, so a size changed in Setting shows on return.
 */
package valdavio.bagherololoum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class About extends Activity {
	String Title;
	private String[] contenttext;
	/**
	 * Defaults to 0 when the intent carries no posParam; the main list passes 12 when it opens
	 * this screen.
	 */
	Integer pos = 0;
	Integer FontSize = 16;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView adds content, so these calls
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		Intent i = this.getIntent();
		pos = i.getIntExtra("posParam", 0);
		InitText();
	}

	private void InitText() {
		FontSize = Function.GetFontSize(this);
		setContentText();
		setTitleText();
	}

	private void setTitleText() {
		// Reads the shared array that BagherolOloum.onCreate fills and reshapes; until that has
		// run in this process the static field is still null.
		final String contentTitle = BagherolOloum.contenttitle[pos];
		final TextViewPlus txtTitle = (TextViewPlus) findViewById(R.id.abttitle);
		txtTitle.setText(contentTitle);
		txtTitle.setTextSize(FontSize);
	}

	private void setContentText() {
		// Entries are used as a block of six starting at pos. For pos 12, indexes 12 to 17 feed
		// title, text, sun text, sun title, second text and producer, so the array must hold at
		// least pos + 6 items.
		contenttext = getResources().getStringArray(R.array.contenttext);
		String contentTitle = PersianReshape.reshape_valdavio(contenttext[pos]
				.toString());
		String contentText = PersianReshape.reshape_valdavio(contenttext[pos + 1]
				.toString());
		String contentTextz = PersianReshape.reshape_valdavio(contenttext[pos + 4]
				.toString());
		String contentSunText = PersianReshape.reshape(contenttext[pos + 2]
				.toString());
		String contentSunTitleText = PersianReshape.reshape_valdavio(contenttext[pos + 3]
				.toString());
		String contentProducer = PersianReshape.reshape_valdavio(contenttext[pos + 5]
				.toString());
		final TextView txtContentTitle = (TextView) findViewById(R.id.abtcontenttitle);
		final TextView txtContent = (TextView) findViewById(R.id.abttext);
		final TextView txtContentz = (TextView) findViewById(R.id.abttextz);
		final TextView txtSunContent = (TextView) findViewById(R.id.abtsuntext);
		final TextView txtSunTitleContent = (TextView) findViewById(R.id.abtsuntitletext);
		final TextView txtProducer = (TextView) findViewById(R.id.producer);
		// Each string is parsed as HTML, and LinkMovementMethod makes any links in it respond to
		// taps.
		txtContentTitle.setText(Html.fromHtml(contentTitle));
		txtContentTitle.setMovementMethod(LinkMovementMethod.getInstance());
		txtContentTitle.setTextSize(FontSize);
		txtContent.setText(Html.fromHtml(contentText));
		txtContent.setMovementMethod(LinkMovementMethod.getInstance());
		txtContent.setTextSize(FontSize);
		txtContentz.setText(Html.fromHtml(contentTextz));
		txtContentz.setMovementMethod(LinkMovementMethod.getInstance());
		txtContentz.setTextSize(FontSize);
		txtProducer.setText(Html.fromHtml(contentProducer));
		txtProducer.setMovementMethod(LinkMovementMethod.getInstance());
		txtProducer.setTextSize(FontSize);

		txtSunContent.setText(Html.fromHtml(contentSunText));
		txtSunContent.setMovementMethod(LinkMovementMethod.getInstance());
		txtSunContent.setTextSize(FontSize);
		txtSunTitleContent.setText(Html.fromHtml(contentSunTitleText));
		txtSunTitleContent.setMovementMethod(LinkMovementMethod.getInstance());
		txtSunTitleContent.setTextSize(FontSize);
	}

	/**
	 * onCreate has already run InitText, so the first resume repeats it; later resumes pick up a
	 * font size changed in Setting.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		InitText();
	}
	@Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.optionmenu, menu);
	    return true;
	  }
	/**
	 * Runs each time the menu is about to show, setting the settings item's title to the reshaped
	 * string resource.
	 */
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.optionmenu_setting);
        if (item != null)
            item.setTitle(PersianReshape.reshape(getResources().getString(R.string.optionmenusetting)));
        return true;
    }
	/**
	 * Only the settings item is handled here; any other id goes to the default handling.
	 */
	@Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    boolean returnvalue;
	    switch (item.getItemId()) {
	     case R.id.optionmenu_setting:
	        Intent settingINtent = new Intent(About.this, Setting.class);
	        startActivity(settingINtent);
	        returnvalue = true;
	        break;
	    default:
	        returnvalue = super.onOptionsItemSelected(item);
	    }
	    return returnvalue;
	  }
}
