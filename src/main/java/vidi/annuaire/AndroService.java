/*
 * Started service that shows the search page's advert in TabRecherche's static image view, with
 * the loading drawable until the download ends.
 */
package vidi.annuaire;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import vidi.api.ImageLoader;

/**
 * Affiche l'image publicitaire de la page de recherche dans TabRecherche.image.
 */
public class AndroService extends Service {

	private static final String URLPUB = "http://www.annuaire-app.example/vidi/vidiMedia/vidiImage/PubPageRecherche/logo.png";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new ImageLoader(getApplicationContext()).DisplayImage(URLPUB, R.drawable.loading, TabRecherche.image);
		// ImageLoader downloads on its own thread pool, so the service can stop at once, and
		// START_NOT_STICKY keeps the system from restarting it.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
