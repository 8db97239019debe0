/*
 * Shows a list of companies and, when one is tapped, fetches that company's details from the
 * server and opens a detail screen with them. onCreate reuses a list adapter prepared elsewhere.
 * TabCategorie.flagTabCategorie picks whether it comes from TabCategorie or TabRecherche, and the
 * same flag picks which NUMERO array turns the tapped row into a company code. A tap shows a
 * progress dialog and starts a worker thread that calls rechercher, which posts the code and
 * leaves the response stream in the static field is. The thread then reads that stream into
 * resultat, parses it as a JSON array and starts FicheSociete with one Intent per object.
 */
package vidi.annuaire;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Afficher le résultat de la recherche de l'utilisateur
 * Afficher les resultats des catégories des sociétés
 */

public class ResultatRecherche extends Activity {
	
	/**
	 * Response stream passed from rechercher to the worker thread; it only holds the current
	 * response after rechercher returned true, and the thread closes it once read.
	 */
	public static InputStream is;
	private ListView listSociete;
	public String strURL = "http://www.annuaire.example/trouveruneentreprise.php";
	boolean valRetour = false;

	/**
	 * Raw response text, written by the worker thread and parsed right after; if reading fails it
	 * keeps whatever value it had before, and the thread only closes the wait dialog.
	 */
	String resultat = null;
	
	
	/**
	 * Extra keys for the FicheSociete Intent; each is filled from a JSON field whose name does not
	 * always match (categorie comes from descategorie, pays from nompays).
	 */
	private final String EXTRA_NOM			 = "nom";
	private final String EXTRA_ADRESSE 		 = "adresse";
	private final String EXTRA_TELEPHONE 	 = "telephone";
	private final String EXTRA_EMAIL 		 = "email";
	private final String EXTRA_SITEWEB 		 = "siteweb";
	private final String EXTRA_CATEGORIE 	 = "categorie";
	private final String EXTRA_LOGO 		 = "logo";
	private final String EXTRA_VILLE 		 = "ville";
	private final String EXTRA_CODEPAYS		 = "codepays";
	private final String EXTRA_PAYS			 = "pays";
	private final String EXTRA_MESSAGE		 = "message";
	
	
	ProgressDialog barProgression = null;
	/**
	 * Kept in a field because the click listener sets it and the thread started by that listener
	 * reads it.
	 */
	private int codeSociete = 0 ;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resultatrecherche);
		setTitle("");

		listSociete = (ListView) findViewById(R.id.listSoc);

        //Utiliser soit l'adapter de la liste venant par l'onglet spécifique par catégorie ou par l'onglet de par la recherche
		// générale
		if(TabCategorie.flagTabCategorie != 0){
			listSociete.setAdapter(TabCategorie.adapterSociete);
		}else{
			listSociete.setAdapter(TabRecherche.adapterSociete);
		}

		listSociete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int groupPosition, long id) {

				// The row position indexes the NUMERO array of the same tab whose adapter fills
				// the list, so those arrays must stay aligned with the adapter rows; tapping the
				// third row sends NUMERO[2].
				if(TabCategorie.flagTabCategorie != 0){
					codeSociete = TabCategorie.NUMERO[groupPosition];
				}else{
					codeSociete = TabRecherche.NUMERO[groupPosition];
				}


				// Indeterminate false and cancelable true, so the user can close the wait with the
				// back key.
				barProgression = ProgressDialog.show(ResultatRecherche.this, "",
						"Veuillez patienter...", false, true);

				new Thread(new Runnable() {

					public void run() {

						// The network call runs off the UI thread; when rechercher fails, the only
						// thing done is dismissing the dialog.
						if (rechercher(codeSociete + "")) {
							try {
								// Decodes the body as UTF-8 line by line and re-adds the newline
								// that each readLine strips.
								BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf8"), 8);
								StringBuilder sb = new StringBuilder();

								String ligne = null;
								while ((ligne = reader.readLine()) != null) {
									sb.append(ligne + "\n");
								}
								is.close();
								resultat = sb.toString();
								
								Log.i("Vidi", "Résultat : "+resultat);
								
							} catch (Exception e) {
								Log.i("Vidi", "Read err : "+e.getMessage());
								e.printStackTrace();
								barProgression.dismiss();
								return;
							}
							
							// Le Toast doit être affiché depuis le thread de l'interface
							Runnable nonTrouvees = new Runnable() {
								public void run() {
									Toast.makeText(getBaseContext(),
											"Informations non trouvées ! ",
											Toast.LENGTH_LONG).show();
									barProgression.dismiss();
								}
							};
							try {
								
								JSONArray jarray = new JSONArray(resultat);
								
								
								// An empty array means the server found nothing for this company
								// code.
								if(jarray.length() < 1){
									runOnUiThread(nonTrouvees);
								}
								else{
									// Each object starts its own FicheSociete screen; a missing
									// key makes getString throw, which jumps to the JSONException
									// handler and skips the remaining objects.
									for (int i = 0; i < jarray.length(); i++) {

											JSONObject jobjet = jarray.getJSONObject(i);
			
											Intent unIntent = new Intent(ResultatRecherche.this, FicheSociete.class);
			
											// Only the name and the category (descategorie) are
											// upper-cased; the other fields are passed through
											// unchanged.
											unIntent.putExtra(EXTRA_NOM, jobjet.getString("nom").toUpperCase());
											unIntent.putExtra(EXTRA_ADRESSE, jobjet.getString("adresse"));
											unIntent.putExtra(EXTRA_TELEPHONE, jobjet.getString("telephone"));
											unIntent.putExtra(EXTRA_EMAIL, jobjet.getString("email"));
											unIntent.putExtra(EXTRA_SITEWEB, jobjet.getString("siteweb"));
											unIntent.putExtra(EXTRA_LOGO, jobjet.getString("logo"));
											unIntent.putExtra(EXTRA_VILLE, jobjet.getString("ville"));
											unIntent.putExtra(EXTRA_CATEGORIE, jobjet.getString("descategorie").toUpperCase());
											unIntent.putExtra(EXTRA_CODEPAYS, jobjet.getString("codepays"));
											unIntent.putExtra(EXTRA_PAYS, jobjet.getString("nompays"));
											unIntent.putExtra(EXTRA_MESSAGE, jobjet.getString("message"));
			
											startActivity(unIntent);
			
											barProgression.dismiss();
									}	
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
								Log.i("Vidi", "Read json : "+e.getMessage());
								runOnUiThread(nonTrouvees);
							}

						} else {
							barProgression.dismiss();
						}
					}
				}).start();
			}
		});
	}

	/**
	 * Posts codeSociete as a UTF-8 form field and stores the response body stream in is. Returns
	 * true only when the request executed and the entity supplied a stream. Any exception is
	 * printed and gives false, leaving is as it was.
	 */
	private boolean rechercher(String codeSociete) {

		ArrayList<NameValuePair> valeurs = new ArrayList<NameValuePair>();
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(strURL);
		Log.d("Vidi", "Données : " + codeSociete);
		
		valeurs.add(new BasicNameValuePair("codeSociete", codeSociete));
		
		boolean ok = false;
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(
					valeurs,"UTF-8"));
			HttpResponse reponse = httpClient.execute(httpPost);
			HttpEntity entity = reponse.getEntity();
			is = entity.getContent();
			ok = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ok;

	}

	

}
