package vidi.annuaire;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import serveur.ServeurVidi;

/** Tests whose jobs reach the web server: the stand-in server runs on 127.0.0.1:80 for the test class. */
public abstract class AvecServeur {

	/** The advert picture that the server serves, 300 pixels wide; the tests also upload it as a logo. */
	static final String LOGO = "stubs/serveur/vidi/vidiMedia/vidiImage/PubPageRecherche/logo.png";

	static ServeurVidi serveur;

	@BeforeClass
	public static void demarrerServeur() throws Exception {
		serveur = new ServeurVidi(80);
	}

	@AfterClass
	public static void arreterServeur() {
		serveur.arreter();
	}

	/** Width of the picture that an ImageView shows. */
	static int largeur(ImageView vue) {
		return vue.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) vue.getDrawable()).getBitmap().getWidth() : 0;
	}
}
