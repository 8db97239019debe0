/*
 * Runs one company search off the main thread. It POSTs TabRecherche's static search term and
 * place as the form fields objetRecherche and lieuRecherche to the search script. The response
 * body stream goes into TabRecherche.is, and the outcome goes into the static valRetour. Nothing
 * comes back through the AsyncTask result, so callers read these statics once the task has
 * finished.
 */
package vidi.annuaire;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

	class RechercheAssync extends AsyncTask<Void, Void, Void> {
		/**
		 * Static, so shared by every task. It is true only after a request whose response entity
		 * was obtained, and any exception sets it back to false.
		 */
		public static boolean valRetour = false;

		protected void onProgressUpdate(Integer... progress) {

		}

		protected void onPostExecute(Long result) {

		}

		@Override
		protected Void doInBackground(Void... params) {

			ArrayList<NameValuePair> valeurs = new ArrayList<NameValuePair>();

			HttpClient httpClient = new DefaultHttpClient();
			Log.i("Vidi","Lien : "+"http://www.annuaire.example/vidi/rechercherentreprise.php");
			HttpPost httpPost = new HttpPost("http://www.annuaire.example/vidi/rechercherentreprise.php");

			Log.d("Vidi","Données : "+ TabRecherche.etableNom.toString());
			valeurs.add(new BasicNameValuePair("objetRecherche", TabRecherche.etableNom
					.toString()));
			valeurs.add(new BasicNameValuePair("lieuRecherche", TabRecherche.etableLieu
					.toString()));
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(valeurs));

				HttpResponse reponse = httpClient.execute(httpPost);

				HttpEntity entity = reponse.getEntity();
				// The stream is handed over unread, and whoever reads TabRecherche.is must consume
				// and close it.
				TabRecherche.is = entity.getContent();

				valRetour = true;

			} catch (Exception e) {
				valRetour = false;
				Log.i("Vidi","Une erreur est survenue ! "+e.getMessage());
				e.printStackTrace();
			}
			return null;
		}
	}
