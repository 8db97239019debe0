/*
 * Builds the main screen as a tab host with three tabs for search, add and category, each hosting
 * its own activity. Labels start in French and are replaced according to the language chosen on
 * the splash screen before the tabs are added. Every tab is painted blue and the selected one
 * orange, first at start-up and again on each tab change. The options menu has two entries whose
 * ids, CONTACT and ABOUT, are matched on selection to open the contact or about screen.
 */
package vidi.annuaire;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;

@SuppressWarnings("unused")
public class AnnuaireTabHost extends TabActivity implements TabHost.OnTabChangeListener  {

	
	/**
	 * Menu item ids: onCreateOptionsMenu assigns them and onOptionsItemSelected switches on them,
	 * so the two values must stay distinct.
	 */
	public final static int CONTACT = 0;
	public final static int ABOUT = 1;
	
	private TabHost tabHost;
	private TabHost.TabSpec tabSpec;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.tabannuaire);
			
			setTitle("");
	
			
			tabHost = (TabHost)findViewById(android.R.id.tabhost);
			
			
			TabHost.TabSpec tabRecherche = tabHost.newTabSpec("tRecherche");
			TabHost.TabSpec tabAjouter = tabHost.newTabSpec("tAjouter");
			TabHost.TabSpec tabCategorie = tabHost.newTabSpec("tCategorie");
			
			tabRecherche.setIndicator("Recherche").setContent(new Intent(this, TabRecherche.class));
			tabAjouter.setIndicator("Ajouter").setContent(new Intent(this, TabAjouter.class));
			tabCategorie.setIndicator("Catégorie").setContent(new Intent(this, TabCategorie.class));
	
		

		      // Language 2 gives English labels and 3 Portuguese, while 1 and any other value keep
		      // the French labels set above. This runs before addTab, so the tabs are built with
		      // the chosen text.
		      switch (SplashScreen.LANGUECHOISI) {
			case 1:
				
				break;
				
			case 2:
	
				tabRecherche.setIndicator("Search").setContent(new Intent(this, TabRecherche.class));
				tabAjouter.setIndicator("Add").setContent(new Intent(this, TabAjouter.class));
				tabCategorie.setIndicator("Category").setContent(new Intent(this, TabCategorie.class));
				
				break;
			case 3:
	
				tabRecherche.setIndicator("Procurados").setContent(new Intent(this, TabRecherche.class));
				tabAjouter.setIndicator("Adicionar").setContent(new Intent(this, TabAjouter.class));
				tabCategorie.setIndicator("Categoria").setContent(new Intent(this, TabCategorie.class));
				
				break;
				
			default:
				break;
			}
	        
			
	
			tabHost.addTab(tabRecherche);
			tabHost.addTab(tabAjouter);
			tabHost.addTab(tabCategorie);
			
		
			
			// Paint every tab blue, then mark tab 0, the one shown first, in orange.
			for(int i=0; i<tabHost.getTabWidget().getChildCount();i++)
			{ 
				tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#3399FF")); 
				
			} 
			tabHost.getTabWidget().setCurrentTab(0); 
			tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#FF9900"));
			
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				
				 public void onTabChanged(String tabId) { 
			            // Reset all tabs to blue before colouring the current one, so only the
			            // selected tab stays orange.
			            for(int i=0; i<tabHost.getTabWidget().getChildCount();i++){ 
			                tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#3399FF")); 
			            } 
			            tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#FF9900")); 
			        }
			});
		}

		public void onTabChanged(String tabId) {
	    }
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			super.onCreateOptionsMenu(menu);
			
			// Only language 2 gets English menu text; every other value, Portuguese included,
			// falls through to the French entries.
			switch (SplashScreen.LANGUECHOISI) {
			case 2:
				menu.addSubMenu(0, CONTACT, 1,"Contact us");
				menu.addSubMenu(0, ABOUT, 1,"About Vidi");
			
				break;
			default:
				menu.addSubMenu(0, CONTACT, 1,"Conctez-nous");
				menu.addSubMenu(0, ABOUT, 1,"A propos de Vidi");
				break;
			}
			
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			
			Intent unIntent = null;
			// Both known ids start their screen and other items are ignored, but true is returned
			// for every item.
			switch (item.getItemId()) {
			case CONTACT:
				
				unIntent = new Intent(AnnuaireTabHost.this, Contact.class);
				startActivity(unIntent);
				break;
				
			case ABOUT:
				
				unIntent = new Intent(AnnuaireTabHost.this, About.class);
				startActivity(unIntent);
				break;

			default:
				break;
			}
			return true;
		}
		
}
