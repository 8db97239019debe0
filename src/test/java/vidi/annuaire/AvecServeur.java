package vidi.annuaire;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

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

	/**
	 * Runs the action while port 80 gives every request this raw HTTP reply, as a failing server would;
	 * then the stand-in server starts again, empty.
	 */
	static void sousLaReponse(String reponse, Runnable action) throws Exception {
		serveur.arreter();
		ServerSocket port = new ServerSocket(80, 50, InetAddress.getLoopbackAddress());
		Thread serveurEnPanne = new Thread(() -> {
			while (true) {
				try (Socket client = port.accept()) {
					BufferedReader requete = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
					long longueur = 0;
					for (String ligne = requete.readLine(); ligne != null && !ligne.isEmpty(); ligne = requete.readLine()) {
						longueur = ligne.toLowerCase().startsWith("content-length:") ? Long.parseLong(ligne.substring(15).trim()) : longueur;
					}
					requete.skip(longueur);
					client.getOutputStream().write(reponse.getBytes(StandardCharsets.ISO_8859_1));
				} catch (IOException e) {
					return;
				}
			}
		});
		serveurEnPanne.start();
		try {
			action.run();
		} finally {
			// The port is free once the thread has left accept().
			port.close();
			serveurEnPanne.join();
			serveur = new ServeurVidi(80);
		}
	}

	/** Width of the picture that an ImageView shows. */
	static int largeur(ImageView vue) {
		return vue.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) vue.getDrawable()).getBitmap().getWidth() : 0;
	}
}
