/*
 * Uploads one image file to a fixed server address as a multipart/form-data POST. The file is
 * streamed in 8 KB chunks through an HttpURLConnection, and the HTTP status is kept in a field.
 */
package vidi.api;

import android.app.ProgressDialog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class EnvoyerImage {
	

	
	String cheminDeLaPhoto;
	private ProgressDialog barreDeProgression = null;
	private int reponseDuServeur = 0;
	private String urlDuSiteDistant = null;
	
	/**
	 * Envoie le fichier cheminImage au site distant (multipart/form-data, partie uploaded_file)
	 * et rend le code HTTP de la réponse, gardé dans reponseDuServeur ; 0 si le fichier ne peut
	 * être lu ou si l'envoi échoue.
	 */
	public int envoyerImage(String cheminImage)
	{
	      cheminDeLaPhoto = cheminImage;
	    
	       urlDuSiteDistant = "http://annuaire-demo.example/uploads/upload_file.php";
	       
		// The boundary is made unique per call from the clock, e.g. at 1000 ms it is
		// *****1000*****.
		String limite = "*****" + System.currentTimeMillis() + "*****";
		try {
			File fichier = new File(cheminDeLaPhoto);
			FileInputStream fis = new FileInputStream(fichier);
			HttpURLConnection connexion = (HttpURLConnection) new URL(urlDuSiteDistant).openConnection();
			connexion.setDoOutput(true);
			connexion.setRequestMethod("POST");
			connexion.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + limite);
			DataOutputStream dos = new DataOutputStream(connexion.getOutputStream());
			dos.writeBytes("--" + limite + "\r\n");
			dos.write(("Content-Disposition: form-data; name=\"uploaded_file\"; filename=\"" + fichier.getName() + "\"\r\n\r\n").getBytes("UTF-8"));
			byte[] tampon = new byte[8192];
			int lus;
			// read returns -1 at end of file; writing only lus bytes keeps a short last chunk from
			// sending stale buffer bytes.
			while ((lus = fis.read(tampon)) != -1) {
				dos.write(tampon, 0, lus);
			}
			fis.close();
			// The CRLF ends the file bytes, and the boundary followed by -- closes the body.
			dos.writeBytes("\r\n--" + limite + "--\r\n");
			dos.close();
			reponseDuServeur = connexion.getResponseCode();
			connexion.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			reponseDuServeur = 0;
		}
		return reponseDuServeur;
		
	}
}
