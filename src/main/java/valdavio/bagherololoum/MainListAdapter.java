/*
 * Supplies the menu rows from the row layout, putting each title in its menutext view and sizing
 * that text in sp to the value given at construction.
 */
package valdavio.bagherololoum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class MainListAdapter extends ArrayAdapter<String> {
	private final Integer fontSize;

	public MainListAdapter(Context context, String[] titles, Integer fontSize) {
		super(context, R.layout.row, R.id.menutext, titles);
		this.fontSize = fontSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super binds the title and may reuse convertView, so the size is set afterwards on every
		// call; a recycled row then also takes this adapter's size.
		View row = super.getView(position, convertView, parent);
		((TextViewPlus) row.findViewById(R.id.menutext)).setTextSize(fontSize);
		return row;
	}
}
