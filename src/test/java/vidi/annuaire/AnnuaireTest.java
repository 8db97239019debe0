/*
 * Robolectric tests of search by name and town, the category browse, the company record and its
 * actions, against AvecServeur's server. Once per class, two pharmacies in different countries are
 * stored through EnregistrerEntreprise and LOGO is uploaded. Helpers drive TabRecherche into
 * ResultatRecherche, and the first row into FicheSociete, building each next screen from the
 * intent the shadow captured. The tests check listed fields, messages for empty, unmatched, cut or
 * non-JSON replies, the category tree and country dialog, and the record's call, mail, web and
 * share actions.
 */
package vidi.annuaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import vidi.api.EnregistrerEntreprise;
import vidi.api.EnvoyerImage;

/** Jobs 4 to 7: search by name and town, browse by category, the company record and its actions. */
@RunWith(RobolectricTestRunner.class)
public class AnnuaireTest extends AvecServeur {

	@BeforeClass
	public static void ajouterDesEntreprises() {
		ajouter("Pharmacie du Fleuve", "0810000010 0990000011 0820000012 0850000013 0860000014", "Kinshasa", 18183, "+243");
		ajouter("Pharmacie du Cap", "0210000001", "Le Cap", 18183, "+27");
		// Uploads a file named logo.png, the same name as the path each record is given, so the
		// server has a picture for both records.
		new EnvoyerImage().envoyerImage(LOGO);
	}

	/** A company added as the Ajouter tab adds it, its logo logo.png. */
	private static void ajouter(String nom, String telephones, String ville, int categorie, String pays) {
		// Fills the statics as the save button would, then calls enregistrer directly, without the
		// form or the logo upload.
		TabAjouter.nomSociete = new SpannableStringBuilder(nom);
		TabAjouter.adresseSociete = new SpannableStringBuilder("12, avenue du Commerce");
		TabAjouter.telSociete = new SpannableStringBuilder(telephones);
		TabAjouter.emailSociete = new SpannableStringBuilder("contact@pharma.example");
		TabAjouter.sitewebSociete = new SpannableStringBuilder("www.pharma.example");
		TabAjouter.villeSociete = new SpannableStringBuilder(ville);
		TabAjouter.messageSociete = new SpannableStringBuilder("Ouverte jour et nuit");
		TabAjouter.CHEMINLOGO = "/sdcard/Pictures/logo.png";
		TabAjouter.refEnregistrement = Appareil.NUMERO_DE_SERIE;
		TabAjouter.codeCategorie = categorie;
		TabAjouter.codePays = pays;
		assertTrue(new EnregistrerEntreprise().enregistrer());
	}

	@Before
	public void preparer() {
		Appareil.preparer();
		// Language 1 gives the French labels that the expected values use.
		SplashScreen.LANGUECHOISI = 1;
	}

	private static ResultatRecherche rechercher(String nom, String ville) {
		return rechercher(Robolectric.buildActivity(TabRecherche.class).setup().get(), nom, ville);
	}

	private static ResultatRecherche rechercher(TabRecherche recherche, String nom, String ville) {
		((EditText) recherche.findViewById(R.id.txtObjetRecherche)).setText(nom);
		((EditText) recherche.findViewById(R.id.txtLieuRecherche)).setText(ville);
		recherche.findViewById(R.id.cmdRechercher).performClick();
		// The search runs off the main thread, so the test waits until it starts
		// ResultatRecherche.
		Appareil.attendre(() -> shadowOf(recherche).peekNextStartedActivity() != null);
		Intent resultat = shadowOf(recherche).getNextStartedActivity();
		assertEquals(ResultatRecherche.class.getName(), resultat.getComponent().getClassName());
		// The shadow only records the started intent, so the results screen is built from it here.
		return Robolectric.buildActivity(ResultatRecherche.class, resultat).setup().get();
	}

	private static String texte(View vue, int id) {
		return ((TextView) vue.findViewById(id)).getText().toString();
	}

	@Test
	public void laRechercheParNomEtVilleListeLesEntreprises() {
		// Lower-case and partial terms still match, and "kinsh" keeps only the Kinshasa company.
		ListView liste = (ListView) rechercher("pharmacie", "kinsh").findViewById(R.id.listSoc);
		assertEquals(1, liste.getAdapter().getCount());
		View ligne = liste.getAdapter().getView(0, null, liste);
		// Each view id is paired with the field this row layout puts there, for example the town
		// and country under lblMailEntreprise.
		assertEquals("PHARMACIE DU FLEUVE", texte(ligne, R.id.lblMessageRechSociete));
		assertEquals("12, avenue du Commerce", texte(ligne, R.id.lblAdresseSociete));
		assertEquals("0810000010 0990000011 0820000012 0850000013 0860000014", texte(ligne, R.id.lblAdresseEntreprise));
		assertEquals("contact@pharma.example", texte(ligne, R.id.lblMail));
		assertEquals("www.pharma.example", texte(ligne, R.id.lblMessageEntreprise));
		assertEquals("Kinshasa (Congo-Kinshasa)", texte(ligne, R.id.lblMailEntreprise));
		assertEquals("Pharmacie", texte(ligne, R.id.lblTelEntreprise));
		// 300 pixels is LOGO's width, so the row shows the uploaded logo.
		assertEquals(300, largeur((ImageView) ligne.findViewById(R.id.imglogoEntreprise)));

		// With an empty name, "A" matches both towns, since "Kinshasa" and "Le Cap" both hold an
		// "a".
		assertEquals(2, ((ListView) rechercher("", "A").findViewById(R.id.listSoc)).getAdapter().getCount());
	}

	@Test
	public void desChampsVidesOuUneRechercheSansReponseAfficheUnMessage() {
		TabRecherche recherche = Robolectric.buildActivity(TabRecherche.class).setup().get();
		recherche.findViewById(R.id.cmdRechercher).performClick();
		// Empty fields are refused before any request, and the progress dialog is not left
		// showing.
		assertEquals("Valeurs vides ! ", ShadowToast.getTextOfLatestToast());
		assertFalse(recherche.barProgression.isShowing());
		((EditText) recherche.findViewById(R.id.txtObjetRecherche)).setText("boulangerie");
		recherche.findViewById(R.id.cmdRechercher).performClick();
		// "boulangerie" matches no stored company, so the not-found toast appears once the request
		// ends.
		Appareil.attendre(() -> "Informations non trouvées ! ".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(recherche.barProgression.isShowing());
	}

	/** A reply cut off in its body: the header promises more than the server sends before it closes. */
	private static final String REPONSE_COUPEE = "HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: 500\r\n"
			+ "Connection: close\r\n\r\n[{\"codeentreprise\":1,";

	@Test
	public void uneReponseCoupeeOuVideNeMontreNiLaRechercheNiLaFichePrecedentes() throws Exception {
		TabRecherche recherche = Robolectric.buildActivity(TabRecherche.class).setup().get();
		ResultatRecherche resultats = rechercher(recherche, "Fleuve", "");
		// Opens and consumes one record first, so any later started activity could only come from
		// the cut or empty replies.
		fiche(resultats);

		try {
			sousLaReponse(REPONSE_COUPEE, () -> {
				recherche.findViewById(R.id.cmdRechercher).performClick();
				// The dialog closing marks the end of the failed request before the row is tapped.
				Appareil.attendre(() -> !recherche.barProgression.isShowing());
				taperLaPremiereLigne(resultats);
				Appareil.attendre(() -> !resultats.barProgression.isShowing());
			});
			// Null means neither the search nor the tap started a screen from the cut reply.
			assertEquals(null, shadowOf(recherche).getNextStartedActivity());
			assertEquals(null, shadowOf(resultats).getNextStartedActivity());

			// The body is HTML, not JSON, so a tap on the row must report not found.
			sousLaReponse("HTTP/1.1 200 OK\r\nContent-Length: 14\r\nConnection: close\r\n\r\n<p>Erreur</p>\n", () -> {
				taperLaPremiereLigne(resultats);
				Appareil.attendre(() -> "Informations non trouvées ! ".equals(ShadowToast.getTextOfLatestToast()));
				assertFalse(resultats.barProgression.isShowing());
			});

			// The restarted server no longer has the company.
			ShadowToast.reset();
			// The server restarted by sousLaReponse is empty, so the row still listed finds no
			// company.
			taperLaPremiereLigne(resultats);
			Appareil.attendre(() -> "Informations non trouvées ! ".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(resultats.barProgression.isShowing());
		} finally {
			// Stores the companies and uploads the logo again, since the restarted server is empty
			// and later tests need them.
			ajouterDesEntreprises();
		}
	}

	@Test
	public void rechercheAssyncLaisseLaReponseDansTabRecherche() throws Exception {
		// RechercheAssync reads the search terms from these static fields of TabRecherche.
		TabRecherche.etableNom = new SpannableStringBuilder("Cap");
		TabRecherche.etableLieu = new SpannableStringBuilder("");
		// Reset first so the wait cannot pass on the value left by an earlier run; the task sets
		// it when done and leaves the reply stream in TabRecherche.is.
		RechercheAssync.valRetour = false;
		new RechercheAssync().execute();
		Appareil.attendre(() -> RechercheAssync.valRetour);
		String reponse = new BufferedReader(new InputStreamReader(TabRecherche.is, "UTF-8")).lines().collect(Collectors.joining());
		assertTrue(reponse, reponse.contains("\"nom\":\"Pharmacie du Cap\""));
		// Only the Cap company comes back, so the name term filters the reply.
		assertTrue(reponse, !reponse.contains("Fleuve"));
	}

	@Test
	public void uneCategorieEtUnPaysListentSesEntreprises() {
		// Language 2 gives the English names checked below.
		SplashScreen.LANGUECHOISI = 2;
		TabCategorie categories = Robolectric.buildActivity(TabCategorie.class).setup().get();
		ExpandableListView liste = (ExpandableListView) categories.findViewById(R.id.expandableListView1);
		assertEquals(25, liste.getExpandableListAdapter().getGroupCount());
		assertEquals("Health and Medicine", liste.getExpandableListAdapter().getGroup(17));
		assertEquals(categories.getResources().getColor(R.color.Orange),
				((TextView) liste.getExpandableListAdapter().getGroupView(17, false, null, liste)).getCurrentTextColor());
		liste.expandGroup(17);
		// The flat position counts group rows and the children of expanded groups, so group 17
		// must be expanded first.
		int position = liste.getFlatListPosition(ExpandableListView.getPackedPositionForChild(17, 3));
		assertEquals("Pharmacy", liste.getExpandableListAdapter().getChild(17, 3));
		// A child click opens the country dialog; its first entry lists only the Le Cap pharmacy
		// and its second finds none.
		liste.performItemClick(null, position, 3);

		AlertDialog pays = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(51, pays.getListView().getAdapter().getCount());
		shadowOf(pays).clickOnItem(0);
		Appareil.attendre(() -> shadowOf(categories).peekNextStartedActivity() != null);
		Intent resultat = shadowOf(categories).getNextStartedActivity();
		ResultatRecherche ecran = Robolectric.buildActivity(ResultatRecherche.class, resultat).setup().get();
		ListView societes = (ListView) ecran.findViewById(R.id.listSoc);
		// The results screen uses TabCategorie's static adapter itself, not a new one.
		assertSame(TabCategorie.adapterSociete, societes.getAdapter());
		assertEquals(1, societes.getAdapter().getCount());
		assertEquals("PHARMACIE DU CAP", texte(societes.getAdapter().getView(0, null, societes), R.id.lblMessageRechSociete));

		liste.performItemClick(null, position, 3);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Appareil.attendre(() -> "Informations non trouvées ! ".equals(ShadowToast.getTextOfLatestToast()));
		// After a not-found reply the progress dialog must be closed.
		assertFalse(categories.barProgression.isShowing());
	}

	/**
	 * Passes a real row view so the click handler receives what a tap would give it.
	 */
	private static void taperLaPremiereLigne(ResultatRecherche resultats) {
		ListView liste = (ListView) resultats.findViewById(R.id.listSoc);
		liste.performItemClick(liste.getAdapter().getView(0, null, liste), 0, 0);
	}

	/** The intent of the record that a tap on the first row opens. */
	private static Intent fiche(ResultatRecherche resultats) {
		taperLaPremiereLigne(resultats);
		Appareil.attendre(() -> shadowOf(resultats).peekNextStartedActivity() != null);
		Intent fiche = shadowOf(resultats).getNextStartedActivity();
		assertEquals(FicheSociete.class.getName(), fiche.getComponent().getClassName());
		return fiche;
	}

	/** The record that a tap on the first row of a search for nom opens. */
	private static FicheSociete ouvrirFiche(String nom) {
		return Robolectric.buildActivity(FicheSociete.class, fiche(rechercher(nom, ""))).setup().get();
	}

	@Test
	public void laFicheMontreLEntreprise() {
		View fiche = ouvrirFiche("Fleuve").getWindow().getDecorView();
		// The flag comes from the country code stored with the company.
		assertEquals(R.drawable.drapeau_rdc, shadowOf(((ImageView) fiche.findViewById(R.id.imgDrapeauPays)).getDrawable()).getCreatedFromResId());
		assertEquals("PHARMACIE DU FLEUVE", texte(fiche, R.id.lblMessageRechSociete));
		// The phone string is split on spaces: its first number goes to the first label and its
		// fourth to lblTelephone4.
		assertEquals("0810000010", texte(fiche, R.id.lblTelephone1));
		assertEquals("0850000013", texte(fiche, R.id.lblTelephone4));
		assertEquals("12, avenue du Commerce", texte(fiche, R.id.lblAdresse));
		assertEquals("contact@pharma.example", texte(fiche, R.id.lblCategorieEntreprise));
		assertEquals("www.pharma.example", texte(fiche, R.id.lblMessageEntreprise));
		// The category is shown in capitals on the record.
		assertEquals("PHARMACIE", texte(fiche, R.id.lblTelEntreprise));
		assertEquals("Ouverte jour et nuit", texte(fiche, R.id.lblMessage));
		assertEquals("Kinshasa (Congo-Kinshasa)", texte(fiche, R.id.lblVillePays));
		// The logo loads on a background thread, so the test waits for the 300-pixel picture.
		Appareil.attendre(() -> largeur((ImageView) fiche.findViewById(R.id.imgLogoEntreprise)) == 300);
		GalleryViewPager galerie = (GalleryViewPager) fiche.findViewById(R.id.viewer);
		assertEquals(6, galerie.getAdapter().getCount());
		Appareil.attendre(() -> galerie.getSelectedView() != null && largeur((ImageView) galerie.getSelectedView()) == 320);
	}

	@Test
	public void laFicheAppelleEcritNavigueEtPartage() {
		FicheSociete fiche = ouvrirFiche("Cap");
		fiche.findViewById(R.id.lblTelephone1).performClick();
		// The call intent is wrapped in a chooser and is read back from EXTRA_INTENT.
		Intent appel = shadowOf(fiche).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CALL, appel.getAction());
		assertEquals("tel://0210000001", appel.getDataString());

		fiche.findViewById(R.id.lblCategorieEntreprise).performClick();
		Intent email = shadowOf(fiche).getNextStartedActivity();
		// The address goes to the app's own Email screen as an extra, not to an outside mail app.
		assertEquals(Email.class.getName(), email.getComponent().getClassName());
		assertEquals("contact@pharma.example", email.getStringExtra("email"));

		fiche.findViewById(R.id.lblMessageEntreprise).performClick();
		Intent site = shadowOf(fiche).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.pharma.example", site.getDataString());

		fiche.findViewById(R.id.imgPartager).performClick();
		Intent partage = shadowOf(fiche).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, partage.getAction());
		String texte = partage.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text holds name, address, phones, then town and country, mail and site on
		// their own lines.
		assertTrue(texte, texte.startsWith("PHARMACIE DU CAP\n12, avenue du Commerce\n0210000001"));
		assertTrue(texte, texte.contains("Le Cap (Afrique du sud)\ncontact@pharma.example\nwww.pharma.example"));

		// Registers two packages that answer image/jpeg sends, so share has more than one app to
		// choose from.
		for (String application : new String[] { "com.whatsapp", "com.example.mail" }) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = application;
			info.activityInfo.name = application + ".Envoi";
			shadowOf(fiche.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), info);
		}
		fiche.share("whatsapp", "/sdcard/Pictures/logo.png", "Pharmacie du Cap sur Vidi");
		Intent choix = shadowOf(fiche).getNextStartedActivity();
		Intent whatsapp = choix.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", whatsapp.getPackage());
		assertEquals("Pharmacie du Cap sur Vidi", whatsapp.getStringExtra(Intent.EXTRA_TEXT));
		// Only the matching package is kept; the other app gets no initial intent in the chooser.
		assertEquals(0, choix.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
	}
}
