/*
 * Shows one of two sub-menu lists, chosen by the "submenu_first" extra, with titles and texts
 * loaded from string-array resources into static fields. Titles are reshaped for Persian display
 * and listed through MainListAdapter at the font size from Function.GetFontSize. Tapping an item
 * opens Content with the sub-menu title, the item title and its position; one item in each list
 * also restarts the main menu with CLEAR_TOP. Content.Menu is set to name the list that is shown,
 * and the options menu opens Setting.
 */
package valdavio.bagherololoum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

public class SubMenuBagherolOloum extends Activity {
	/**
	 * Public and static, so both arrays are shared across instances and replaced each time any
	 * instance runs onCreate.
	 */
	public static String[] contenttitle;
	public static String[] contenttext;
	/**
	 * Static as well, so a second instance overwrites the title and list choice of the first.
	 */
	private static String submenutitle;
	private static boolean submenufirst;
	Integer FontSize = 16;
	Integer ClickedItemPosition = 0;
	private ListView li;
	private MainListAdapter mainlistadapter;
	Integer pos = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Remove the title Application Title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Make the application FullScreen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.submenu);

		Function.makeSunDir(this);

		Intent i = getIntent();
		// Defaults to true, so an intent without this extra shows the Monazerat list.
		submenufirst = i.getBooleanExtra("submenu_first", true);
		submenutitle = i.getStringExtra("title");
		pos = i.getIntExtra("posParam", 0);

		if (submenufirst == true) {
			contenttitle = getResources().getStringArray(
					R.array.monazeratsubmenu);
			contenttext = getResources().getStringArray(
					R.array.monazeratsubcontent);
			Content.Menu = "SubMenuMonazerat";
		} else {
			contenttitle = getResources()
					.getStringArray(R.array.ganjsubmenu);
			contenttext = getResources().getStringArray(
					R.array.ganjsubcontent);
			Content.Menu = "SubMenuGanjineSoti";
		}

		// Titles are reshaped in place before InitText, so the adapter and the title extra sent to
		// Content both carry reshaped text.
		for (int a = 0; a < contenttitle.length; a++) {
			contenttitle[a] = PersianReshape.reshape_valdavio(contenttitle[a]
					.toString());
		}

		// InitText must run before the listener is set below, because it is what assigns li.
		InitText();
		setTitleText();

		li.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ClickedItemPosition = position;
				// Any failure while starting Content is caught and ignored, and the checks below
				// still run.
				try {
					Intent myIntent = new Intent(SubMenuBagherolOloum.this,
							Content.class);

					myIntent.putExtra("submenutitle", submenutitle);
					myIntent.putExtra("title", contenttitle[position]);
					myIntent.putExtra("posParam", position);
					SubMenuBagherolOloum.this.startActivity(myIntent);
				} catch (Exception e) {

				}
				
				// This item also brings the main menu back to the top
				if (Content.Menu == "SubMenuGanjineSoti" && position == 2) {
					// Started right after Content; with CLEAR_TOP, if a BagherolOloum instance is
					// already in the task, the activities above it are closed.
					Intent intent = new Intent(SubMenuBagherolOloum.this,
							BagherolOloum.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				
				// This item also brings the main menu back to the top
				if (Content.Menu == "SubMenuMonazerat" && position == 12) {
					// Same handling as above, for the item at position 12 of the Monazerat list.
					Intent intent = new Intent(SubMenuBagherolOloum.this,
							BagherolOloum.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}

			}
		});

	}

	private void setTitleText() {
		TextViewPlus txtTitle = (TextViewPlus) findViewById(R.id.contenttext_submenu);
		// Shows the raw title from the intent extra, without the reshaping applied to the list
		// titles.
		txtTitle.setText(submenutitle);
		txtTitle.setTextSize(FontSize);
	}

	private void InitText() {

		// Read again on every call, so each onResume rebuilds the list at the currently stored
		// font size.
		FontSize = Function.GetFontSize(this);
		mainlistadapter = new MainListAdapter(this, SubMenuBagherolOloum.contenttitle,
				FontSize);
		li = (ListView) findViewById(R.id.mainlist_submenu);
		li.setAdapter(mainlistadapter);

	}

	@Override
	protected void onResume() {

		super.onResume();

		// onResume also follows onCreate, so on first launch the adapter is built twice.
		InitText();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionmenu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem menuitem_setting = menu.findItem(R.id.optionmenu_setting);
		if (menuitem_setting != null) {
			// The title is reshaped each time the menu is about to be shown.
			menuitem_setting.setTitle(PersianReshape.reshape(getResources()
					.getString(R.string.optionmenusetting)));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case R.id.optionmenu_setting:
			Intent settingINtent = new Intent(this, Setting.class);
			startActivity(settingINtent);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
