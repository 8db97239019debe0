/*
 * Three separate screen checks. Email refuses to send when the subject and body are empty;
 * otherwise it starts a chooser that wraps an ACTION_SEND intent to the address from its "email"
 * extra. Contact starts a chooser that wraps ACTION_CALL to a fixed number. AnimTest must put an
 * image into imgLogoEntreprise, which the test waits for through the inherited largeur helper.
 */
package vidi.annuaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8, 9 and 12: the Email and Contact screens, and AnimTest's picture. */
@RunWith(RobolectricTestRunner.class)
public class EcransTest extends AvecServeur {

	@Test
	public void emailEnvoieObjetEtTexteAvecLaLigneDeVidi() {
		Email ecran = Robolectric.buildActivity(Email.class, new Intent().putExtra("email", "contact@pharma.example")).setup().get();
		ecran.findViewById(R.id.cmdEnvoyer).performClick();
		// With both fields empty, a toast is shown and no activity is started.
		assertEquals("Mail vide ou sans objet ! Impossible d'envoyer", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(ecran).getNextStartedActivity());

		((EditText) ecran.findViewById(R.id.txtObjetMessage)).setText("Commande");
		((EditText) ecran.findViewById(R.id.txtContenuMessage)).setText("Bonjour");
		ecran.findViewById(R.id.cmdEnvoyer).performClick();
		Intent choix = shadowOf(ecran).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, choix.getAction());
		Intent mail = choix.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "contact@pharma.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Commande", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body must be the typed text, a newline, and then a fixed line about Vidi appended by
		// the screen.
		assertEquals("Bonjour\nDésormais, vous pouvez joindre toutes les entreprises sur Vidi."
				+ " J'ai téléchargé, moi ! www.annuaire-app.example", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void contactAppelleLeNumeroAffiche() {
		// Language 2 gives the English chooser title checked below.
		SplashScreen.LANGUECHOISI = 2;
		Contact ecran = Robolectric.buildActivity(Contact.class).setup().get();
		ecran.findViewById(R.id.txtContactTel).performClick();
		Intent choix = shadowOf(ecran).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, choix.getAction());
		assertEquals("Call with...", choix.getStringExtra(Intent.EXTRA_TITLE));
		Intent appel = choix.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CALL, appel.getAction());
		assertEquals("tel://+243900000000", appel.getDataString());
	}

	@Test
	public void animTestMontreLImageTelechargee() {
		AnimTest ecran = Robolectric.buildActivity(AnimTest.class).setup().get();
		ImageView image = (ImageView) ecran.findViewById(R.id.imgLogoEntreprise);
		// The picture arrives asynchronously, so the test waits until largeur reports 300.
		Appareil.attendre(() -> largeur(image) == 300);
	}
}
