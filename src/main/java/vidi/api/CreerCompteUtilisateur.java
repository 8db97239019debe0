/*
 * Registers a user account by posting a URL-encoded form to insererUtilisateur.php, with every
 * value read from static fields and helpers of CreerCompte. Two routes send the same post.
 * doInBackground runs it as an AsyncTask and reports through the static flag. creercompteuser runs
 * it on the calling thread, adds the numtel field and returns the result. Each successful call
 * replaces CreerCompte.is with the new response body stream, which neither route reads.
 */
package vidi.api;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import vidi.annuaire.CreerCompte;

/**
 * Permet de créer un compte utilisateur en se connectant sur le site Internet
 */
public class CreerCompteUtilisateur extends AsyncTask<Void, Void, Void>{

/**
 * Set by doInBackground: true once the post returns and its body stream is obtained, whatever the
 * HTTP status; false after any exception. It is static, so it reflects the last run of any
 * instance.
 */
public static boolean flag = false;			// connexion réussi ou pas	
		protected void onProgressUpdate(Integer... progress)
		{
									
		}
		
		protected void onPostExecute(Long result)
		{
				
		}

		@Override
	protected Void doInBackground(Void... params)
		{
		// On prépare la liste ArrayList
		// On va stocker les valeurs dans un ArrayList
		ArrayList<NameValuePair> utilisateur = new ArrayList<NameValuePair>();
		// The list is built outside the try, so a null CreerCompte field read with toString here
		// throws out of the task instead of setting flag to false.
		utilisateur.add(new BasicNameValuePair("codeutilisateur", CreerCompte.codeUtilisateur));
		utilisateur.add(new BasicNameValuePair("nomutilisateur", CreerCompte.strNomUtilisateur.toString()));
		// Both dates take the value getDateDuJour returns at this moment, so registration and
		// connection dates are sent identical.
		utilisateur.add(new BasicNameValuePair("dateenregistrement", CreerCompte.getDateDuJour()));
		utilisateur.add(new BasicNameValuePair("dateconnexion", CreerCompte.getDateDuJour()));
		utilisateur.add(new BasicNameValuePair("adresseip", CreerCompte.adresseIP));
		// The port goes out as a fixed string and is not read from CreerCompte.
		utilisateur.add(new BasicNameValuePair("portconnexion", "3306"));
		utilisateur.add(new BasicNameValuePair("ville", CreerCompte.strVille.toString()));
		utilisateur.add(new BasicNameValuePair("codepays", CreerCompte.codePays));
		
		// Enfin on envoie cette liste dans l'objet HttpPost
	try {
	        // connexion HTTP
	HttpClient httpClient = new DefaultHttpClient();
	HttpPost httpPost = new HttpPost("http://www.annuaire-demo.example/vidi/insererUtilisateur.php");
	httpPost.setEntity(new UrlEncodedFormEntity(utilisateur));
	HttpResponse reponse = httpClient.execute(httpPost);
	HttpEntity entity = reponse.getEntity();
	CreerCompte.is = entity.getContent();
	flag = true;
	} catch(Exception e)
	        {
		e.printStackTrace();
		// Si on est ici, ça fonctionne pas
		flag = false;
	        }
	return null;
	
	}
	
/**
 * Sends the same post as doInBackground plus numtel, but blocks the calling thread. It returns
 * true under the same condition that sets flag, and it leaves flag untouched.
 */
public static boolean creercompteuser(){
	boolean success=false;
		// On prépare la liste ArrayList
		// On va stocker les valeurs dans un ArrayList
		ArrayList<NameValuePair> utilisateur = new ArrayList<NameValuePair>();
		utilisateur.add(new BasicNameValuePair("codeutilisateur", CreerCompte.codeUtilisateur));
		utilisateur.add(new BasicNameValuePair("nomutilisateur", CreerCompte.strNomUtilisateur.toString()));
		utilisateur.add(new BasicNameValuePair("numtel", CreerCompte.strNumTel.toString()));
		utilisateur.add(new BasicNameValuePair("dateenregistrement", CreerCompte.getDateDuJour()));
		utilisateur.add(new BasicNameValuePair("dateconnexion", CreerCompte.getDateDuJour()));
		utilisateur.add(new BasicNameValuePair("adresseip", CreerCompte.adresseIP));
		utilisateur.add(new BasicNameValuePair("portconnexion", "3306"));
		utilisateur.add(new BasicNameValuePair("ville", CreerCompte.strVille.toString()));
		utilisateur.add(new BasicNameValuePair("codepays", CreerCompte.codePays));
		
	try {
	        // connexion HTTP
	HttpClient httpClient = new DefaultHttpClient();
	HttpPost httpPost = new HttpPost("http://www.annuaire-demo.example/vidi/insererUtilisateur.php");
	httpPost.setEntity(new UrlEncodedFormEntity(utilisateur));
	HttpResponse reponse = httpClient.execute(httpPost);
	HttpEntity entity = reponse.getEntity();
	CreerCompte.is = entity.getContent();
	success = true;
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
