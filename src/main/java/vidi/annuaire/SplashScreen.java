/*
 * Start screen where the user picks a language and then a country before reaching the directory
 * tabs. Each of the three language buttons sets LANGUECHOISI (1 French, 2 English, 3 Portuguese)
 * and then reads the private file fichier.txt. If the file yields any content, choisirLePays shows
 * a country dialog in that language; otherwise CreerCompte is started. Picking a country stores
 * its dialling prefix in the static codePays, and ouvrirLAnnuaire then opens AnnuaireTabHost. The
 * options menu adds Contact and About entries that open their own screens.
 */
package vidi.annuaire;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.FileInputStream;

/**
 * The public static fields below are written by the click handlers, so they hold the last chosen
 * language and country for as long as the process lives.
 */
@SuppressLint("NewApi")
public class SplashScreen extends Activity {
	
	/**
	 * Used as menu item ids in onCreateOptionsMenu and matched again in onOptionsItemSelected.
	 */
	public static final int CONTACT = 0;
	public static final int ABOUT = 1;
	/**
	 * Stays 0 until a language button is tapped; choisirLePays has no case for 0, so that value
	 * would show no dialog.
	 */
	public static int LANGUECHOISI = 0;
	/**
	 * Prefix part of the chosen list entry, for example "+27" from "+27 Afrique du sud"; it is
	 * null until a country is picked.
	 */
	public static String codePays ;
	/**
	 * setSelected(true) in onCreate gives the view the selected state, which a marquee-ellipsized
	 * TextView needs before it scrolls.
	 */
	public static TextView txtAnnonceVidi;
	
	/**les tableaux contenant la liste des pays*/
	public static final String [] items = new String[]{"+27 Afrique du sud", "+213 Algérie","+244 Angola","+229 Bénin","+267 Botswana","+226 Burkina Faso","+257 Burundi",
	  										   "+237 Cameroun","+238 Cap Vert","+236 Centre Afrique","+269 Comores","+242 Congo-Brazza","+243 Congo-Kinshasa","+225 Cote d'Ivoire",
	  										   "+253 Djibouti","+20  Égypte","+251 Éthiopie","+241 Gabon","+220 Gambie","+233 Ghana","+224 Guinée","+245 Guinée Bisseau",
	  										   "+240 Guinée Équatoriale","+254 Kenya","+266 Lesotho","+218 Lybie","+261 Madagascar","+265 Malawi","+223 Malie",
	  										   "+212 Maroc","+230 Maurice","+222 Mauritanie","+258 Mozambique","+264 Namibie","+227 Niger","+234 Nigeria","+256 Ouganda",
	  										   "+250 Rwanda","+239 Sao Tome-et-Principe","+221 Sénégal","+248 Seychelles","+232 Sierra Leone","+252 Somalie",
	  										   "+249 Soudan","+268 Swaziland","+255 Tanzanie","+235 Tchad","+228 Togo","+216 Tunisie","+260 Zambie","+263 Zimbabwe"};
	
	/**
	 * The three name arrays and icons are index-aligned. The dialog shows icons[i] next to the
	 * i-th name and reads the prefix back from that same name, so a country must sit at the same
	 * position in all of them.
	 */
	public static final String [] items_english = new String[]{"+27 South Africa", "+213 Algeria","+244 Angola","+229 Benin","+267 Botswana","+226 Burkina Faso","+257 Burundi",
												   				"+237 Cameroon","+238 Cape Verde","+236 Central Africa","+269 Comoros","+242 Congo-Brazzaville","+243 Congo - Kinshasa","+225 Ivory Coast",
												   				"+253 Djibouti","+20 Egypt","+251 Ethiopia","+241 Gabon","+220 Gambia","+233 Ghana","+224 Guinea","+245 Guinea Bisseau",
												   				"+240 Equatorial Guinea","+254 Kenya","+266 Lesotho","+218 Libya","+261 Madagascar","+265 Malawi","+223 Malie",
												   				"+212 Morocco","+230 Maurice","+222 Mauritania","+258 Mozambique","+264 Namibia","+227 Niger","+234 Nigeria","+256 Uganda",
												   				"+250 Rwanda","+239 Sao Tome and Principe","+221 Senegal","+248 Seychelles","+232 Sierra Leone","+252 Somalia",
												   				"+249 Sudan","+268 Swaziland","+255 Tanzania","+235 Chad","+228 Togo","+216 Tunisia","+260 Zambia","+263 Zimbabwe"};
	
	public static final String[] items_portuguais = new String[]{"+27 na África do Sul", "+213 Argélia","+244 Angola","+229 Benin","+267 Botswana","+226 Burkina Faso",
																   "+257 Burundi","+237 Camarões","+238 Cabo Verde","+236 África Central","+269 Comores","+242 Congo-Brazzaville",
																   "+243 Congo - Kinshasa","+225 Costa do Marfim","+253 Djibouti","+20 Egypt","+251 Etiópia","+241 Gabão",
																   "+220 Gâmbia","+233 Ghana","+224 A Guiné","+245 Guinea Bisseau","+240 Guiné Equatorial","+254 Quênia",
																   "+266 Lesotho","+218 Líbia","+261 Madagascar","+265 Malawi","+223 Malie","+212 Marrocos","+230 Maurice","+222 Mauritânia","+258 Moçambique",
																   "+264 Namíbia",
																   "+227 Niger","+234 Nigéria","+256 Uganda",
																   "+250 Ruanda","+239 São Tomé e Príncipe","+221 Senegal","+248 Seychelles","+232 Serra Leoa","+252 Somália",
																   "+249 Sudão","+268 Suazilândia","+255 Tanzânia","+235 Chad","+228 Togo","+216 Tunísia","+260 Zambia","+263 Zimbabwe"}; 

	/**
	 * Flag drawables in the same order as the name arrays; adding a country means inserting it at
	 * the same index in all four arrays.
	 */
	public static final Integer[] icons = new Integer[] {R.drawable.afriquedusud_mini,R.drawable.algerie_mini,R.drawable.angola_mini,R.drawable.benin_mini,R.drawable.bostwana_mini,
			   R.drawable.burkinafaso_mini,R.drawable.burundi_mini,R.drawable.cameroun_mini,R.drawable.capevert_mini,R.drawable.centreafrique_mini,
			   R.drawable.comoros_mini,R.drawable.congobrazza_mini,R.drawable.congokinshasa_mini,R.drawable.cotedivoire_mini,R.drawable.djibuti_mini,
			   R.drawable.egypte_mini,R.drawable.ethiopie_mini,R.drawable.gabon_mini,R.drawable.gambia_mini,R.drawable.ghana_mini,R.drawable.guinea,
			   R.drawable.guineebiseau_mini,R.drawable.guineeequatorial_mini,R.drawable.kenya_mini,R.drawable.lesotho_mini,R.drawable.libie_mini,
			   R.drawable.madagascar_mini,R.drawable.malawi_mini,R.drawable.mali_mini,R.drawable.moroco_mini,R.drawable.mauritius_mini,R.drawable.mauritania_mini,
			   R.drawable.mozambique_mini,R.drawable.namibia_mini,R.drawable.niger_mini,R.drawable.nigeria_mini,R.drawable.uganda_mini,R.drawable.rwanda_mini,
			   R.drawable.tomeetprincipe_mini,R.drawable.senegal_mini,R.drawable.seychelle_mini,R.drawable.sierraleone_mini,R.drawable.somalie_mini,
			   R.drawable.sudan_mini,R.drawable.swaziland_mini,R.drawable.tanzanie_mini,R.drawable.tchad_mini,R.drawable.togo_mini,
			   R.drawable.tunisie_mini,R.drawable.zambie_mini,R.drawable.zimbabwe_mini};

	ImageView splash;
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        setTitle("");

        // getActionBar is an API 11 call, which the NewApi suppression on the class and method
        // covers; if the theme provides no action bar, this call would fail.
        getActionBar().hide();

        txtAnnonceVidi = (TextView)findViewById(R.id.txtAnnonceVidi);
		txtAnnonceVidi.setSelected(true);


        splash = (ImageView) findViewById(R.id.Logo);

        ImageButton btnFrancais = (ImageButton)findViewById(R.id.cmdFrancais);
        /**Lors de l'appuie sur l'image francais*/
        btnFrancais.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The language is set before the file check, so the value is already stored
				// whether the flow goes on to the country dialog or to account creation.
				LANGUECHOISI = 1;
				FileInputStream fis;
				String val = null;
				try {

				// openFileInput throws when fichier.txt does not exist; the empty catch then
				// leaves val null.
				fis = openFileInput("fichier.txt");
					byte[] buffer = new byte[1024];
					StringBuilder content = new StringBuilder();

					// val is only assigned inside the loop, so a file that exists but is empty
					// (first read returns -1) also leaves val null and sends the user to
					// CreerCompte.
					while(fis.read(buffer) != -1){
						content.append(new String(buffer));
						val = content.toString();
					}
					fis.close();

				} catch (Exception e) {
				}

				// Any non-null content counts as an existing account, whatever the file holds.
				if(val != null ){
					Log.i("Vidi", "Existe");
					choisirLePays(LANGUECHOISI, "Sélectionner le pays où vous voulez effectuer la recherche");	
				}else{
					Log.i("Vidi", "N'existe pas ! ");
					Intent intent = new Intent(SplashScreen.this, CreerCompte.class);
					startActivity(intent);
				}
			}
		});
        
       
       ImageButton btnAnglais = (ImageButton)findViewById(R.id.cmdAnglais);
        /**Lors de l'appuie sur l'image anglais*/
       btnAnglais.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same flow as the French button, with language 2 and the English dialog title.
				LANGUECHOISI = 2;
				FileInputStream fis;
				String val = null;
				try {

					fis = openFileInput("fichier.txt");
					byte[] buffer = new byte[1024];
					StringBuilder content = new StringBuilder();

					while(fis.read(buffer) != -1){
						content.append(new String(buffer));
						val = content.toString();
					}
					fis.close();

				} catch (Exception e) {
				}

				if(val != null ){
					Log.i("Vidi", "Existe");
					choisirLePays(LANGUECHOISI, "Please, select the country you want to search.");	
				}else{
					Log.i("Vidi", "N'existe pas ! ");
					Intent intent = new Intent(SplashScreen.this, CreerCompte.class);
					startActivity(intent);
				}
			}
		});

       ImageButton btnPortugais = (ImageButton)findViewById(R.id.cmdPortugais);
        /**Lors de l'appuie sur l'image portugais*/
       btnPortugais.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same flow as the French button, with language 3 and the Portuguese dialog title.
				LANGUECHOISI = 3;
				FileInputStream fis;
				String val = null;
				try {

					fis = openFileInput("fichier.txt");
					byte[] buffer = new byte[1024];
					StringBuilder content = new StringBuilder();

					while(fis.read(buffer) != -1){
						content.append(new String(buffer));
						val = content.toString();
					}
					fis.close();

				} catch (Exception e) {
				}

				if(val != null ){
					Log.i("Vidi", "Existe");
					choisirLePays(LANGUECHOISI, "Selecione o país que você deseja pesquisar.");	
				}else{
					Log.i("Vidi", "N'existe pas ! ");
					Intent intent = new Intent(SplashScreen.this, CreerCompte.class);
					startActivity(intent);
				}
			}
		});
    }
    
    /**passage à l'activité suivante*/
    private void ouvrirLAnnuaire(){
		// Only reached from the country dialogs, after codePays has been assigned.
		Intent intent = new Intent(this, AnnuaireTabHost.class);
		startActivity(intent);
		
	}
    
    /**affiche la liste des pays dans la langue choisie*/
    private void choisirLePays(int choixLangue, String titre){

    	// Each case pairs one name array with the shared icons array, and its click handler maps
    	// the index back into that same name array; any other language value shows nothing.
    	switch (choixLangue) {

			case 1:
			
				ListAdapter adapter = new ListeDesPaysArrayAdapter(this, items, icons);
				
				new AlertDialog.Builder(this)
				.setTitle(titre)
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						
						// split(" ")[0] keeps the text before the first space, so "+20  Égypte",
						// with its double space, still yields "+20".
						codePays = items[item].split(" ")[0];
						ouvrirLAnnuaire();
				    }
				}).show();
			break;
			
			case 2:
			
				ListAdapter adapter_eng = new ListeDesPaysArrayAdapter(this, items_english, icons);
				new AlertDialog.Builder(this)
				.setTitle(titre)
				.setAdapter(adapter_eng, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						
						codePays = items_english[item].split(" ")[0];
						ouvrirLAnnuaire();
				    }
				}).show();
			break;
			
			case 3:
			
				ListAdapter adapter_port = new ListeDesPaysArrayAdapter(this, items_portuguais, icons);
				new AlertDialog.Builder(this)
				.setTitle(titre)
				.setAdapter(adapter_port, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						
						codePays = items_portuguais[item].split(" ")[0];
						ouvrirLAnnuaire();
				    }
				}).show();
			break;
		}		
	}
        
    public boolean onCreateOptionsMenu (Menu menu){
    	super.onCreateOptionsMenu(menu);
    	
    	// CONTACT and ABOUT are passed as item ids, which is what onOptionsItemSelected switches
    	// on.
    	menu.addSubMenu(0, CONTACT, 1, "Conctez-nous");
    	menu.addSubMenu(0, ABOUT, 1, "A propos de Vidi");
    	
    	return true;
    }
    
    public boolean onOptionsItemSelected(MenuItem item){
    	Intent intent;
    	switch (item.getItemId()){
			case CONTACT:
				intent = new Intent(SplashScreen.this, Contact.class);
				startActivity(intent);		
			break;
			
			case ABOUT:
				intent = new Intent(SplashScreen.this, About.class);
				startActivity(intent);
			break;
    	}
    	
    	// Returns true even for ids it does not know, so every menu selection is reported as
    	// handled.
    	return true;
    }
    
}
