/*
 * Feeds a list of categories to a list view: each row shows the category's icon resource and
 * title. It reuses a recycled row view when the list supplies one and inflates the row layout
 * otherwise. Count, item and id all read the same list, which is held by reference.
 */
package vidi.annuaire;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CatEntreprisesAdapter extends BaseAdapter{

	Context context;
	List<CategorieEntreprises> categorieEntreprise;
	
	CatEntreprisesAdapter(Context context, List<CategorieEntreprises> categorieEntreprise){
		
		this.context = context;
		this.categorieEntreprise = categorieEntreprise;
	}
	
	@SuppressWarnings("null")
	@Override
	public View getView(int pos, View convertView, ViewGroup pViewG){
		
		if(convertView == null)
		{
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.liste_categories, null);
			
		}
		
		ImageView imgIcon = (ImageView)convertView.findViewById(R.id.iconeLogo);
		TextView txtTitre = (TextView)convertView.findViewById(R.id.txtTitre);
		
		
		CategorieEntreprises pos_ligne = categorieEntreprise.get(pos);
		imgIcon.setImageResource(pos_ligne.getIcone());
		txtTitre.setText(pos_ligne.getTitre());
		
		return convertView;
	}

	@Override
	public int getCount() {
		
		return categorieEntreprise.size();
	}

	@Override
	public Object getItem(int position) {
		return categorieEntreprise.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// indexOf finds the first matching element, so an object stored twice in the list gets the
		// position of its first occurrence as its id.
		return categorieEntreprise.indexOf(getItem(position));
	}
}
