/*
 * Checks the start screen's language buttons and menu under Robolectric. Without fichier.txt in
 * the app's files directory, a language button opens CreerCompte. With the file present, each
 * button opens a 51-entry country dialog in its own language, and choosing a country sets
 * SplashScreen.codePays and starts AnnuaireTabHost. The menu test clicks CONTACT and then ABOUT,
 * and builds About from the intent it received.
 */
package vidi.annuaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1: the start screen, its language buttons, its country dialog and its menu. */
@RunWith(RobolectricTestRunner.class)
public class DemarrageTest {

	@Test
	public void sansCompteUnBoutonDeLangueOuvreCreerCompte() {
		SplashScreen ecran = Robolectric.buildActivity(SplashScreen.class).setup().get();
		ecran.findViewById(R.id.cmdPortugais).performClick();
		// The Portuguese button sets language 3; the arrays in the next test follow the same
		// order: French, English, Portuguese.
		assertEquals(3, SplashScreen.LANGUECHOISI);
		assertEquals(CreerCompte.class.getName(), shadowOf(ecran).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void avecUnCompteLePaysChoisiOuvreLesOnglets() throws Exception {
		// The content does not matter; the test needs only the file to exist.
		FileOutputStream fos = RuntimeEnvironment.getApplication().openFileOutput("fichier.txt", Context.MODE_PRIVATE);
		fos.write("valeur".getBytes());
		fos.close();
		SplashScreen ecran = Robolectric.buildActivity(SplashScreen.class).setup().get();
		int[] boutons = { R.id.cmdFrancais, R.id.cmdAnglais, R.id.cmdPortugais };
		String[] titres = { "Sélectionner le pays où vous voulez effectuer la recherche",
				"Please, select the country you want to search.", "Selecione o país que você deseja pesquisar." };
		String[] rdc = { "+243 Congo-Kinshasa", "+243 Congo - Kinshasa", "+243 Congo - Kinshasa" };
		String[] afriqueDuSud = { "+27 Afrique du sud", "+27 South Africa", "+27 na África do Sul" };
		// One screen serves all three buttons, and each click must produce a new dialog, which
		// getLatestAlertDialog returns.
		for (int langue = 0; langue < 3; langue++) {
			ecran.findViewById(boutons[langue]).performClick();
			AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(titres[langue], shadowOf(dialogue).getTitle().toString());
			ListAdapter pays = dialogue.getListView().getAdapter();
			assertEquals(51, pays.getCount());
			// Row 0 is rendered through getView so that its text and its left compound drawable
			// can both be checked.
			TextView ligne = (TextView) pays.getView(0, null, dialogue.getListView());
			assertEquals(afriqueDuSud[langue], ligne.getText().toString());
			// getItem returns the raw entry: row 12 is the +243 entry, whose French label uses a
			// hyphen where the other two languages use " - ".
			assertEquals(rdc[langue], pays.getItem(12));
			assertNotNull(ligne.getCompoundDrawables()[0]);
			// Choosing row 12 must set codePays to "+243" and start the tabs.
			shadowOf(dialogue).clickOnItem(12);
			assertEquals("+243", SplashScreen.codePays);
			assertEquals(AnnuaireTabHost.class.getName(), shadowOf(ecran).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void leMenuOuvreContactEtAPropos() {
		SplashScreen ecran = Robolectric.buildActivity(SplashScreen.class).setup().get();
		shadowOf(ecran).clickMenuItem(SplashScreen.CONTACT);
		assertEquals(Contact.class.getName(), shadowOf(ecran).getNextStartedActivity().getComponent().getClassName());
		shadowOf(ecran).clickMenuItem(SplashScreen.ABOUT);
		Intent apropos = shadowOf(ecran).getNextStartedActivity();
		assertEquals(About.class.getName(), apropos.getComponent().getClassName());
		// Building About with the received intent checks that the activity starts without
		// throwing.
		Robolectric.buildActivity(About.class, apropos).setup();
	}
}
