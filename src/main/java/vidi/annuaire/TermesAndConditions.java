/*
 * Shows the English terms screen and, when the continue button is clicked, opens the CreerCompte
 * activity.
 */
package vidi.annuaire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class TermesAndConditions extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termesandconditions);
		
		// Set in code, so it overrides any title from the manifest.
		setTitle("Terms and conditions");
		
		Button btnContinuer = (Button)findViewById(R.id.cmdContinuer);
		btnContinuer.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				// This screen is not finished, so Back from CreerCompte returns to it.
				Intent unIntent = new Intent(TermesAndConditions.this, CreerCompte.class);
				startActivity(unIntent);
			}
		});
	}
}
