package vidi.data;

import android.graphics.Bitmap;

/**
 * Classe correspondant à  un objet société caractérisé par :
 * <ul>
 * <li>Le code société
 * <li>Le nom de la société
 * <li>L'adresse de la société
 * <li>Le téléphone de la société
 * <li>L'email de la société
 * <li>Le site Web de la société
 * <li>La ville de la société
 * <li>Le pays de la société
 * <li>Un message publicitaire de la société
 * <li>La catégorie de la société
 * <li>Le logo de la société
 * <li>L'image de la bitmap dessinant le logo
 * 
 * @see SocieteAdapter
 * 
 */
public class Societe {
	/**
	 * Defaults to 0 until setCodeSociete is called.
	 */
	private int codeSociete=0;
	/**
	 * Text fields start as empty strings, so getters return "" rather than null for any value
	 * never set. A setter may still store null.
	 */
	private String strNom = "";
	private String strAdresse = "";
	private String strTelephone = "";
	private String strEmail = "";
	private String strSiteWeb = "";
	private String strVille = "";
	private String strMessage = "";
	private String strCategorie = "";
	private String strPays = "";
	private String strLogo = "";
	/**
	 * Stays null until setImageLogo is called; SocieteAdapter passes it straight to
	 * ImageView.setImageBitmap.
	 */
	private Bitmap image =null;

	//Setteur
	public void setCodeSociete(int codeSociete) {
		this.codeSociete=codeSociete;
	}
	public void setNom(String nom)
	{
		this.strNom=nom;
	}
	public void setAdresse(String adresse)
	{
		this.strAdresse=adresse;
	}
	public void setTelephone(String telephone)
	{
		this.strTelephone=telephone;
	}
	public void setEmail(String email)
	{
		this.strEmail=email;
	}
	public void setSite(String siteweb)
	{
		this.strSiteWeb=siteweb;
	}
	public void setVille(String ville)
	{
		this.strVille=ville;
	}
	public void setMessage(String message)
	{
		this.strMessage=message;
	}
	public void setCategorie(String categorie)
	{
		this.strCategorie=categorie;
	}
	public void setPays(String pays)
	{
		this.strPays=pays;
	}
	public void setLogo(String logo)
	{
		this.strLogo=logo;
	}
	public void setImageLogo(Bitmap imgLogo)
	{
		this.image=imgLogo;
	}
    //Getteurs
	public int getCodeSociete()
	{
		return this.codeSociete;
	}
	public String getNom(){
		return this.strNom;
	}
	public String getAdresse()
	{
		return this.strAdresse;
	}
	public String getTelephone()
	{
		return this.strTelephone;
	}
	public String getEmail()
	{
		return this.strEmail;
	}
	public String getSite()
	{
		return this.strSiteWeb;
	}
	public String getVille()
	{
		return this.strVille;
	}
	public String getMessage()
	{
		return this.strMessage;
	}
	public String getCategorie()
	{
		return this.strCategorie;
	}
	public String getPays()
	{
		return this.strPays;
	}
	public String getLogo()
	{
		return this.strLogo;
	}
	public Bitmap getImageLogo()
	{
		return this.image;
	}
}
