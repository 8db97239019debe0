/*
 * Robolectric tests of the add-company form and the search page advert, run against the local
 * server from AvecServeur. The first test fills the form, picks a category and a sub-category, and
 * answers the gallery pick with a one-row cursor. It then saves and checks the record and logo the
 * server stored, and saves again to show the logo path was cleared. Other tests check that an
 * empty name is refused without a request, and follow the advert from the service TabRecherche
 * starts to its image view.
 */
package vidi.annuaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10 and 11: adding a company from the Ajouter tab, and the advert of the search page. */
@RunWith(RobolectricTestRunner.class)
public class AjouterTest extends AvecServeur {

	/**
	 * Each test starts with permissions and device IDs set, the server's company list emptied,
	 * language 1 and country code +243.
	 */
	@Before
	public void preparer() {
		Appareil.preparer();
		serveur.entreprises.clear();
		SplashScreen.LANGUECHOISI = 1;
		SplashScreen.codePays = "+243";
	}

	@Test
	public void uneEntrepriseAvecSonLogoEstEnregistree() throws Exception {
		TabAjouter ecran = Robolectric.buildActivity(TabAjouter.class).setup().get();
		((EditText) ecran.findViewById(R.id.txtNomSociete)).setText("Pharmacie du Fleuve");
		((EditText) ecran.findViewById(R.id.txtAdresseSociete)).setText("12, avenue du Commerce");
		((EditText) ecran.findViewById(R.id.txtTelSociete)).setText("0810000010 0990000011");
		((EditText) ecran.findViewById(R.id.txtEmailSociete)).setText("contact@pharma.example");
		((EditText) ecran.findViewById(R.id.txtSiteWebSociete)).setText("www.pharma.example");
		((EditText) ecran.findViewById(R.id.autoVilleSociete)).setText("Kinshasa");
		((EditText) ecran.findViewById(R.id.txtMessageSociete)).setText("Ouverte jour et nuit");
		((Spinner) ecran.findViewById(R.id.comboCategorie)).setSelection(17);
		// Idling the main looper runs the category listener, which loads the sub-category spinner.
		shadowOf(Looper.getMainLooper()).idle();
		Spinner sousCategories = (Spinner) ecran.findViewById(R.id.comboSousCategorie);
		// Sub-category 3 of category 17 gives the code 18183 checked below.
		assertEquals("Pharmacie", sousCategories.getAdapter().getItem(3));
		sousCategories.setSelection(3);

		// Copies the picture to a real file so the cursor can hand back a path that the upload can
		// read.
		File logo = new File(ecran.getCacheDir(), "pharmacie.png");
		Files.copy(Paths.get(LOGO), logo.toPath());
		// The gallery app that answers ACTION_PICK hands back its own content URI for the picture.
		Uri image = Uri.parse("content://images.picker.example/7");
		RoboCursor curseur = new RoboCursor();
		curseur.setColumnNames(List.of(MediaStore.Images.Media.DATA));
		curseur.setResults(new Object[][] { { logo.getPath() } });
		// Answers the query TabAjouter makes on this URI with the DATA column holding the file
		// path.
		shadowOf(ecran.getContentResolver()).setCursor(image, curseur);
		ecran.findViewById(R.id.cmdLogo).performClick();
		Intent choix = shadowOf(ecran).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, choix.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, choix.getData());
		// Delivers the pick to onActivityResult, which sets CHEMINLOGO from the cursor.
		shadowOf(ecran).receiveResult(choix, Activity.RESULT_OK, new Intent().setData(image));

		ecran.findViewById(R.id.cmdEnregistrer).performClick();
		// Saving runs on a worker thread, so the test waits for its toast instead of asserting at
		// once.
		Appareil.attendre(() -> "Entreprise enregistrée !".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> entreprise = serveur.entreprises.get(0);
		assertEquals("Pharmacie du Fleuve", entreprise.get("nom"));
		assertEquals("0810000010 0990000011", entreprise.get("telephone"));
		assertEquals("Kinshasa", entreprise.get("ville"));
		// Category position 17 + 1 written twice, then sub-category 3: 18183.
		assertEquals("18183", entreprise.get("codecategorie"));
		assertEquals("+243", entreprise.get("codepays"));
		assertEquals(Appareil.NUMERO_DE_SERIE, entreprise.get("refenregistrement"));
		// The server keeps the logo under its file name, and the bytes it serves back must match
		// the uploaded file.
		assertEquals("pharmacie.png", entreprise.get("logo"));
		assertArrayEquals(Files.readAllBytes(logo.toPath()),
				new URL("http://www.annuaire.example/vidiLogo/pharmacie.png").openStream().readAllBytes());

		// A second company saved from the same form without a new pick goes without a logo.
		((EditText) ecran.findViewById(R.id.txtNomSociete)).setText("Boulangerie du Port");
		// Resets the toast so the wait cannot be met by the first save's message.
		ShadowToast.reset();
		ecran.findViewById(R.id.cmdEnregistrer).performClick();
		Appareil.attendre(() -> "Entreprise enregistrée !".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Boulangerie du Port", serveur.entreprises.get(1).get("nom"));
		// Empty because CHEMINLOGO was cleared after the first save.
		assertEquals("", serveur.entreprises.get(1).get("logo"));
	}

	@Test
	public void unNomVideEstRefuse() {
		TabAjouter ecran = Robolectric.buildActivity(TabAjouter.class).setup().get();
		((EditText) ecran.findViewById(R.id.autoVilleSociete)).setText("Kinshasa");
		ecran.findViewById(R.id.cmdEnregistrer).performClick();
		// The empty-name toast is shown on the main thread before any request, so no wait is
		// needed.
		assertEquals("Le nom de l'entreprise est vide !", ShadowToast.getTextOfLatestToast());
		assertTrue(serveur.entreprises.isEmpty());
	}

	@Test
	public void laPublicitePasseParAndroServiceJusquaTabRecherche() {
		ActivityController<TabRecherche> recherche = Robolectric.buildActivity(TabRecherche.class).setup();
		// With window focus given, the test waits for TabRecherche to start AndroService.
		recherche.windowFocusChanged(true);
		Appareil.attendre(() -> shadowOf(recherche.get()).peekNextStartedService() != null);
		Intent service = shadowOf(recherche.get()).getNextStartedService();
		assertEquals(AndroService.class.getName(), service.getComponent().getClassName());
		// The shadow only records the started service, so the test builds it from that intent and
		// calls onStartCommand itself.
		Robolectric.buildService(AndroService.class, service).create().startCommand(0, 1);
		ImageView image = (ImageView) recherche.get().findViewById(R.id.imgPub);
		// 300 pixels is the width of LOGO, the picture served at the advert's address.
		Appareil.attendre(() -> largeur(image) == 300);
	}
}
