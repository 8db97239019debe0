/*
 * Shows the about layout as a screen whose title is cleared to an empty string.
 */
package vidi.annuaire;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

public class About extends Activity {

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		setTitle("");

	}
}
