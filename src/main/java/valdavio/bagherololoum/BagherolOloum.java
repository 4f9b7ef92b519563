/*
 * Builds the app's main menu. It loads the menu titles into a public static array that other
 * screens index by list position, reshapes every title in place, and lists them with
 * MainListAdapter at the stored font size. A tap routes by position: 6 and 11 open
 * SubMenuBagherolOloum, 12 opens About, 13 opens Setting, and any other opens Content. Every route
 * except Setting first sets the static Content.Menu to "Main". On create it also prepares the
 * storage directory and may start an UpdateChecker, whose receiver is unregistered on stop.
 */
package valdavio.bagherololoum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

public class BagherolOloum extends Activity {

	/**
	 * Shared with About and Content, which index it by the same list position; it holds reshaped
	 * text once onCreate has run.
	 */
	public static String[] contenttitle;
	public static String[] contenttext;
	private MainListAdapter mainlistadapter;
	private ListView lvmain;
	Integer FontSize = 16;
	Integer ClickedItemPosition = 0;
	/**
	 * Passed to the submenu as an extra: true for position 6, false for 11.
	 */
	private boolean submenu_first;
    /**
     * Stays null when update checking is turned off; see UpdateChecking.
     */
    private UpdateChecker upch=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Function.makeSunDir(this);
		UpdateChecking(this);
		contenttitle = getResources().getStringArray(R.array.menutext);
		contenttext = getResources().getStringArray(R.array.contenttext);
		// Reshaping in place means every reader of the static array sees the reshaped form.
		for (int i = 0; i < contenttitle.length; i++) {
			contenttitle[i] = PersianReshape.reshape_valdavio(contenttitle[i]
					.toString());
		}
		// InitText assigns lvmain, so it has to run before the click listener is attached below.
		InitText();
		lvmain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				ClickedItemPosition = position;
				// Example: tapping row 3 falls to default and starts Content with posParam 3 and
				// that row's title.
				switch (position) {
				case 6:
					try {
						Content.Menu = "Main";
						submenu_first = true;
						Intent i = new Intent(BagherolOloum.this,
								SubMenuBagherolOloum.class);
						i.putExtra("title", contenttitle[position]);
						i.putExtra("posParam", position);
						i.putExtra("submenu_first", submenu_first);
						startActivity(i);
					} catch (Exception e) {
					}
					break;
				case 11:
					try {
						Content.Menu = "Main";
						submenu_first = false;
						Intent i = new Intent(BagherolOloum.this,
								SubMenuBagherolOloum.class);
						i.putExtra("title", contenttitle[position]);
						i.putExtra("posParam", position);
						i.putExtra("submenu_first", submenu_first);
						startActivity(i);
					} catch (Exception e) {
					}
					break;
				case 12:
					try {
						Content.Menu = "Main";
						Intent i = new Intent(BagherolOloum.this, About.class);
						i.putExtra("title", contenttitle[position]);
						i.putExtra("posParam", position);
						startActivity(i);
					} catch (Exception e) {
					}
					break;
				case 13:
					try {

						Intent i = new Intent(BagherolOloum.this,
								Setting.class);
						startActivity(i);
					} catch (Exception e) {
					}
					break;
				default:
					try {
						Content.Menu = "Main";
						Intent i = new Intent(BagherolOloum.this, Content.class);
						i.putExtra("title", contenttitle[position]);
						i.putExtra("posParam", position);
						startActivity(i);
					} catch (Exception e) {
					}
					break;
				}
			}
		});
	}

	/**
	 * Builds a fresh adapter on each call, so the list's text size follows the current preference.
	 */
	private void InitText() {
		FontSize = Function.GetFontSize(this);
		mainlistadapter = new MainListAdapter(this, contenttitle, FontSize);
		lvmain = (ListView) findViewById(R.id.mainlist);
		lvmain.setAdapter(mainlistadapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		InitText();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// With checking disabled upch is null; the resulting exception is caught and ignored, as
		// is any failure from the checker.
		try{
			upch.unRegisterReceiver();
		}catch(Exception e){}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionmenu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.optionmenu_setting);
		if (item != null)
			item.setTitle(PersianReshape.reshape_valdavio(getResources()
					.getString(R.string.optionmenusetting)));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnvalue;
		switch (item.getItemId()) {
		case R.id.optionmenu_setting:
			Intent settingINtent = new Intent(BagherolOloum.this, Setting.class);
			startActivity(settingINtent);
			returnvalue = true;
			break;
		default:
			returnvalue = super.onOptionsItemSelected(item);
		}
		return returnvalue;
	}
	
	/**
	 * The preference defaults to true, so checking is on unless turned off. The null check keeps
	 * this activity instance to one checker even if this is called again.
	 */
	public void UpdateChecking(Context context) {
		boolean isUpdatable= PreferenceManager.getDefaultSharedPreferences(context).getBoolean("updatechecker", true);
		if (isUpdatable&&upch==null)
			upch=new UpdateChecker(this);
	}

}
