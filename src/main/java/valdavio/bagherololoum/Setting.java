/*
 * Settings screen whose preferences are built from R.xml.preferences and kept in the default
 * shared preferences.
 */
package valdavio.bagherololoum;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Setting extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
