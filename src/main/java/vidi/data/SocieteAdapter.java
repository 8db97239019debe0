/*
 * Binds Societe items to rows of the R.layout.societe layout for a list view. getView reuses a
 * recycled row when given one and inflates a new one otherwise. It then copies the item's text
 * fields and logo bitmap into the row's views.
 */
package vidi.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import vidi.annuaire.R;

/**
 * Adapter pour l'affichage des informations concernant les entreprises 
 * 
 *
 */
public class SocieteAdapter extends ArrayAdapter<Societe> {
	Context context = getContext();
	int loader;
	Societe societe;
	/**
	 * txtViewRessourceId goes to ArrayAdapter only; getView inflates R.layout.societe itself.
	 */
	public SocieteAdapter(Context context, int txtViewRessourceId) {
		super(context, txtViewRessourceId);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View result = convertView;
        
        if (convertView == null){
        	result = LayoutInflater.from(getContext()).inflate(R.layout.societe, parent, false);    
        }
        
        // object item based on the position
        societe = getItem(position);
        
        TextView lblNomEntreprise  = (TextView) result.findViewById(R.id.lblMessageRechSociete);
        lblNomEntreprise.setText(societe.getNom());
        
        TextView lblAdresseEntreprise  = (TextView) result.findViewById(R.id.lblAdresseSociete);
        lblAdresseEntreprise.setText(societe.getAdresse());
        
        // Ids and fields pair up as written: this id gets the telephone, lblMessageEntreprise the
        // website, lblMailEntreprise the town and lblTelEntreprise the category.
        TextView lblTelephoneEntreprise  = (TextView) result.findViewById(R.id.lblAdresseEntreprise);
        lblTelephoneEntreprise.setText(societe.getTelephone());
        
        TextView lblMail  = (TextView) result.findViewById(R.id.lblMail);
        lblMail.setText(societe.getEmail());
        
        TextView lblWeb  = (TextView) result.findViewById(R.id.lblMessageEntreprise);
        lblWeb.setText(societe.getSite());
        
        TextView lblVille  = (TextView) result.findViewById(R.id.lblMailEntreprise);
        // Town and country are joined, e.g. Lyon and France give "Lyon (France)".
        lblVille.setText(societe.getVille() + " (" +societe.getPays()+")");
        
        TextView lblCategorie  = (TextView) result.findViewById(R.id.lblTelEntreprise);
        lblCategorie.setText(societe.getCategorie());
        
        ImageView imgLogoEntreprise = (ImageView) result.findViewById(R.id.imglogoEntreprise);
        // The logo is set on every bind, so a recycled row never keeps the previous item's logo; a
        // null bitmap leaves the view empty.
        imgLogoEntreprise.setImageBitmap(societe.getImageLogo());
        return result;
	}

	/**
	 * Asks the attached list to redraw after the items change.
	 */
	public void updateData() {
		notifyDataSetChanged();
	}

}
