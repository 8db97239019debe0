package vidi.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Affiche dans une ImageView une image téléchargée depuis une adresse Internet.
 */
public class ImageLoader {

	private static final ExecutorService telechargements = Executors.newFixedThreadPool(3);
	private final Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	/**
	 * Montre l'image d'attente (loader) tout de suite, puis l'image de l'adresse url une fois
	 * téléchargée ; une image introuvable laisse l'image d'attente.
	 */
	public void DisplayImage(final String url, int loader, final ImageView imageView) {
		imageView.setImageResource(loader);
		telechargements.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = telecharger(url);
				if (bitmap != null) {
					handler.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				}
			}
		});
	}

	private Bitmap telecharger(String url) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.e("Vidi", "Image introuvable : " + url, e);
			return null;
		}
	}
}
