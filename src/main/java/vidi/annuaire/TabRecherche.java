/*
 * Runs the company search screen: the user types a name or trade and a town, and a click posts
 * both to a search script on a worker thread. The JSON array returned is read from the shared
 * static stream and turned into Societe objects, each with its logo downloaded. These go into a
 * static SocieteAdapter, with a parallel NUMERO array of codes, and then ResultatRecherche is
 * started. Labels and the progress message follow SplashScreen.LANGUECHOISI, and AndroService is
 * started each time the window gains focus. rechercher must succeed before the stream is read,
 * since it is what fills is.
 */
package vidi.annuaire;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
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

import vidi.data.Societe;
import vidi.data.SocieteAdapter;

public class TabRecherche extends Activity{

	private final String EXTRA_NOM = "nom";
	private final String EXTRA_ADRESSE = "adresse";
	private final String EXTRA_TELEPHONE = "telephone";
	private final String EXTRA_EMAIL = "email";
	private final String EXTRA_SITEWEB = "siteweb";
	private final String EXTRA_CATEGORIE = "categorie";
	private final String EXTRA_VILLE = "ville";
	private final String EXTRA_PAYS = "pays";
	private final String EXTRA_MESSAGE = "message";
	
	/**
	 * Filled only by a search that returns at least one row; each such search replaces it with a
	 * new adapter, and being public static it outlives the worker thread.
	 */
	public static SocieteAdapter adapterSociete;
	boolean valRetour=false;
	String resultat = null;
	
	public static TextView txtPub; 
	public static ImageView image;
	
	/**
	 * etableNom and etableLieu are captured from the two fields at each click and read later by
	 * rechercher on the worker thread.
	 */
	public static Editable etableNom, etableLieu, etabTextePub;
	private EditText edNom;
	private AutoCompleteTextView edVille;
	
	/**
	 * One company code per JSON row, in the same order as the adapter entries, so NUMERO[i]
	 * matches the i-th Societe added.
	 */
	public static int NUMERO [];
	
	/**
	 * Target of the POST sent by rechercher.
	 */
	public static final String strURL="http://www.annuaire.example/vidi/rechercherentreprise.php";
	/**
	 * Response body left by rechercher for the click thread to read; each search overwrites it,
	 * and it is closed after reading.
	 */
	public static InputStream is ;
	
	int loader;
	AnimationDrawable animation;
	ProgressDialog barProgression = null;
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@TargetApi(11)
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.tabrecherche);

		txtPub = (TextView) findViewById(R.id.txtPub);
		txtPub.setSelected(true);
		
		image = (ImageView) findViewById(R.id.imgPub);
		
		// pour recherhcer
		edNom = (EditText)findViewById(R.id.txtObjetRecherche);
		
		// liste des villes
		String[] villes = getResources().getStringArray(R.array.liste_des_villes);
		// Suggests names from the liste_des_villes resource while typing; any other text can still
		// be entered.
		ArrayAdapter adapt = new ArrayAdapter(this, android.R.layout.simple_list_item_1, villes);
		edVille = (AutoCompleteTextView)findViewById(R.id.txtLieuRecherche);
		edVille.setAdapter(adapt);
		
		// Created and dismissed at once so barProgression is never null; the worker thread calls
		// dismiss even when no dialog was shown, e.g. when LANGUECHOISI is not 1, 2 or 3.
		barProgression = new ProgressDialog(this);
		barProgression.dismiss();
		
		Button btnRechercher = (Button)findViewById(R.id.cmdRechercher);
		TextView lblMessage = (TextView)findViewById(R.id.lblMessageRechSociete);
	        TextView mCategorie = (TextView)findViewById(R.id.lblCategorieEntreprise);
	        TextView mMail = (TextView)findViewById(R.id.lblMailEntreprise);
	        
		 // 1 keeps the texts from the layout, 2 switches to English and 3 to Portuguese; any other
		 // value also keeps the layout texts.
		 switch (SplashScreen.LANGUECHOISI) {
		 case 1:			 
		 	break;
		 case 2:
			 lblMessage.setText("You can search for a company or a person exercising a profession (Plumber, Taxi, ...)."); 
		 	 btnRechercher.setText("Send");
		 	 edNom.setHint("Company name");
			 edVille.setHint("Town");
		 	break;
		 case 3:
			 lblMessage.setText("Procure por uma empresa ou uma pessoa que exerça uma profissão (canalizador, Táxi, ...)."); 
		 	 btnRechercher.setText("Enviar");
		 	 edNom.setHint("Sociedade");
			 edVille.setHint("Cidade");
			 
		 	break;
		}	
		        
		btnRechercher.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				
				etableNom = edNom.getText(); etableLieu = edVille.getText();

				switch (SplashScreen.LANGUECHOISI) {
				 case 1:
					// Arguments: empty title, the message, not indeterminate, and cancelable by
					// the user.
					barProgression = ProgressDialog.show(TabRecherche.this, "", "Recherche en cours...", false, true);	 
				 	break;
				 case 2:
					 barProgression = ProgressDialog.show(TabRecherche.this, "", "Searching ...", false, true);		 
				 	break;
				 case 3:
					 barProgression = ProgressDialog.show(TabRecherche.this, "", "Busca ...", false, true);	 
				 	break;
				}	
				
				
				// Champs vides
				if (etableNom.toString().compareTo("") == 0 && etableLieu.toString().compareTo("") == 0){
					Toast.makeText(getBaseContext(), "Valeurs vides ! ", Toast.LENGTH_LONG).show();
					barProgression.dismiss();
				}
				else
				{																		   
					TabCategorie.flagTabCategorie  =0;
						
						// The POST and every logo download run here, off the UI thread.
						new Thread(new Runnable() {

				        @Override
				        public void run(){
				         // If the POST throws, rechercher returns false and only the dialog is
				         // dismissed, with no message shown.
				         if (rechercher ()) {
					         BufferedReader reader = null;
					         StringBuilder sb = null;
					            
					            try {

									// Reads the body as UTF-8 with an 8192-char buffer; a newline
									// is re-added after each line because readLine strips it.
									reader = new BufferedReader(new InputStreamReader(is, "utf8"),8192);
					                sb = new StringBuilder();
					                String ligne = null;
					                while ((ligne = reader.readLine()) != null) {
					                    sb.append(ligne + "\n");
					                }
					                is.close();

					                resultat = sb.toString();

					                Log.i("Vidi","Résultat :  "+ resultat);

					            } catch (Exception e) {
									e.printStackTrace();
									barProgression.dismiss();
									return;
								}

					            try {
					            	// A body that is not a JSON array throws JSONException, which
					            	// the catch below handles by dismissing the dialog.
					            	JSONArray jarray = new JSONArray(resultat);

					                // Sortir les donnees JSON
					                if (jarray.length() >= 1) {
	
					                adapterSociete = new SocieteAdapter(
					                            getApplicationContext(), R.layout.societe);
	
					                	NUMERO = new int[jarray.length()];

					                	for (int i = 0; i < jarray.length(); i++) {
					                		JSONObject jobjet = jarray.getJSONObject(i);
					                		Societe societe = new Societe();
	
					                		// recuperation des valeurs de json
					                		societe.setCodeSociete(jobjet.getInt("codeentreprise"));
					                		societe.setNom(jobjet.getString("nom").toUpperCase());
					                		societe.setAdresse(jobjet.getString("adresse"));
					                		societe.setTelephone(jobjet.getString("telephone"));
					                		societe.setEmail(jobjet.getString("email"));
					                		societe.setSite(jobjet.getString("siteweb"));
					                		societe.setLogo(jobjet.getString("logo"));
					                		societe.setVille(jobjet.getString("ville"));
					                		societe.setCategorie(jobjet.getString("descategorie"));
					                		societe.setPays(jobjet.getString("nompays"));
					                		
					                		// recuperation de l'image
					                		societe.setImageLogo(getImageBitmap("http://www.annuaire.example/vidiLogo/" + societe.getLogo()));
					                		
					                		// recuperation du code de l'entreprise
					                		NUMERO[i] = jobjet.getInt("codeentreprise");
	
					                		adapterSociete.add(societe);
					                	}
	
					                	// Appel de l'activite avec la liste de resultat de la recherche
					                	Intent unIntent = new Intent(TabRecherche.this, ResultatRecherche.class);
					                	startActivity(unIntent);
					                	barProgression.dismiss();
					                }
					                else
					                {
					                	// le Toast doit etre affiche depuis le thread de l'interface
					                	runOnUiThread(new Runnable() {
					                		@Override
					                		public void run() {
					                			Toast.makeText(getBaseContext(), "Informations non trouvées ! ", Toast.LENGTH_LONG).show();
					                			barProgression.dismiss();
					                		}
					                	});
					                }
	
					            } catch (JSONException e) {
					                e.printStackTrace();
					                barProgression.dismiss();
					            }
	
				    }else barProgression.dismiss();
	
				}
	
				}).start();  
			}
	        
			}
		
		
		});
		
		
	}
	
    /**
     * Opens the URL and decodes the stream; returns null when connecting or reading throws
     * IOException, and BitmapFactory also yields null for data it cannot decode.
     */
    private Bitmap getImageBitmap(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (IOException e) {
            Log.e("Vidi", "Error getting bitmap", e);
        }
        return bm;
    }
	
/**
 * Starts AndroService from a new thread; because it runs on every focus gain, a running service
 * gets a fresh start request each time.
 */
private void service()
{
	new Thread(new Runnable() {

        @Override
        public void run(){
	
            	// demarrage du service
            	Intent demarrerService = new Intent(getBaseContext(), AndroService.class);
            	startService(demarrerService);  
        }
        }).start(); 
}

@Override
public void onWindowFocusChanged(boolean hasFocus) {
	super.onWindowFocusChanged(hasFocus);
	// Focus is gained at first display, when coming back from another activity, and after a dialog
	// such as the progress dialog closes.
	if(hasFocus) {		
		service();
	}
}


	
	/**
	 * Posts objetRecherche and lieuRecherche as a UTF-8 form and stores the response body stream
	 * in is. Any exception makes it return false, and since is is assigned last, is then keeps its
	 * previous value.
	 */
	private boolean rechercher()
	{
		boolean retour = true;
		// Initialisation
		ArrayList<NameValuePair> valeurs = new ArrayList<NameValuePair>();
		
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(strURL);

		// Debug des Donnees a aller chercher dans le tableau
		Log.d("Vidi","Données : "+ etableNom.toString());
		
		// Ajout des donnees pour appel php
		valeurs.add(new BasicNameValuePair("objetRecherche", etableNom.toString()));
		valeurs.add(new BasicNameValuePair("lieuRecherche", etableLieu.toString()));
		
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(valeurs,"UTF-8"));
			HttpResponse reponse = httpClient.execute(httpPost);

			HttpEntity entity = reponse.getEntity();
			is = entity.getContent();

		} catch (Exception e) {
			e.printStackTrace();
			retour = false;
		}
		
		return retour;
	}
	
	/**
	 * Only defers to Activity; a running search thread and its dialog are not touched here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}
	

}
