/*
 * Saves a new company by posting its details, read from static fields of TabAjouter, as a
 * URL-encoded form to strURL. enregistrer builds the form and sends it on the calling thread. It
 * then closes the response stream, shuts the client down and judges success from the status code
 * alone. Any exception gives false.
 */
package vidi.api;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import vidi.annuaire.TabAjouter;

/**
 * Permet d'insérer une nouvelle entreprise en se connectant sur le site Internet.
 */
public class EnregistrerEntreprise {
	
	public static final String strURL = "http://www.annuaire-demo.example/insererEntreprise.php";
	/**
	 * Holds the response stream of the last call; it is closed before enregistrer returns.
	 */
	InputStream is;

	public boolean enregistrer(){
		boolean success=false;
		// On prépare la liste ArrayList
		// On va stocker les valeurs dans un ArrayList
		ArrayList<NameValuePair> entreprise = new ArrayList<NameValuePair>();
		// Built before the try, so a null TabAjouter field here throws out of enregistrer rather
		// than returning false.
		entreprise.add(new BasicNameValuePair("nom", TabAjouter.nomSociete.toString()));
		entreprise.add(new BasicNameValuePair("adresse", TabAjouter.adresseSociete.toString()));
		entreprise.add(new BasicNameValuePair("telephone", TabAjouter.telSociete.toString()));
		entreprise.add(new BasicNameValuePair("email", TabAjouter.emailSociete.toString()));
		entreprise.add(new BasicNameValuePair("siteweb", TabAjouter.sitewebSociete.toString()));
		entreprise.add(new BasicNameValuePair("logo", TabAjouter.CHEMINLOGO));
		entreprise.add(new BasicNameValuePair("ville", TabAjouter.villeSociete.toString()));
		entreprise.add(new BasicNameValuePair("message", TabAjouter.messageSociete.toString()));
		entreprise.add(new BasicNameValuePair("refenregistrement", TabAjouter.refEnregistrement));
		// String.valueOf turns the category code into text, e.g. 7 becomes "7".
		entreprise.add(new BasicNameValuePair("codecategorie", String.valueOf(TabAjouter.codeCategorie)));
		entreprise.add(new BasicNameValuePair("codepays", TabAjouter.codePays));
		
	try {
		        // connexion HTTP
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(strURL);
		httpPost.setEntity(new UrlEncodedFormEntity(entreprise));
		// success means that the server answered 200 OK.
		HttpResponse reponse = httpClient.execute(httpPost);
		HttpEntity entity = reponse.getEntity();
		is = entity.getContent();
		is.close();
		// Shutting the connection manager releases this client's connections; each call creates a
		// new DefaultHttpClient.
		httpClient.getConnectionManager().shutdown();
		success = reponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
		}
		catch(Exception e)
		        {
			e.printStackTrace();
			// Si on est ici, ça fonctionne pas
			success = false;
		        }
	return success; 
	}
}
