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
	InputStream is;

	public boolean enregistrer(){
		boolean success=false;
		// On prépare la liste ArrayList
		// On va stocker les valeurs dans un ArrayList
		ArrayList<org.apache.http.NameValuePair> utilisateur = new ArrayList<org.apache.http.NameValuePair>();
		// Every TabAjouter field read with toString() must be non-null; a null one throws outside
		// the try block and the exception reaches the caller.
		utilisateur.add(new BasicNameValuePair("nom", TabAjouter.nomSociete.toString()));
		utilisateur.add(new BasicNameValuePair("adresse", TabAjouter.adresseSociete.toString()));
		utilisateur.add(new BasicNameValuePair("telephone", TabAjouter.telSociete.toString()));
		utilisateur.add(new BasicNameValuePair("email", TabAjouter.emailSociete.toString()));
		utilisateur.add(new BasicNameValuePair("siteweb", TabAjouter.sitewebSociete.toString()));
		utilisateur.add(new BasicNameValuePair("logo", TabAjouter.CHEMINLOGO));
		utilisateur.add(new BasicNameValuePair("ville", TabAjouter.villeSociete.toString()));
		utilisateur.add(new BasicNameValuePair("message", TabAjouter.messageSociete.toString()));
		utilisateur.add(new BasicNameValuePair("refenregistrement", TabAjouter.refEnregistrement));
		// codeCategorie is sent as its decimal text, for example 7 becomes "7".
		utilisateur.add(new BasicNameValuePair("codecategorie", String.valueOf(TabAjouter.codeCategorie)));
		utilisateur.add(new BasicNameValuePair("codepays", TabAjouter.codePays));
		
	try {
		        // connexion HTTP
		HttpClient httpClient = new DefaultHttpClient();
		// Network I/O is synchronous, so the caller must be off the UI thread.
		HttpPost httpPost = new HttpPost(strURL);
		httpPost.setEntity(new UrlEncodedFormEntity(utilisateur));
		// success means that the server answered 200 OK.
		HttpResponse reponse = httpClient.execute(httpPost);
		HttpEntity entity = reponse.getEntity();
		is = entity.getContent();
		is.close();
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
