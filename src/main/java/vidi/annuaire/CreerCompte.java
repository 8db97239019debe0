/*
 * Registers the user. On start it tries to create a folder on external storage, fills a city
 * autocomplete and a country spinner, and translates the form by the chosen language. The create
 * button stays disabled until the terms checkbox is ticked. A click copies the form into static
 * fields, checks them and starts ActiveCompte, whose background work posts those fields through
 * envoyerLesDonnees. On success it stores a marker file, records the country code in SplashScreen
 * and opens the tab screen; on failure it shows an error dialog.
 */
package vidi.annuaire;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("unused")
public class CreerCompte extends Activity {

	public static final String strURL = "http://www.annuaire-app.example/vidi/insererUtilisateur.php";
	
	/**
	 * Holds the last response body stream, which is closed right after the request and before the
	 * status check.
	 */
	public static InputStream is;

	private AutoCompleteTextView listeVille = null;
	private EditText nomUtilisateur = null;
	private EditText numtelephone = null;

	private Spinner comboPays;
	private Button btnCreerCompte;
	private Button btnLire;
	private TextView lblMessage;

	private CheckBox checkTermesEtConditions;

	/**
	 * Static form snapshot written by the create button's click handler and read later by
	 * envoyerLesDonnees on the task thread, so these fields must be filled before ActiveCompte
	 * runs.
	 */
	public static String codeUtilisateur;
	public static Editable strNomUtilisateur;
	public static Editable strNumTel;
	public static Editable strVille;
	public static String codePays;

	public static String adresseIP;

	private static final String COL_0 = "codepays";
	private static final String COL_1 = "codeutilisateur";
	private static final String COL_2 = "nomutilisateur";

	ProgressDialog barProgression = null;

	int flagINT = 0;

	@SuppressLint("CutPasteId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Verificar se existe a pasta VidiVideo no SDCard

		if (creerUnDossier()) {
			// Le dossier a été créé avec succès
			Log.i("Vidi", "Dossier créé avec succès !");

		} else {
			// Une erreur est survenue lors de la création du dossier
			Log.e("Vidi",
					"Une erreur est survenue lors de la création du dossier");
		}

		
		setContentView(R.layout.creercompte);

		setTitle(" ");

		// Liste déroulante : Liste des villes

		String[] villes = getResources().getStringArray(R.array.liste_des_villes);
		// Cities come from a string array resource, and the autocomplete suggests entries matching
		// what the user types.
		ArrayAdapter<String> adapt = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, villes);
		listeVille = (AutoCompleteTextView) findViewById(R.id.autoVille);
		listeVille.setAdapter(adapt);

		// Fin Liste déroulante : Liste des villes

		// Debut liste des Pays
		comboPays = (Spinner) findViewById(R.id.comboPays);
		// Spinner entries come from a resource; getCodePays later takes the first space-separated
		// token of the selected entry as the country code.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.comboPays, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		comboPays.setAdapter(adapter);

		// Fin liste des Pays

		nomUtilisateur = (EditText) findViewById(R.id.txtNomUtilisateur);
		numtelephone = (EditText) findViewById(R.id.txtNumTel);

		checkTermesEtConditions = (CheckBox) findViewById(R.id.checkTermesConditions);

		btnCreerCompte = (Button) findViewById(R.id.cmdCreerCompte);
		btnLire = (Button) findViewById(R.id.cmdLire);

		lblMessage =  (TextView)findViewById(R.id.lblMessageRechSociete);
		
		// Language 2 switches texts and hints to English and 3 to Portuguese; 1 and any other
		// value keep the layout's own texts.
		switch (SplashScreen.LANGUECHOISI) {
		case 1:
			break;

		case 2:
			lblMessage.setText("Please, sign up and create your Vidi account");
			checkTermesEtConditions.setText("I accept the terms and conditions of use.");
			btnCreerCompte.setText("Create acount");
			
			btnLire.setText("Read");
			
			nomUtilisateur.setHint("First and Last Name");
			numtelephone.setHint("Phone number");
			listeVille.setHint("Current city");
			
			break;
		case 3:
			
			lblMessage.setText("Registe-se e crie a sua conta Vidi");
			checkTermesEtConditions.setText("Eu aceito os termos e condições de uso.");
			btnCreerCompte.setText("Criar Uma Conta");

			btnLire.setText("Leia");
			
			nomUtilisateur.setHint("Nome Sobrenome");
			numtelephone.setHint("Phone");
			listeVille.setHint("Cidade atual");

			break;

		default:
			break;
		}

		

		// Disabled until the terms checkbox listener enables it.
		btnCreerCompte.setEnabled(false);

		btnCreerCompte.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				strNomUtilisateur = nomUtilisateur.getText();
				strNumTel = numtelephone.getText();
				strVille = listeVille.getText();
				codePays = getCodePays(comboPays.getSelectedItem().toString());

				// Recuperer le numéro de téléphone
				getNumTelephone();

				// A field counts as filled when its text is not exactly empty, so input made only
				// of spaces passes this check.
				if ((strNumTel.toString().compareTo("") != 0)
						&& (strNomUtilisateur.toString().compareTo("") != 0)
						&& (strVille.toString().compareTo("") != 0)) {

					// Numéro de série du périphérique
					final TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					// The device identifier from TelephonyManager becomes the user code sent to
					// the server.
					codeUtilisateur = mngr.getDeviceId();

					adresseIP = getAdresseIP();

					// Names shorter than three characters are refused: "Al" (2) shows the alert,
					// while "Ali" (3) goes on to submission.
					if (strNomUtilisateur.toString().length() < 3) {

						final AlertDialog alerte = new AlertDialog.Builder(
								CreerCompte.this).create();
						alerte.setTitle(" ");
						alerte.setMessage("Sorry, la taille de votre nom ne peut pas être inférieur à 3.");
						alerte.setIcon(R.drawable.vidi_logo);

						alerte.setButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										alerte.show();
									}
								});
						alerte.show();
					} else {
						// Appel de la progressdialogue

						barProgression = ProgressDialog.show(CreerCompte.this,
								"", "Veuillez patienter...", false, true);

						// ActiveCompte is started from a new thread, and its doInBackground does
						// the network work off the UI thread. The progress dialog shown just
						// before stays up until the task dismisses it.
						new Thread(new Runnable() {

							@Override
							public void run() {
								// Action à effectuer en tâche de fond
								// Activation en tâche de fond avec Async Task

								new ActiveCompte().execute();

							}

						}).start();
					}

				} else {
					final AlertDialog alerte = new AlertDialog.Builder(
							CreerCompte.this).create();
					alerte.setTitle(" ");
					alerte.setMessage("Certaines zones doivent être remplies. "
							+ "Veuillez vérifier puis réessayer, s'il vous plaît !");
					alerte.setIcon(R.drawable.vidi_logo);

					alerte.setButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									alerte.show();
								}
							});
					alerte.show();
				}

			}
		});

		btnLire.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent unIntent;

				// Language 2 opens the English terms screen; 1, 3 and any other value open
				// TermesUtilisation.
				switch (SplashScreen.LANGUECHOISI) {
				case 1:
					unIntent = new Intent(CreerCompte.this, TermesUtilisation.class);
					startActivity(unIntent);
					break;

				case 2:
					unIntent = new Intent(CreerCompte.this, TermesAndConditions.class);
					startActivity(unIntent);
					break;
					
				default:
					unIntent = new Intent(CreerCompte.this, TermesUtilisation.class);
					startActivity(unIntent);
					break;
				}
				
				
			}
		});

		checkTermesEtConditions.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The create button mirrors the checkbox, so an account can only be requested once
				// the terms are accepted.
				if (checkTermesEtConditions.isChecked()) {
					btnCreerCompte.setEnabled(true);
				} else {
					btnCreerCompte.setEnabled(false);
				}
			}

		});

	}

	/**
	 * Runs the submission in doInBackground and handles both outcomes there, passing no result on
	 * to onPostExecute.
	 */
	public class ActiveCompte extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			Log.i("Vidi", "Passe ici");
			try {

				// envoyerLesDonnees returns true only for an HTTP 200 reply with no exception
				// raised.
				if (envoyerLesDonnees()) {

					Log.i("Vidi", "Réponse oui");

					String nomFichier = "fichier.txt";
					String str = "valeur";

					FileOutputStream fos;

					try {
						// MODE_PRIVATE replaces any earlier content, so the file holds just this
						// fixed text after each success. Write errors are swallowed and do not
						// stop navigation.
						fos = openFileOutput(nomFichier, Context.MODE_PRIVATE);
						fos.write(str.getBytes());
						fos.close();
					} catch (Exception e) {
					}

					// The chosen country code is copied into SplashScreen before the tab screen
					// opens.
					SplashScreen.codePays = codePays;
					barProgression.dismiss();
					Intent unIntent = new Intent(CreerCompte.this,
							AnnuaireTabHost.class);
					startActivity(unIntent);
				} else {

					Log.i("Vidi", "Réponse non !");

					// Dialog work is posted to the UI thread because doInBackground runs on a
					// worker thread.
					runOnUiThread(new Runnable() {
						public void run() {
							barProgression.dismiss();
					final AlertDialog alerte = new AlertDialog.Builder(
							CreerCompte.this).create();
					alerte.setTitle(" ");
					alerte.setMessage("Une erreur est survenue lors de la création de votre compte, "
							+ "veuillez vérifier l'état de votre connexion internet puis réessayer.");
					alerte.setIcon(R.drawable.vidi_logo);

					alerte.setButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									alerte.show();
								}
							});
					alerte.show();
						}
					});

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}

		protected void onProgressUpdate() {
		}

		protected void onPostExecute() {
		}
	}

	/**
	 * Builds nine form fields from the static snapshot, with the current date used for both
	 * registration and connection, then posts them URL-encoded and reports success. The response
	 * body is opened and closed without being read, so only the status line decides the result.
	 */
	private boolean envoyerLesDonnees() {

		Log.i("Vidi", "Puis ici");
		ArrayList<NameValuePair> utilisateur = new ArrayList<NameValuePair>();
		utilisateur.add(new BasicNameValuePair("codeutilisateur",
				codeUtilisateur));
		utilisateur.add(new BasicNameValuePair("nomutilisateur",
				strNomUtilisateur.toString()));
		utilisateur.add(new BasicNameValuePair("numtel",
				strNumTel.toString()));
		utilisateur.add(new BasicNameValuePair("dateenregistrement",
				getDateDuJour()));
		utilisateur
				.add(new BasicNameValuePair("dateconnexion", getDateDuJour()));
		utilisateur.add(new BasicNameValuePair("adresseip", adresseIP));
		utilisateur.add(new BasicNameValuePair("portconnexion", "3306"));
		utilisateur.add(new BasicNameValuePair("ville", strVille.toString()));
		utilisateur.add(new BasicNameValuePair("codepays", codePays));

		try {

			// http post

			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(strURL);
			// UrlEncodedFormEntity turns the name-value pairs into an
			// application/x-www-form-urlencoded request body.
			httpPost.setEntity(new UrlEncodedFormEntity(utilisateur));

			HttpResponse reponse = httpClient.execute(httpPost);
			HttpEntity entity = reponse.getEntity();
			is = entity.getContent();
			is.close();
			// Any status other than 200, redirects included, counts as failure, and so does any
			// exception raised while encoding or sending.
			if (reponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Returns the text before the first space: "AB Name" gives "AB", and a text with no space
	 * comes back whole.
	 */
	public static String getCodePays(String chaine) {
		return chaine.split(" ")[0];
	}

	private String getNumTelephone() {
		TelephonyManager tmgr = (TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tmgr.getLine1Number();

	}

	@SuppressLint("SimpleDateFormat")
	public static String getDateDuJour() {
		// Called once for each date field in envoyerLesDonnees, so each call reads the clock anew
		// in the default time zone and the two values can differ by a second.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		return dateFormat.format(date);
	}

	@SuppressLint("DefaultLocale")
	public String getAdresseIP() {

		WifiManager wifiMan = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		int ipAddress = wifiInf.getIpAddress();
		// The int is printed lowest byte first, so 0x0101A8C0 gives 192.168.1.1. Each shift is
		// masked with 0xff, which keeps sign extension out of the top octet, and an address of 0
		// prints as 0.0.0.0.
		String ip = String.format("%d.%d.%d.%d", (ipAddress & 0xff),
				(ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
				(ipAddress >> 24 & 0xff));
		return ip;
	}

	/**
	 * Builds the folder path under the external storage root and calls mkdir. File.mkdir returns
	 * true only when it actually creates the folder, so a folder left from an earlier run also
	 * yields false and the error log in onCreate.
	 */
	private boolean creerUnDossier() {

		String etat = Environment.getExternalStorageState();

		if ((Environment.MEDIA_MOUNTED.equals(etat) || Environment.MEDIA_MOUNTED_READ_ONLY
				.equals(etat))) {
		}

		// Récuperation du répertoire SD Card
		File dossier = Environment.getExternalStorageDirectory();

		// Mettre le chemin dans une chaine de caractère
		String cheminDossier = dossier.getPath();

		// Dans le fichier, ajouter le chemin avec /VidiVideo
		File dossierVidi = new File(cheminDossier + "/VidiVideo");

		// Créer le dossier et retourner le résultat
		boolean dossierCree = dossierVidi.mkdir();

		return dossierCree;
	}
}
