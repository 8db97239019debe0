/*
 * Registers a new company from a form. onCreate fills the town suggestions and the category
 * spinner from TabCategorie's arrays in the chosen language, and relabels the form for languages 2
 * and 3. The logo button opens a gallery pick, and onActivityResult turns the answer into a file
 * path in CHEMINLOGO. Save copies the fields, the computed category code, the country code and the
 * device ID into the public static fields. A worker thread then uploads the logo, if any, and
 * calls EnregistrerEntreprise, which reads those statics, so they must all be set before the
 * thread starts.
 */
package vidi.annuaire;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import vidi.api.EnregistrerEntreprise;
import vidi.api.EnvoyerImage;

/**
 * Onglet "Ajouter" : enregistrement d'une nouvelle entreprise. EnregistrerEntreprise lit les
 * champs statiques ci-dessous.
 */
public class TabAjouter extends Activity {

	/**
	 * Request code that onActivityResult checks to know the answer comes from the logo pick.
	 */
	private static final int CHOIX_LOGO = 1;

	/**
	 * Set by the save button just before the worker thread starts; EnregistrerEntreprise reads
	 * them from here, so all of them must be filled first.
	 */
	public static Editable nomSociete, adresseSociete, telSociete, emailSociete, sitewebSociete, villeSociete, messageSociete;
	/** Chemin du fichier du logo choisi, "" sans logo. */
	public static String CHEMINLOGO = "";
	/**
	 * The device ID from TelephonyManager, taken at save time.
	 */
	public static String refEnregistrement;
	/**
	 * Built from the two spinner positions; see the worked example in the save handler.
	 */
	public static int codeCategorie;
	public static String codePays;

	private EditText edNom, edAdresse, edTel, edEmail, edSiteWeb, edMessage;
	private AutoCompleteTextView edVille;
	private Spinner comboCategorie, comboSousCategorie;
	private String[] categories;
	private String[][] sousCategories;
	ProgressDialog barProgression = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabajouter);

		// Cleared on each creation so that a logo picked during an earlier visit is not sent with
		// this company.
		CHEMINLOGO = "";
		edNom = (EditText) findViewById(R.id.txtNomSociete);
		edAdresse = (EditText) findViewById(R.id.txtAdresseSociete);
		edTel = (EditText) findViewById(R.id.txtTelSociete);
		edEmail = (EditText) findViewById(R.id.txtEmailSociete);
		edSiteWeb = (EditText) findViewById(R.id.txtSiteWebSociete);
		edMessage = (EditText) findViewById(R.id.txtMessageSociete);

		// liste des villes
		String[] villes = getResources().getStringArray(R.array.liste_des_villes);
		edVille = (AutoCompleteTextView) findViewById(R.id.autoVilleSociete);
		edVille.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, villes));

		// Catégories et sous-catégories de TabCategorie, dans la langue choisie
		if (SplashScreen.LANGUECHOISI == 2) {
			categories = TabCategorie.category;
			sousCategories = TabCategorie.subCategory;
		} else {
			categories = TabCategorie.categorie;
			sousCategories = TabCategorie.sousCategorie;
		}
		List<CategorieEntreprises> liste = new ArrayList<CategorieEntreprises>();
		for (String titre : categories) {
			liste.add(new CategorieEntreprises(titre, R.drawable.icone_categorie));
		}
		comboCategorie = (Spinner) findViewById(R.id.comboCategorie);
		comboSousCategorie = (Spinner) findViewById(R.id.comboSousCategorie);
		comboCategorie.setAdapter(new CatEntreprisesAdapter(this, liste));
		// Each category choice replaces the sub-category spinner's adapter with
		// sousCategories[position], so the sub-category position always indexes the list of the
		// category shown.
		comboCategorie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(TabAjouter.this,
						android.R.layout.simple_spinner_item, sousCategories[position]);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				comboSousCategorie.setAdapter(adapter);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		TextView lblMessage = (TextView) findViewById(R.id.lblMessageRechSociete);
		Button btnLogo = (Button) findViewById(R.id.cmdLogo);
		Button btnEnregistrer = (Button) findViewById(R.id.cmdEnregistrer);

		// Only languages 2 and 3 relabel the form; any other value keeps the texts from the
		// layout.
		switch (SplashScreen.LANGUECHOISI) {
		case 2:
			lblMessage.setText("Add your company to Vidi");
			edNom.setHint("Company name");
			edAdresse.setHint("Address");
			edTel.setHint("Phones (separated by a space)");
			edSiteWeb.setHint("Web site");
			edVille.setHint("Town");
			edMessage.setHint("Advertising message");
			btnLogo.setText("Choose the logo");
			btnEnregistrer.setText("Save");
			break;
		case 3:
			lblMessage.setText("Adicione a sua empresa no Vidi");
			edNom.setHint("Nome da empresa");
			edAdresse.setHint("Endereço");
			edTel.setHint("Telefones (separados por um espaço)");
			edSiteWeb.setHint("Site web");
			edVille.setHint("Cidade");
			edMessage.setHint("Mensagem publicitária");
			btnLogo.setText("Escolher o logotipo");
			btnEnregistrer.setText("Gravar");
			break;
		}

		btnLogo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A gallery app answers ACTION_PICK with a content URI, and onActivityResult
				// resolves that URI to a file path.
				Intent choix = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(choix, CHOIX_LOGO);
			}
		});

		btnEnregistrer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the name is required; every other field may be left empty.
				if (edNom.getText().toString().compareTo("") == 0) {
					Toast.makeText(getBaseContext(), "Le nom de l'entreprise est vide !", Toast.LENGTH_LONG).show();
					return;
				}
				nomSociete = edNom.getText();
				adresseSociete = edAdresse.getText();
				telSociete = edTel.getText();
				emailSociete = edEmail.getText();
				sitewebSociete = edSiteWeb.getText();
				villeSociete = edVille.getText();
				messageSociete = edMessage.getText();
				// Même code que TabCategorie : numéro du groupe deux fois, puis l'indice de l'enfant
				int groupe = comboCategorie.getSelectedItemPosition() + 1;
				codeCategorie = Integer.parseInt(String.valueOf(groupe).concat(String.valueOf(groupe))
						.concat(String.valueOf(comboSousCategorie.getSelectedItemPosition())));
				codePays = SplashScreen.codePays;
				TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				refEnregistrement = mngr.getDeviceId();

				// Cancelable, so the user can dismiss the dialog with back while the worker still
				// runs.
				barProgression = ProgressDialog.show(TabAjouter.this, "", "Veuillez patienter...", false, true);
				new Thread(new Runnable() {
					public void run() {
						// The logo upload comes first and happens only when a pick left a path.
						if (CHEMINLOGO.compareTo("") != 0) {
							new EnvoyerImage().envoyerImage(CHEMINLOGO);
						}
						final boolean enregistre = new EnregistrerEntreprise().enregistrer();
						// Cleared whatever the outcome, so a second save from the same form goes
						// without a logo unless a new one is picked.
						CHEMINLOGO = "";
						// The toast and the dialog must be touched on the UI thread, not on this
						// worker.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getBaseContext(), enregistre ? "Entreprise enregistrée !"
										: "L'entreprise n'a pas pu être enregistrée.", Toast.LENGTH_LONG).show();
								barProgression.dismiss();
							}
						});
					}
				}).start();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or any other request code leaves CHEMINLOGO as it was.
		if (requestCode == CHOIX_LOGO && resultCode == RESULT_OK && data != null) {
			String[] colonnes = { MediaStore.Images.Media.DATA };
			Cursor curseur = getContentResolver().query(data.getData(), colonnes, null, null, null);
			// An empty cursor also leaves CHEMINLOGO unchanged.
			if (curseur.moveToFirst()) {
				CHEMINLOGO = curseur.getString(0);
			}
			curseur.close();
		}
	}
}
