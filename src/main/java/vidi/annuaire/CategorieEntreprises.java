/*
 * Mutable pair of a category title and the integer resource id of its icon, read by the category
 * list adapter.
 */
package vidi.annuaire;

public class CategorieEntreprises {

	private String titre;
	private int icone;
	public CategorieEntreprises(String ptitre, int picone){
		
		this.titre = ptitre;
		this.icone = picone;
	}
	
	
	public String getTitre() {
		return titre;
	}
	
	
	public void setTitre(String ptitre) {
		this.titre = ptitre;
	}
	
	
	public int getIcone() {
		return icone;
	}
	
	
	public void setIcone(int picone) {
		this.icone = picone;
	}
	
}
