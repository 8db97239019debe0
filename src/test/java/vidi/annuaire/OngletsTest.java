/*
 * Checks AnnuaireTabHost's three tabs with Robolectric's usual tab shadows replaced, so that the
 * framework's own tab code runs. LocalActivityManager is shadowed so that each tab's activity is
 * built by Robolectric, and its window becomes the tab content. Every test builds the host through
 * setup after setting SplashScreen.LANGUECHOISI. The tests then read the labels, the ColorDrawable
 * backgrounds (orange on the shown tab, blue on the others) and a view that only the shown tab's
 * activity contains.
 */
package vidi.annuaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Job 3: the tabs of AnnuaireTabHost, their labels, colours, activities and menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { OngletsTest.TabHostReel.class, OngletsTest.TabSpecReel.class, OngletsTest.OngletLance.class })
public class OngletsTest {

	/** The host's part: Robolectric's TabHost shadows give way to the real TabHost and TabSpec. */
	@Implements(TabHost.class)
	public static class TabHostReel extends ShadowViewGroup {
	}

	// An empty shadow, so TabSpec's own methods run unchanged.
	@Implements(TabHost.TabSpec.class)
	public static class TabSpecReel {
	}

	/** The host's part: a tab's activity is started as Robolectric starts activities. */
	@Implements(LocalActivityManager.class)
	public static class OngletLance {
		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			// The intent must name a component whose class is an Activity; otherwise forName or
			// asSubclass throws.
			Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// The tab's activity is driven through create, start and resume, and the window it
			// returns is what TabHost shows as that tab's content.
			return Robolectric.buildActivity(classe, intent).create().start().resume().get().getWindow();
		}
	}

	// ARGB values with full alpha, compared exactly against ColorDrawable.getColor.
	private static final int ORANGE = 0xFFFF9900, BLEU = 0xFF3399FF;

	private static TabHost ouvrir(int langue) {
		SplashScreen.LANGUECHOISI = langue;
		return (TabHost) Robolectric.buildActivity(AnnuaireTabHost.class).setup().get().findViewById(android.R.id.tabhost);
	}

	private static String etiquette(TabHost onglets, int i) {
		// Each tab indicator holds its label in the framework's android.R.id.title view.
		return ((TextView) onglets.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString();
	}

	private static void verifierCouleurs(TabWidget barre, int ongletMontre) {
		for (int i = 0; i < 3; i++) {
			// The cast assumes that every tab background is a ColorDrawable.
			int couleur = ((ColorDrawable) barre.getChildTabViewAt(i).getBackground()).getColor();
			assertEquals(i == ongletMontre ? ORANGE : BLEU, couleur);
		}
	}

	@Test
	public void lesEtiquettesSuiventLaLangue() {
		String[][] etiquettes = { { "Recherche", "Ajouter", "Catégorie" }, { "Search", "Add", "Category" },
				{ "Procurados", "Adicionar", "Categoria" } };
		for (int langue = 1; langue <= 3; langue++) {
			TabHost onglets = ouvrir(langue);
			for (int i = 0; i < 3; i++) {
				assertEquals(etiquettes[langue - 1][i], etiquette(onglets, i));
			}
		}
	}

	@Test
	public void chaqueOngletMontreSonActiviteEnOrange() {
		TabHost onglets = ouvrir(1);
		// One view per tab that only that tab's activity contains: the search button, the save
		// button and the category list.
		int[] vues = { R.id.cmdRechercher, R.id.cmdEnregistrer, R.id.expandableListView1 };
		verifierCouleurs(onglets.getTabWidget(), 0);
		assertNotNull(onglets.getCurrentView().findViewById(vues[0]));
		// Tab 0 is checked before the loop, and going from 2 down to 1 makes each setCurrentTab
		// call a real switch.
		for (int i = 2; i >= 1; i--) {
			onglets.setCurrentTab(i);
			verifierCouleurs(onglets.getTabWidget(), i);
			assertNotNull(onglets.getCurrentView().findViewById(vues[i]));
		}
	}

	@Test
	public void leMenuOuvreContactEtAPropos() {
		// Language 2 is set only so that the host builds; the menu items are looked up by the
		// CONTACT and ABOUT ids.
		SplashScreen.LANGUECHOISI = 2;
		AnnuaireTabHost ecran = Robolectric.buildActivity(AnnuaireTabHost.class).setup().get();
		shadowOf(ecran).clickMenuItem(AnnuaireTabHost.CONTACT);
		assertEquals(Contact.class.getName(), shadowOf(ecran).getNextStartedActivity().getComponent().getClassName());
		shadowOf(ecran).clickMenuItem(AnnuaireTabHost.ABOUT);
		assertEquals(About.class.getName(), shadowOf(ecran).getNextStartedActivity().getComponent().getClassName());
	}
}
