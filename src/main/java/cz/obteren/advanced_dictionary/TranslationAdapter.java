/*
 * Turns two parallel arrays into list rows, showing words[i] and translations[i] side by side in a
 * listitem_row layout. Recycled rows are reused through a ViewHolder stored as the row's tag.
 */
package cz.obteren.advanced_dictionary;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class TranslationAdapter extends BaseAdapter {
	Activity activity;
	String[] words;
	String[] translations;

	public TranslationAdapter(Activity activity, String[] words,
			String[] translations) {
		this.activity = activity;
		this.words = words;
		this.translations = translations;
	}

	public int getCount() {
		// The row count comes from words alone, so translations must be at least as long, or
		// getView throws ArrayIndexOutOfBoundsException.
		return words.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	private class ViewHolder {
		TextView wordView;
		TextView translationView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater = activity.getLayoutInflater();

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_row, null);
			holder = new ViewHolder();

			holder.wordView = (TextView) convertView
					.findViewById(R.id.textViewList1);
			holder.translationView = (TextView) convertView
					.findViewById(R.id.textViewList2);

			// The tag lets a recycled row skip findViewById. A convertView carrying any other tag
			// would fail the cast in the else branch.
			convertView.setTag(holder);

		} else {
			// view already defined, retrieve view holder
			holder = (ViewHolder) convertView.getTag();
		}

		holder.wordView.setText(words[position]);
		holder.translationView.setText(translations[position]);

		return convertView;
	}
}
