/*
 * Drives the account-creation screen under Robolectric and checks what reaches the server object
 * inherited from AvecServeur. Each test fills the form with remplir, ticks the terms box and
 * presses the create button, then asserts on the latest alert dialog, the next started activity,
 * the server's stored accounts and fichier.txt in the app's files directory. Setup empties the
 * accounts and sets the language to 1 before every test, so index 0 is always the account the test
 * sent. The failure test stops the server and builds a new one on port 80 in a finally block. The
 * last test sets CreerCompte's static fields by hand to call CreerCompteUtilisateur both directly
 * and through execute.
 */
package vidi.annuaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import serveur.ServeurVidi;
import vidi.api.CreerCompteUtilisateur;

/** Job 2: account creation, its checks, its terms screens, and vidi.api.CreerCompteUtilisateur. */
@RunWith(RobolectricTestRunner.class)
public class CompteTest extends AvecServeur {

	@Before
	public void preparer() {
		Appareil.preparer();
		// Emptying the shared list makes comptes.get(0) the first account sent by the current test
		// and lets an empty list prove that nothing was sent.
		serveur.comptes.clear();
		// Language 1 gives the French alert texts asserted below; the terms test overwrites it on
		// each pass of its loop.
		SplashScreen.LANGUECHOISI = 1;
	}

	/**
	 * Builds a fresh CreerCompte through setup, which runs create, start and resume, and fills the
	 * three text fields. It then selects spinner position 12, which the successful creation test
	 * expects to be sent as codepays "+243".
	 */
	private static CreerCompte remplir(String nom, String tel, String ville) {
		CreerCompte ecran = Robolectric.buildActivity(CreerCompte.class).setup().get();
		((EditText) ecran.findViewById(R.id.txtNomUtilisateur)).setText(nom);
		((EditText) ecran.findViewById(R.id.txtNumTel)).setText(tel);
		((EditText) ecran.findViewById(R.id.autoVille)).setText(ville);
		((Spinner) ecran.findViewById(R.id.comboPays)).setSelection(12);
		return ecran;
	}

	@Test
	public void laCaseDesTermesActiveLeBoutonEtLesZonesSontVerifiees() {
		// An empty name with the other two fields filled must give the empty-fields alert, not the
		// length alert.
		CreerCompte ecran = remplir("", "0810000002", "Kinshasa");
		Button creer = (Button) ecran.findViewById(R.id.cmdCreerCompte);
		// The create button stays disabled until the terms box is ticked.
		assertFalse(creer.isEnabled());
		ecran.findViewById(R.id.checkTermesConditions).performClick();
		assertTrue(creer.isEnabled());
		creer.performClick();
		AlertDialog alerte = ShadowAlertDialog.getLatestAlertDialog();
		// Only the start is compared, so the message may go on after this sentence.
		assertTrue(shadowOf(alerte).getMessage().toString().startsWith("Certaines zones doivent être remplies."));

		((EditText) ecran.findViewById(R.id.txtNomUtilisateur)).setText("Jo");
		// "Jo" has 2 characters, so the empty-fields check now passes and the minimum-length rule
		// of 3 must reject it.
		creer.performClick();
		assertEquals("Sorry, la taille de votre nom ne peut pas être inférieur à 3.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Neither rejected attempt may reach the server.
		assertTrue(serveur.comptes.isEmpty());
	}

	@Test
	public void unCompteRempliEstEnvoyeEtOuvreLesOnglets() {
		CreerCompte ecran = remplir("Jean Mbala", "0810000002", "Kinshasa");
		// Many phones give no line number.
		shadowOf((TelephonyManager) ecran.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(null);
		ecran.findViewById(R.id.checkTermesConditions).performClick();
		ecran.findViewById(R.id.cmdCreerCompte).performClick();
		// Creation runs asynchronously, so the test waits until an activity has started and the
		// progress bar is hidden before it reads the server's list.
		Appareil.attendre(() -> shadowOf(ecran).peekNextStartedActivity() != null && !ecran.barProgression.isShowing());
		assertEquals(AnnuaireTabHost.class.getName(), shadowOf(ecran).getNextStartedActivity().getComponent().getClassName());

		Map<String, String> compte = serveur.comptes.get(0);
		assertEquals(Appareil.NUMERO_DE_SERIE, compte.get("codeutilisateur"));
		assertEquals("Jean Mbala", compte.get("nomutilisateur"));
		assertEquals("0810000002", compte.get("numtel"));
		assertEquals("Kinshasa", compte.get("ville"));
		assertEquals("+243", compte.get("codepays"));
		// Only the shape is checked: a four-digit year, then two-digit month, day, hours, minutes
		// and seconds.
		assertTrue(compte.get("dateenregistrement").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// Only the presence of the key is checked, not its value.
		assertTrue(compte.containsKey("adresseip"));
		// A successful creation must leave fichier.txt in the files directory; DemarrageTest
		// writes the same file to put the start screen into its with-account mode.
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "fichier.txt").exists());

		// Now that fichier.txt exists, the French button must open a new dialog of 51 entries,
		// which is the country count, rather than returning to CreerCompte.
		SplashScreen accueil = Robolectric.buildActivity(SplashScreen.class).setup().get();
		AlertDialog avant = ShadowAlertDialog.getLatestAlertDialog();
		accueil.findViewById(R.id.cmdFrancais).performClick();
		// Keeping the dialog from before the click proves that the click opened a new one.
		assertNotSame(avant, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(51, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
	}

	@Test
	public void sansReponseOuSurUneErreurDuServeurUneAlerteLeDit() throws Exception {
		// With the server stopped, the request gets no answer.
		serveur.arreter();
		try {
			creerSansSucces();
		} finally {
			// The finally block builds a new server even when the first case fails, so the 500
			// case below has one to run against.
			serveur = new ServeurVidi(80);
		}
		// Second failing case: an HTTP 500 with an empty body, passed to sousLaReponse along with
		// the same check.
		sousLaReponse("HTTP/1.1 500 Internal Server Error\r\nContent-Length: 0\r\nConnection: close\r\n\r\n",
				CompteTest::creerSansSucces);
	}

	/**
	 * Runs one failing attempt and expects an alert starting with "Une erreur est survenue", a
	 * hidden progress bar, no started activity and no fichier.txt written.
	 */
	private static void creerSansSucces() {
		// The reset stops getLatestAlertDialog from returning a dialog left over from an earlier
		// call, which would end the wait too early.
		ShadowAlertDialog.reset();
		CreerCompte ecran = remplir("Jean Mbala", "0810000002", "Kinshasa");
		ecran.findViewById(R.id.checkTermesConditions).performClick();
		ecran.findViewById(R.id.cmdCreerCompte).performClick();
		// String.valueOf turns a null message into "null" instead of throwing while the test
		// waits.
		Appareil.attendre(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("Une erreur est survenue"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(ecran.barProgression.isShowing());
		assertEquals(null, shadowOf(ecran).getNextStartedActivity());
		assertFalse(new File(ecran.getFilesDir(), "fichier.txt").exists());
	}

	@Test
	public void lireOuvreLesTermesDeLaLangueEtContinuerRevientAuCompte() {
		// By index, language 1 and language 3 open TermesUtilisation and language 2 opens
		// TermesAndConditions.
		List<Class<? extends Activity>> termes = List.of(TermesUtilisation.class, TermesAndConditions.class,
				TermesUtilisation.class);
		String[] boutons = { "Créer un compte", "Create acount", "Criar Uma Conta" };
		for (int langue = 1; langue <= 3; langue++) {
			SplashScreen.LANGUECHOISI = langue;
			CreerCompte ecran = Robolectric.buildActivity(CreerCompte.class).setup().get();
			// The button label shows which language the screen was built in.
			assertEquals(boutons[langue - 1], ((Button) ecran.findViewById(R.id.cmdCreerCompte)).getText().toString());
			ecran.findViewById(R.id.cmdLire).performClick();
			Intent lire = shadowOf(ecran).getNextStartedActivity();
			assertEquals(termes.get(langue - 1).getName(), lire.getComponent().getClassName());
			// The terms activity is built from the intent that was actually started, so any extras
			// it carries reach it.
			Activity terme = Robolectric.buildActivity(termes.get(langue - 1), lire).setup().get();
			terme.findViewById(R.id.cmdContinuer).performClick();
			assertEquals(CreerCompte.class.getName(), shadowOf(terme).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void creerCompteUtilisateurEnvoieLeMemeCompte() {
		// Sets the static fields that the server values below show CreerCompteUtilisateur sending,
		// with no screen involved.
		CreerCompte.codeUtilisateur = Appareil.NUMERO_DE_SERIE;
		CreerCompte.strNomUtilisateur = new SpannableStringBuilder("Awa Diallo");
		CreerCompte.strNumTel = new SpannableStringBuilder("0810000003");
		CreerCompte.strVille = new SpannableStringBuilder("Goma");
		CreerCompte.codePays = "+243";
		CreerCompte.adresseIP = "10.0.0.2";
		// The direct call must return true and store this account at index 0.
		assertTrue(CreerCompteUtilisateur.creercompteuser());
		assertEquals("0810000003", serveur.comptes.get(0).get("numtel"));

		// The flag is reset so that the wait below can only end when this execute sets it.
		CreerCompteUtilisateur.flag = false;
		new CreerCompteUtilisateur().execute();
		Appareil.attendre(() -> CreerCompteUtilisateur.flag);
		// Index 1, because the direct call above already stored one account.
		Map<String, String> compte = serveur.comptes.get(1);
		assertEquals("Awa Diallo", compte.get("nomutilisateur"));
		assertEquals("Goma", compte.get("ville"));
		assertEquals("10.0.0.2", compte.get("adresseip"));
	}
}
