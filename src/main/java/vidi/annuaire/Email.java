/*
 * Composes a mail to an address passed in the intent extra "email": the user enters a subject and
 * a body, a fixed promotional line is appended to the body, and an app chooser sends it through
 * ACTION_SEND. An empty subject or body is refused with a toast.
 */
package vidi.annuaire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class Email extends Activity {

	/**
	 * Key of the intent extra holding the recipient address, which is shown in the label and used
	 * as the sole recipient.
	 */
	private final String EXTRA_EMAIL = "email";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email);

		setTitle("");

		final Intent unIntent = getIntent();

		final TextView lblmail = (TextView) findViewById(R.id.lblAdresseMail);
		lblmail.setText(unIntent.getStringExtra(EXTRA_EMAIL));

		final EditText edObjetMessage = (EditText) findViewById(R.id.txtObjetMessage);
		final EditText edContenuMessage = (EditText) findViewById(R.id.txtContenuMessage);

		Button envoyer = (Button) findViewById(R.id.cmdEnvoyer);

		envoyer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String messageMarketing = "\nDésormais, vous pouvez joindre toutes les entreprises sur Vidi."
						+ " J'ai téléchargé, moi ! www.annuaire-app.example";
				String sujetMessage = edObjetMessage.getText().toString();
				String contMessage = edContenuMessage.getText().toString()
						.concat(messageMarketing);

				// Because the promotional text is always appended, an empty body makes contMessage
				// equal to it exactly, and that comparison is how an empty body is caught. A body
				// made only of spaces still passes.
				if ((sujetMessage.compareTo("") != 0)
						&& (contMessage.compareTo(messageMarketing) != 0)) {

					Intent intentMail = new Intent(Intent.ACTION_SEND);
					intentMail.setType("text/plain");

					intentMail.putExtra(android.content.
							Intent.EXTRA_EMAIL,
							new String[] { lblmail.getText().toString() });

					intentMail.putExtra(android.content.Intent.EXTRA_SUBJECT,
							sujetMessage);

					intentMail
							.putExtra(android.content.Intent.EXTRA_TEXT,
									contMessage);

					startActivity(Intent.createChooser(intentMail,
							"Envoyer avec..."));

				} else {

					Toast.makeText(getBaseContext(),
							"Mail vide ou sans objet ! Impossible d'envoyer",
							Toast.LENGTH_LONG).show();
				}

			}
		});

	}
}
