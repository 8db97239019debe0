package vidi.api;

import android.app.ProgressDialog;

public class EnvoyerImage {
	

	
	String cheminDeLaPhoto;
	private ProgressDialog bareDeProgression = null;
	private int reponseDuServeur = 0;
	private String urlDuSiteDistant = null;
	
	/**
	 * Only records the path and the target URL; nothing is sent. It always returns 0 and never
	 * updates reponseDuServeur.
	 */
	public int envoyerImage(String cheminImage)
	{
	      cheminDeLaPhoto = cheminImage;
	    
	       urlDuSiteDistant = "http://annuaire-demo.example/uploads/upload_file.php";
	       
		return 0;
		
	}
}
