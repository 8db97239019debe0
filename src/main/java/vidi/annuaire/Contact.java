/*
 * Shows the contact screen and, when the phone label is tapped, places a call to the number it
 * displays through an app chooser.
 */
package vidi.annuaire;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class Contact extends Activity {
	
	TextView lblContact;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacteznous);
		
		setTitle("");
		
		lblContact = (TextView)findViewById(R.id.txtContactTel);

		try {
			lblContact.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					
					// Chooser title is French by default and English for language 2; language 3
					// keeps the French text.
					String msg = "Appeler avec...";
					switch (SplashScreen.LANGUECHOISI) {
					case 1:
						msg = "Appeler avec...";
						break;
						
					case 2:
						msg = "Call with...";
						break;

					default:
						break;
					}
					
					
					// The label text is trimmed before being appended to the tel scheme, so
					// padding around the number never reaches the call URI.
					String datanum = "tel://" + lblContact.getText().toString().trim() ;
					Intent unIntent = new Intent(Intent.ACTION_CALL);

					unIntent.setData(Uri.parse(datanum));
					
					startActivity(Intent.createChooser(unIntent, msg));
				}
			});
		} catch (NullPointerException e) {
		}
		
	}
}
