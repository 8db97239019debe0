/*
 * Lets the user pick a business category and sub-category from a two-level expandable list, then a
 * country from a dialog of flags, and searches a remote directory for matching companies. The
 * positions clicked in the list become a category code. The country's dialling prefix is taken
 * from the chosen entry, and both values are posted by rechercher on a worker thread, which leaves
 * the response stream in the static field is for that thread to read. The JSON array in the reply
 * is turned into Societe objects in the static adapterSociete, with their company codes stored in
 * NUMERO in the same order, before ResultatRecherche is started. The progress dialog shown for the
 * request is dismissed on the success, empty-result, read-error, parse-error and request-failure
 * paths.
 */
package vidi.annuaire;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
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

import vidi.data.Societe;
import vidi.data.SocieteAdapter;

/**
 * Gestion de la recherche de la liste de toutes les sociétés par catégorie.
 *
 */
public class TabCategorie extends Activity {

    /**
     * Drapeau de la recherche par categorie.
     */
    public static int flagTabCategorie = 0;
    /**
     * Code catégorie.
     */
    String codeCategorie;
    /**
     * Contexte de l'application.
     */
    private Context context;
    /**
     * Tableau des catégories.
     */
    static String[] categorie = {"Administrations", "Agences", "Alimentations",
            "Automobiles", "Banques et Finances", "Commerce",
            "Electricité et Eau", "Enseignement", "Hydrocarbures",
            "Exploitation agricole et élevage", "Industries", "Informatique",
            "Laboratoires", "Mines", "ONG et Asbl", "Presse",
            "Professions libérales", "Santé et Médecine",
            "Service aux particuliers", "Sports", "Télécommunications",
            "Tourisme et Loisir", "Transport", "Travaux publics", "Autres"};
    /**
     * Tableau des sous-catégories.
     */
    static String[][] sousCategorie = {
            {"Ambassade", "Consulat", "Mairie et communes", "Ministère",
                    "Police", "Société étatique"},
            {"Agence de frêt", "Agence de voyage", "Agence en douane",
                    "Agence immobilière", "Agence pour l'emploi",
                    "Agence touristique", "Entrepôts publiques"},
            {"Aliment bétail", "Alimentation", "Boucherie-charcuterie",
                    "Boulangerie-patisserie", "Cremerie", "Dépot de boisson",
                    "Poissonnerie", "Supermarché", "Vente des vins et spiritueux",
                    "Vente des vivres frais"},
            {"Garages automobiles/débosselages", "Location des véhicules",
                    "Vente des véhicules"},
            {"Assurance", "Banque", "Bureaux de change",
                    "Distr. Autom. des Billets (DAB)", "Finance",
                    "Transfert d'argent"},
            {"Bijouterie", "Cadeaux jouets-articles de maison",
                    "Commerce général", "Cosmétique et parfumerie",
                    "Electro-ménager /TV HI FI",
                    "Fournisseur de materiaux de construction", "Friperie",
                    "Habillement et chaussures", "Libraries",
                    "Marchés communaux", "Merceries tissus", "Mobilier",
                    "Papéterie", "Peintures colles vernis", "Pièces de rechange",
                    "Quincaillerie", "Semences et engrais"},
            {"Centrales hydroélectriques", "Climatisation et froid",
                    "Electricité", "Forages d'eaux",
                    "Groupe électrogène et Transport"},
            {"Ecole, Institut, Complexe scolaire", "Institut supérieur",
                    "Universités"},
            {"Produits petroliers", "Magasin vente des lubrifiants",
                    "Station service"},
            {"Agriculture", "Elevage", "Fermes agro-pastorales", "Plantation"},
            {"Biscuiterie", "Cartonnerie", "Cimenterie", "Eau minérale",
                    "Exploitation forestière", "Fabrication des chaussures",
                    "Fonderie", "Industrie brasicole", "Industrie chimique",
                    "Industrie du bois", "Industrie minière",
                    "Industrie plastique", "Limonaderie", "Matelas",
                    "Menuiserie", "Métallurgie", "Minoterie",
                    "Mousse et dérivés", "Scierie industrielle", "Sidérurgie",
                    "Vente des grumes"},
            {"Bureatique et cyber café", "Fournisseur d'Accès Internet (FAI)",
                    "Imprimerie", "Solution informatique",
                    "Vente des materiels informatiques"},
            {"Labo d'analyse médicale", "Labo d'analyse industrielle",
                    "Labo photos"},
            {"Explosif minier", "Fournisseurs des équipements et engins miniers",
                    "Societés minières (Mining)"},
            {"Eglise", "Mosquée", "Organisation internationale et ONG locales",
                    "Organisation philantropique", "Organisations socio-culturelles"},
            {"Chaînes des radio et télé", "Journaux et magasines",
                    "Maison de presse", "Maison de publicité", "Maison d'édition"},
            {"Architecture et décoration", "Audit-comptabilité-interprétariat",
                    "Bureau d'achat de pierres précieuses", "Bureau d'étude",
                    "Cabinet d'avocat", "Confection et couture",
                    "Contrôle et expertise", "Génie Civil"},
            {"Hopitaux et cliniques", "Dépôt pharmaceutique", "Materiel medical",
                    "Pharmacie", "Polycliniques"},
            {"Ambulance", "Ateliers de couture", "Auto-écoles", "Cambistes",
                    "CanalSAT, Dstv", "Centre de formation", "Clés minutes",
                    "Courriers express", "Déménagement", "Entretien et nettoyage",
                    "Fabrication de sercueils", "Fosse septique", "Hotesse,protocles",
                    "Location matériel de sonorisation", "Location salles de fête",
                    "Maison à louer", "Multi services", "Nettoyage à sec",
                    "Piscine", "Plante et fleuristes",
                    "Plats préparés et livraison à domicile", "Pompes funèbres",
                    "Ramassage de poubelle", "Salon de coiffure",
                    "Sécurité et gardiennage", "Service - agronome",
                    "Service - animateur des fêtes", "Service - architecte",
                    "Service - carreleur", "Service - comédien",
                    "Service - commissionnaire", "Service - coordonnier",
                    "Service - décoration des salles", "Service - dentiste",
                    "Service - électricien", "Service - esthéticien",
                    "Service - femme de ménage", "Service - frigoriste",
                    "Service - infirmier", "Service - informaticien",
                    "Service - jardinier", "Service - maçon",
                    "Service - maître judoka", "Service - maître karaté",
                    "Service - maître nageur", "Service - mannequin",
                    "Service - masseur", "Service - mécanicien",
                    "Service - menuisier", "Service - ophtalmologue",
                    "Service - peintre", "Service - plombier",
                    "Service - professeur de dance", "Service - professeur de tennis",
                    "Service - quado", "Service - réparateur radios, TV, téléphones",
                    "Service - répétiteur", "Service - serrurier", "Service - soudeur",
                    "Service - taximan", "Service - tolier", "Service - tresseuse",
                    "Service - vétérinaire", "Services traiteurs", "Vente de cigarette",
                    "Vente de K7 audio,visuel,DVD,et studio d'enregistrement"},
            {"Sports collectifs(Basketball,Football,Handball, Tennis)",
                    "Sports individuels(Boxe,cyclisme,karate)"},
            {"Media audio-visuel", "Sociéte de télécommunication",
                    "Téléphonie cellulaire (vente)"},
            {"Art africain", "Bar", "Bibliotheque", "Casinos", "Centre culturel",
                    "Centre des sportifs", "Chasse", "Cinémas",
                    "Dancing club-night club", "Equestre", "Fast food",
                    "Hotel / Guest house", "Restaurant"},
            {"Compagnie aérienne", "Transport et logistique", "Transport ferroviaire",
                    "Transport lacustre", "Transport routier"},
            {"Construction", "Construction métallique",
                    "Fourniture materiaux de construction"},
            {"Autres"}};
    /**
     * English group labels, used when SplashScreen.LANGUECHOISI is 2. They must stay in the same
     * order as categorie, because the search code is built from the clicked position, not from the
     * label text.
     */
    static String[] category = {"Administrations", "Agencies", "Food",
            "Automobiles", "Banking and Finance", "Trade",
            "Electricity and Water", "Education", "Hydrocarbons",
            "Farm & Livestock", "Industries", "Data processing",
            "Laboratories", "Mines", "NGOs and Asbl", "Press",
            "Professions", "Health and Medicine", "Services for Individuals",
            "Sports", "Telecommunications", "Tourism and Recreation",
            "Transport", "Civil engineering", "Other"};
    /**
     * English sub-category rows. Each row must keep the same length and order as the matching row
     * of sousCategorie so that a given child position yields the same code in either language. For
     * example, group 0, child 3 is "Ministère" in French and "Ministry" in English, and both give
     * the code "113".
     */
    static String[][] subCategory = {
            {"Embassy", "Consulate", "Maire office and Township",
                    "Ministry", "Police", "Company state"},
            {"Freight Agents", "Travel agency", "Customs agency",
                    "Real estate agency", "Employment Agency",
                    "Tourist agency", "Public Warehouses"},
            {"Cattle food", "Supply", "Butchers",
                    "Bakery-pastry", "Cremerie", "Deposit beverage",
                    "Fish", "Supermarket", "Sale of wines and spirits",
                    "Buy fresh food"},
            {"Car repair", "Vehicle Rental", "Sale of vehicles"},
            {"Insurance", "Bank", "Exchange offices",
                    "ATM Machines", "Finance", "Money transfer"},
            {"Jewelery", "Gift Home-toy items", "General trade",
                    "Cosmetics and perfumery", "Household appliances / TV HI FI",
                    "Supplier of building materials", "Second hand clothes",
                    "Clothing and footwear", "Libraries",
                    "Municipal markets", "Fabrics Haberdashery", "Furniture",
                    "Papéterie", "Glues paints varnishes", "Spare parts",
                    "Hardware", "Seeds and fertilizers"},
            {"Hydroelectric power plants", "And cold air conditioning",
                    "Electricity", "Drilling for water",
                    "Generator and Transport"},
            {"School Complex Institute School", "Higher Institute", "Universities"},
            {"Petroleum products", "Lubricants sales Store", "Filling station"},
            {"Agriculture", "Livestock", "Agro-pastoral farms", "Planting"},
            {"Biscuit Factory", "Carton Factory", "Cement Factory",
                    "Mineral water Plant", "Lumbering",
                    "Footwear manufacturing", "Foundry", "Brasicole Industry",
                    "Chemical industry", "Timber industry", "Mining",
                    "Plastic industry", "Limonaderie", "Mattress",
                    "Carpentry", "Metallurgy", "Milling plant",
                    "Foam and derivatives", "Industrial sawmill", "Steel industry",
                    "Sale of logs"},
            {"Office supply and internet cafe", "Internet Service Provider (ISP)",
                    "Printing house", "IT solution", "Computer materials"},
            {"Medical analysis lab", "Industrial analysis lab", "Digital photos"},
            {"Mining explosive", "Suppliers of equipment and mining equipment",
                    "Societies mining (Mining)"},
            {"Church", "Mosque", "International organization and local NGOs",
                    "Philanthropic organization", "Socio-cultural organizations"},
            {"TV and radio channels", "Newspapers and magazines",
                    "Press House", "Advertising Home", "Publishing house"},
            {"Architecture & Decoration", "Audit-accounting-interpreting",
                    "Buying office gemstones", "Design office",
                    "Law Office", "Confection and sewing",
                    "Inspection and assessment", "Civil Engineering"},
            {"Hospitals and clinics", "Pharmaceutical depot",
                    "Medical material", "Pharmacy", "Polyclinics"},
            {"Ambulance", "Tailors", "Driving schools", "Traders",
                    "Canal Sat Dstv", "Training Centre", "Keys minutes",
                    "Express couriers", "Move", "Care and Cleaning",
                    "Manufacturing cofin", "Septic tank", "Hotesses",
                    "Sound Equipment Rental", "Rental party rooms",
                    "House for rent", "Multi Services", "Dry cleaning",
                    "Swimming pool", "Plante and florists",
                    "Prepared dishes and home delivery", "Undertaker's",
                    "Trash pickup", "Hairdressing salon", "Security access",
                    "Service - agronomist", "Service - Party leader",
                    "Service - Architect", "Service - tiler",
                    "Service - comedian", "Service - commission",
                    "Service - shoemaker", "Service - decoration of halls",
                    "Service - dentist", "Service - electrician",
                    "Service - beautician", "Service - housekeeper",
                    "Service - Refrigeration", "Service - nurse",
                    "Service - IT", "Service - Gardener",
                    "Service - Mason", "Service - master judoka",
                    "Service - karate master", "Service - Lifeguard",
                    "Service - mannequin", "Service - masseur",
                    "Service - Mechanic", "Service - carpenter",
                    "Service - ophthalmologist", "Service - painter",
                    "Service - plumber", "Service - dance teacher",
                    "Service - tennis coach", "Service – Tire repair",
                    "Service - TV repairman phones radios",
                    "Service - Teacher", "Service - locksmith",
                    "Service - welder", "Service - taxi driver",
                    "Service - sheet metal construction worker",
                    "Service - braider", "Service - Veterinary",
                    "Catering services", "Cigarette sales",
                    "Video library DVD and recording studio"},
            {"Team Sports (Tennis, Basketball, Football, Handball)",
                    "Individual sports (Boxe, cyclisme, karate)"},
            {"Audiovisual Media", "Telecommunications Company",
                    "Cell Phone (Sale)"},
            {"African art", "Bar", "Library", "Casinos", "Cultural Center",
                    "Sports Centre", "Hunting", "Theaters",
                    "Dancing club-night club", "Equestrian",
                    "Fast food", "Hotel / Guest house", "Restaurant"},
            {"Airline Company", "Transport and logistics", "Rail transport",
                    "Boat transportation", "Road transport"},
            {"Building", "Metallic construction", "Providing building materials"},
            {"Others"}};
    /**
     * Flux de données d'entrée.
     */
    public static InputStream is;
    /**
     * Chaîne résultat.
     */
    String resultat = null;
    /**
     * URL du script php de recherche d'une société par code catégorie et code pays.
     */
    final public String strURL = "http://www.annuaire.example/vidi/rechercherentrepriseparcat.php";
    /**
     * Chaîne des noms de champs relatifs aux attributs de la société.
     */
    private final String EXTRA_NOM = "nom", EXTRA_ADRESSE = "adresse",
            EXTRA_TELEPHONE = "telephone", EXTRA_EMAIL = "email",
            EXTRA_SITEWEB = "siteweb", EXTRA_CATEGORIE = "categorie",
            EXTRA_VILLE = "ville", EXTRA_PAYS = "pays", EXTRA_MESSAGE = "message";
    /**
     * Barre de progression.
     */
    ProgressDialog barProgression = null;
    /**
     * The text before the first space of each entry is sent as codepays, so "+243 Congo-Kinshasa"
     * sends "+243". The double space in "+20  Égypte" still yields "+20", because element 0 of the
     * split is everything before the first space.
     */
    final String[] items = new String[]{"+27 Afrique du sud", "+213 Algérie", "+244 Angola", "+229 Bénin", "+267 Botswana", "+226 Burkina Faso", "+257 Burundi", "+237 Cameroun", "+238 Cap Vert", "+236 Centre Afrique", "+269 Comores", "+242 Congo-Brazza", "+243 Congo-Kinshasa", "+225 Côte d'Ivoire", "+253 Djibouti", "+20  Égypte", "+251 Éthiopie", "+241 Gabon", "+220 Gambie", "+233 Ghana", "+224 Guinée", "+245 Guinée Bisseau", "+240 Guinée Équatoriale", "+254 Kenya", "+266 Lesotho", "+218 Lybie", "+261 Madagascar", "+265 Malawi", "+223 Malie", "+212 Maroc", "+230 Maurice", "+222 Mauritanie", "+258 Mozambique", "+264 Namibie", "+227 Niger", "+234 Nigeria", "+256 Ouganda", "+250 Rwanda", "+239 Sao Tome-et-Principe", "+221 Sénégal", "+248 Seychelles", "+232 Sierra Leone", "+252 Somalie", "+249 Soudan", "+268 Swaziland", "+255 Tanzanie", "+235 Tchad", "+228 Togo", "+216 Tunisie", "+260 Zambie", "+263 Zimbabwe"};
    /**
     * The flag drawables are paired by index with items inside ListeDesPaysArrayAdapter. Adding,
     * removing or reordering a country must change both arrays at the same position, or flags and
     * names drift apart.
     */
    final Integer[] icons = new Integer[]{R.drawable.afriquedusud_mini, R.drawable.algerie_mini, R.drawable.angola_mini, R.drawable.benin_mini, R.drawable.bostwana_mini, R.drawable.burkinafaso_mini, R.drawable.burundi_mini, R.drawable.cameroun_mini, R.drawable.capevert_mini, R.drawable.centreafrique_mini, R.drawable.comoros_mini, R.drawable.congobrazza_mini, R.drawable.congokinshasa_mini, R.drawable.cotedivoire_mini, R.drawable.djibuti_mini, R.drawable.egypte_mini, R.drawable.ethiopie_mini, R.drawable.gabon_mini, R.drawable.gambia_mini, R.drawable.ghana_mini, R.drawable.guinea, R.drawable.guineebiseau_mini, R.drawable.guineeequatorial_mini, R.drawable.kenya_mini, R.drawable.lesotho_mini, R.drawable.libie_mini, R.drawable.madagascar_mini, R.drawable.malawi_mini, R.drawable.mali_mini, R.drawable.moroco_mini, R.drawable.mauritius_mini, R.drawable.mauritania_mini, R.drawable.mozambique_mini, R.drawable.namibia_mini, R.drawable.niger_mini, R.drawable.nigeria_mini, R.drawable.uganda_mini, R.drawable.rwanda_mini, R.drawable.tomeetprincipe_mini, R.drawable.senegal_mini, R.drawable.seychelle_mini, R.drawable.sierraleone_mini, R.drawable.somalie_mini, R.drawable.sudan_mini, R.drawable.swaziland_mini, R.drawable.tanzanie_mini, R.drawable.tchad_mini, R.drawable.togo_mini, R.drawable.tunisie_mini, R.drawable.zambie_mini, R.drawable.zimbabwe_mini};
    /**
     * ArrayAdapter pour les sociétés.
     */
    public static SocieteAdapter adapterSociete;
    /**
     * Variable NUMERO stockant le numero de la société.
     */
    public static int NUMERO[];


    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabcategorie);
        // The application context, not the activity, is handed to ExpListViewAdapter below.
        context = getApplicationContext();

        ExpandableListView expandListView = (ExpandableListView) findViewById(R.id.expandableListView1);// R.id.expandableListView is based on the name the expandableListView has been given in the xml file
        ExpListViewAdapter adapter;

        // A LANGUECHOISI value of 2 selects the English arrays. Every other value falls into the
        // default branch and shows the French ones.
        switch (SplashScreen.LANGUECHOISI) {
            default:
                adapter = new ExpListViewAdapter(categorie, sousCategorie, context);
                break;
            case 2:
                adapter = new ExpListViewAdapter(category, subCategory, context);
                break;
        }
        expandListView.setAdapter(adapter);
        // Only child rows trigger a search. Clicking a group header just expands or collapses it
        // through the list's default handling.
        expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, final int childPosition, long id) {
                // Joins the one-based group number written twice and the zero-based child index,
                // with no separator. Group 2, child 3 gives "3"+"3"+"3" = "333". Group 10, child 0
                // gives "11"+"11"+"0" = "11110". Group 18, child 12 gives "191912". The code's
                // length therefore varies with the group number and the child number.
                codeCategorie = String.valueOf(groupPosition + 1).concat(String.valueOf(groupPosition + 1)).concat(String.valueOf(childPosition));

                Log.i("Vidi", "Code : " + codeCategorie);
                // This public static flag is set to 1 before the country dialog opens and is never
                // reset anywhere in this class.
                flagTabCategorie = 1;
                // A fresh country adapter is built on each child click, from the same items and
                // icons arrays.
                ListAdapter adapter = new ListeDesPaysArrayAdapter(
                        TabCategorie.this, items, icons);

                // The dialog's row index selects the entry in items. Choosing a row closes the
                // dialog and starts the search. Dismissing it without a choice sends nothing.
                new AlertDialog.Builder(TabCategorie.this)
                        .setTitle("Choisir le pays/Select the country")
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {

                                // Declared final so the worker Runnable below can capture it.
                                // codeCategorie, by contrast, is read from the field when the
                                // thread runs.
                                final String codePays = items[item].split(" ")[0];

                                switch (SplashScreen.LANGUECHOISI) {
                                    default:
                                        // The last two arguments make the dialog determinate and
                                        // cancelable. Cancelling only hides the dialog: the worker
                                        // thread keeps running and can still open
                                        // ResultatRecherche.
                                        barProgression = ProgressDialog.show(TabCategorie.this, "", "Recherche en cours...", false, true);
                                        break;
                                    case 2:
                                        barProgression = ProgressDialog.show(TabCategorie.this, "", "Searching...", false, true);
                                        break;
                                }

                                // The HTTP call and JSON parsing run off the main thread, because
                                // Android does not allow network I/O on the UI thread.
                                new Thread(new Runnable() {
                                    public void run() {
                                        // rechercher stores the response stream in the static
                                        // field is, so it must return true before that stream is
                                        // read. When it returns false, the request failed and only
                                        // the dialog is dismissed.
                                        if (rechercher(codeCategorie, codePays)) {
                                            try {
                                                // Decodes the body as UTF-8, reading through an
                                                // 8192-character buffer.
                                                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf8"), 8192);
                                                StringBuilder sb = new StringBuilder();
                                                String ligne = null;

                                                while ((ligne = reader.readLine()) != null) {
                                                    // readLine strips line endings, so a newline is
                                                    // appended to each line. The extra whitespace does
                                                    // not affect JSON parsing.
                                                    sb.append(ligne + "\n");
                                                }
                                                // The stream is closed only when the whole body has
                                                // been read. If reading throws, control goes to the
                                                // catch without reaching this line.
                                                is.close();
                                                // The body is kept in the resultat instance field,
                                                // written from this worker thread and parsed just
                                                // below.
                                                resultat = sb.toString();
                                                Log.i("Vidi", "Résultat :  " + resultat);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // On a read failure the dialog is dismissed and the
                                                // thread ends. No toast is shown and no activity is
                                                // started.
                                                barProgression.dismiss();
                                                return;
                                            }
                                            // A non-array body throws JSONException and only
                                            // dismisses the progress dialog.
                                            try {
                                                // The body must be a top-level JSON array. An
                                                // object, an HTML error page or an empty body throws
                                                // JSONException here.
                                                JSONArray jarray = new JSONArray(
                                                        resultat);

                                                String nom, adresse, telephone, email, siteweb, ville, categorieSociete, pays;
                                                int codeEntreprise = 0;
                                                // An empty array shows the "not found" toast and
                                                // dismisses the progress dialog.
                                                if (jarray.length() >= 1) {
                                                    // Each search with results replaces the static
                                                    // adapter, so results from a previous search are
                                                    // dropped. The adapter is built with the application
                                                    // context and the societe row layout.
                                                    adapterSociete = new SocieteAdapter(
                                                            getApplicationContext(), R.layout.societe);
                                                    // Sized to the array length so that NUMERO[i] is the
                                                    // company code of the i-th item added to
                                                    // adapterSociete.
                                                    NUMERO = new int[jarray.length()];

                                                    for (int i = 0; i < jarray.length(); i++) {
                                                        JSONObject jobjet = jarray
                                                                .getJSONObject(i);
                                                        Societe societe = new Societe();

                                                        // getInt throws JSONException if the key is missing
                                                        // or not numeric. The catch below then dismisses the
                                                        // dialog without starting ResultatRecherche, leaving
                                                        // adapterSociete and NUMERO partly filled with the
                                                        // earlier rows.
                                                        codeEntreprise = jobjet
                                                                .getInt("codeentreprise");
                                                        // The name is upper-cased with the device's default
                                                        // locale before it is stored.
                                                        nom = jobjet.getString("nom")
                                                                .toUpperCase();
                                                        adresse = jobjet.getString("adresse");
                                                        telephone = jobjet.getString("telephone");
                                                        email = jobjet.getString("email");
                                                        siteweb = jobjet.getString("siteweb");
                                                        ville = jobjet.getString("ville");
                                                        // The server's descategorie and nompays fields fill
                                                        // the Societe category and country. getString throws
                                                        // if either key is absent.
                                                        categorieSociete = jobjet.getString("descategorie");
                                                        pays = jobjet.getString("nompays");

                                                        societe.setCodeSociete(codeEntreprise);
                                                        societe.setNom(nom);
                                                        societe.setAdresse(adresse);
                                                        societe.setTelephone(telephone);
                                                        societe.setEmail(email);
                                                        societe.setSite(siteweb);
                                                        societe.setVille(ville);
                                                        societe.setCategorie(categorieSociete);
                                                        societe.setPays(pays);

                                                        // Reads codeentreprise a second time. This is the
                                                        // same value already given to setCodeSociete, so the
                                                        // adapter item and NUMERO[i] stay in step.
                                                        NUMERO[i] = jobjet.getInt("codeentreprise");
                                                        adapterSociete.add(societe);

                                                    }

                                                    // The Intent carries no extras. Whatever the results
                                                    // screen needs has to come from the static fields
                                                    // filled just above, so they are complete before
                                                    // this call.
                                                    Intent unIntent = new Intent(TabCategorie.this, ResultatRecherche.class);
                                                    startActivity(unIntent);
                                                    // The dialog is dismissed after startActivity has
                                                    // been called, still from the worker thread.
                                                    barProgression.dismiss();
                                                } else {
                                                    // Un Toast doit être affiché depuis le thread de l'interface
                                                    runOnUiThread(new Runnable() {
                                                        // The "not found" message is always in French,
                                                        // whatever language was chosen.
                                                        public void run() {
                                                            Toast.makeText(
                                                                    getBaseContext(),
                                                                    "Informations non trouvées ! ",
                                                                    Toast.LENGTH_LONG).show();
                                                            barProgression.dismiss();
                                                        }
                                                    });
                                                }
                                            } catch (JSONException e) {
                                                // Any malformed or incomplete reply ends here. The
                                                // dialog is dismissed, and nothing is shown to the
                                                // user beyond the printed stack trace.
                                                e.printStackTrace();
                                                barProgression.dismiss();
                                            }
                                        } else {
                                            // Reached when rechercher returned false, for example
                                            // on a connection error or a reply with no entity.
                                            barProgression.dismiss();
                                        }

                                    }
                                }).start();
                            }
                        }).show();
                // Returning true reports the child click as handled.
                return true;
            }
        });
    }

    /**
     * Charger les résultats de la recherche par categorie et par pays.
     *
     * @param codeCat  code categorie
     * @param codePays code pays
     * @return boolean variable permettant de savoir si la recherche a aboutie
     */
    private boolean rechercher(String codeCat, String codePays) {
        // Stays false unless the request completes and a content stream is obtained.
        boolean succes = false;
        ArrayList<NameValuePair> valeurs = new ArrayList<NameValuePair>();
        // A new client is created for each search, and this method does not release it.
        HttpClient httpClient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost(strURL);

        // Parameter names expected by the server script. The category code is sent exactly as
        // built in onChildClick.
        valeurs.add(new BasicNameValuePair("codecategorie", codeCat));
        valeurs.add(new BasicNameValuePair("codepays", codePays));

        try {
            // Form-encodes the pairs as UTF-8. For category "333" and country "+27", the body is
            // codecategorie=333&codepays=%2B27, because '+' is percent-encoded in form data.
            httpPost.setEntity(new UrlEncodedFormEntity(valeurs, "UTF-8"));
            // Blocks the worker thread until the server answers. The HTTP status code is never
            // checked, so any response with a body counts as success. An error page then fails
            // later, during JSON parsing.
            HttpResponse reponse = httpClient.execute(httpPost);
            HttpEntity entity = reponse.getEntity();
            is = entity.getContent();
            succes = true;
        } catch (Exception e) {
            // Network failures, and a NullPointerException from a reply without an entity, are all
            // caught here. The method then returns false.
            e.printStackTrace();

        }
        return succes;
    }
}
