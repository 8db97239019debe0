package vidi.annuaire;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Liste des pays pour la boîte de dialogue du choix du pays : une ligne par pays, le drapeau
 * icons[i] à côté du nom items[i].
 */
public class ListeDesPaysArrayAdapter extends ArrayAdapter<String> {

	private Integer[] icons;

	public ListeDesPaysArrayAdapter(Context context, String[] items, Integer[] icons) {
		super(context, android.R.layout.select_dialog_item, android.R.id.text1, items);
		this.icons = icons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ligne = super.getView(position, convertView, parent);
		TextView txtPays = (TextView) ligne.findViewById(android.R.id.text1);
		txtPays.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
		txtPays.setCompoundDrawablePadding(12);
		return ligne;
	}
}
