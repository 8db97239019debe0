package vidi.annuaire;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** The device's state that the app relies on, set as a phone would have it, and a wait for the app's threads. */
final class Appareil {

	static final String NUMERO_DE_SERIE = "356938035643809";

	private Appareil() {
	}

	static void preparer() {
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		TelephonyManager telephone = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephone).setLine1Number("+243810000001");
		shadowOf(telephone).setDeviceId(NUMERO_DE_SERIE);
	}

	/** Runs the main looper until the condition holds, while the app's background threads work. */
	static void attendre(BooleanSupplier condition) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("condition not reached in 10 s");
	}
}
