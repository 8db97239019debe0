/*
 * Shows one company's details from the extras of the starting Intent: name, address, up to four
 * phone numbers, email, website, category, message, city and country. It also shows a flag picked
 * by dialling code, a logo loaded through ImageLoader, and a swipeable gallery of fixed image
 * URLs. onCreate binds the views and then attaches click listeners. These start a call, open the
 * Email activity, open a browser, or open a plain-text share chooser. It also scans MediaStore for
 * images whose column 1 contains "Gallery", and decodes and rescales each one.
 */
package vidi.annuaire;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

import vidi.api.ImageLoader;

public class FicheSociete extends Activity {
	/**
	 * Key names the calling activity must use when it puts the extras.
	 */
	private final String EXTRA_NOM = "nom";
	private final String EXTRA_ADRESSE = "adresse";
	private final String EXTRA_TELEPHONE = "telephone";
	private final String EXTRA_EMAIL = "email";
	private final String EXTRA_SITEWEB = "siteweb";
	private final String EXTRA_CATEGORIE = "categorie";
	private final String EXTRA_LOGO = "logo";
	private final String EXTRA_VILLE = "ville";
	private final String EXTRA_CODEPAYS = "codepays";
	private final String EXTRA_PAYS = "pays";
	private final String EXTRA_MESSAGE = "message";
	/**
	 * Logo file name from the "logo" extra, appended to the logo base URL by trouverImage.
	 */
	private String leLogo = null;
	TextView lblTelephone1;
	TextView lblTelephone2;
	TextView lblTelephone3;
	TextView lblTelephone4;
	TextView lblemail;
	TextView lblsiteweb;
	/**
	 * Static, so each onCreate overwrites these three fields with the views of the most recently
	 * created instance.
	 */
	public static ImageView drapeauPays;
	/**
	 * Drawable id handed to ImageLoader.DisplayImage together with the logo URL.
	 */
	int loader;
	private GalleryViewPager mViewPager;
	public static ImageView logo;
	public static ImageView partager;
	
	
	

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fiche_societe);
		this.setTitle("");

		Intent unIntent = getIntent();
		String codePays = unIntent.getStringExtra(EXTRA_CODEPAYS);

		
		
		drapeauPays = (ImageView) findViewById(R.id.imgDrapeauPays);		
			
		Log.i("Vidi", "Code du pays : "+codePays);
		
		// Flag chosen from the international dialling code
		int dr = 0;
		// A switch on a String needs a non-null value, so the caller must always supply the
		// codepays extra.
		switch (codePays) {
		case "+243":
			dr = R.drawable.drapeau_rdc;
			break;
		case "+242":
			dr = R.drawable.drapeau_congobrazza;
			break;
		case "+27":
			dr = R.drawable.drapeau_afriquedusud;
			break;
		case "+234":
			dr = R.drawable.drapeau_nigeria;
			break;
		case "+260":
			dr = R.drawable.drapeau_zambie;
			break;
		}
		// dr stays 0 for any code not listed above.
		drapeauPays.setImageResource(dr);


		logo = (ImageView) findViewById(R.id.imgLogoEntreprise);

		TextView lblNom = (TextView) findViewById(R.id.lblMessageRechSociete);
		lblNom.setText(unIntent.getStringExtra(EXTRA_NOM));

		lblTelephone1 = (TextView) findViewById(R.id.lblTelephone1);
		lblTelephone2 = (TextView) findViewById(R.id.lblTelephone2);
		lblTelephone3 = (TextView) findViewById(R.id.lblTelephone3);
		lblTelephone4 = (TextView) findViewById(R.id.lblTelephone4);

		leLogo = unIntent.getStringExtra(EXTRA_LOGO);
		partager = (ImageView) findViewById(R.id.imgPartager);
		

		// Phone numbers arrive space-separated; up to four are shown
		String[] tabNums = unIntent.getStringExtra(EXTRA_TELEPHONE).split(" ");

		Log.d("Vidi", "Taille : " + tabNums.length);
		// split(" ") drops trailing empty strings, so a value made only of spaces gives length 0
		// and the company name is shown instead. Spaces in a row leave empty entries: "0812  0997"
		// gives ["0812", "", "0997"], so the second label is blank. Numbers past the fourth are
		// ignored.
		if (tabNums.length < 1) {
			lblTelephone1.setText(unIntent.getStringExtra(EXTRA_NOM));
		} else if (tabNums.length == 1) {
			lblTelephone1.setText(tabNums[0]);
		} else if (tabNums.length == 2) {
			lblTelephone1.setText(tabNums[0]);
			lblTelephone2.setText(tabNums[1]);
		} else if (tabNums.length == 3) {
			lblTelephone1.setText(tabNums[0]);
			lblTelephone2.setText(tabNums[1]);
			lblTelephone3.setText(tabNums[2]);
		} else if (tabNums.length >= 4) {
			lblTelephone1.setText(tabNums[0]);
			lblTelephone2.setText(tabNums[1]);
			lblTelephone3.setText(tabNums[2]);
			lblTelephone4.setText(tabNums[3]);
		}

		
		// Any NullPointerException from loading the logo is swallowed, and the rest of the screen
		// still fills in.
		try {
			loader = R.drawable.ic_launcher_sans;
			ImageLoader imgLoader = new ImageLoader(getApplicationContext());
			imgLoader.DisplayImage(trouverImage(), loader, logo);
		
		} catch (NullPointerException e) {
			
		}


		
		
		// A null projection returns all columns. The loop reads columns by position (0 and 1), so
		// it depends on the provider's column order.
		Cursor imgCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
			    null, null, null);
		// Before the first row, so that moveToNext in the while test reads every row.
		imgCursor.moveToPosition(-1);
		ArrayList<Uri> arrayImageUri = new ArrayList<Uri>();
		ArrayList<String> arrayImage = new ArrayList<String>();
		
		while(imgCursor.moveToNext()) {
			String nom = imgCursor.getString(1);
			// Keeps only rows whose column 1 contains "Gallery". It stores that string as a file
			// path, and a thumbnail URI built by appending column 0.
			if(nom.contains("Gallery")){
				String path = imgCursor.getString(1);
				arrayImage.add(path);
				Uri uri = Uri.withAppendedPath(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, ""+ imgCursor.getString(0));
			    arrayImageUri.add(uri);
			}
			
		}
		
		ArrayList<BitmapDrawable> arrayListBmp = new ArrayList<BitmapDrawable>();
		for (int cpt = 0; cpt < arrayImage.size(); cpt++) {
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 0;
			Bitmap bitmapOrg = BitmapFactory.decodeFile(arrayImage.get(cpt));
			// decodeFile returns null for an unreadable file, which is skipped.
			if (bitmapOrg == null) {
				continue;
			}
			int width = bitmapOrg.getWidth();
			int height = bitmapOrg.getHeight();
			int newWidth = 460;
			int newHeight = 280;

			// Each axis is scaled on its own to exactly 460x280, so aspect ratio is not kept. A
			// 920x560 image gives 0.5 and 0.5. A 1000x500 image gives 0.46 and 0.56.
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;

			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);

			// The final true turns on filtering while scaling.
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,
					height, matrix, true);

			BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
			arrayListBmp.add(bmd);

		}
		
		TextView lblAdresse = (TextView) findViewById(R.id.lblAdresse);
		lblAdresse.setText(unIntent.getStringExtra(EXTRA_ADRESSE));

		// Field names and view ids differ here: email goes to lblCategorieEntreprise, website to
		// lblMessageEntreprise and category to lblTelEntreprise. Go by the ids when changing the
		// layout.
		lblemail = (TextView) findViewById(R.id.lblCategorieEntreprise);
		lblemail.setText(unIntent.getStringExtra(EXTRA_EMAIL));

		lblsiteweb = (TextView) findViewById(R.id.lblMessageEntreprise);
		lblsiteweb.setText(unIntent.getStringExtra(EXTRA_SITEWEB));

		TextView lblcategorie = (TextView) findViewById(R.id.lblTelEntreprise);
		lblcategorie.setText(unIntent.getStringExtra(EXTRA_CATEGORIE));
		
		TextView lblMessage = (TextView) findViewById(R.id.lblMessage);
		lblMessage.setText(unIntent.getStringExtra(EXTRA_MESSAGE));
		
		TextView lblVille = (TextView) findViewById(R.id.lblVillePays);
		lblVille.setText(unIntent.getStringExtra(EXTRA_VILLE) + " ("
				+ unIntent.getStringExtra(EXTRA_PAYS) + ")");

		// This must run after setContentView, because it looks up R.id.viewer.
		chargerLaGallery();
		
		try {
			lblTelephone1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (lblTelephone1.getText().toString().compareTo("") != 0) {
						String datanum = "tel://" + lblTelephone1.getText();
						Intent unIntent = new Intent(Intent.ACTION_CALL);
						unIntent.setData(Uri.parse(datanum));
						
						
	                    startActivity(Intent.createChooser(unIntent, "Appeler avec..."));
						
						
					}
				}
			});
		} catch (NullPointerException e) {
		}
		try {
			lblTelephone2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (lblTelephone2.getText().toString().compareTo("") != 0) {
						String datanum = "tel://" + lblTelephone2.getText();
						Intent unIntent = new Intent(Intent.ACTION_CALL);
						unIntent.setData(Uri.parse(datanum));
						startActivity(unIntent);
					}
				}
			});
		} catch (NullPointerException e) {
			Log.e("Vidi", "Erreur " + e.getMessage());
		}
		try {
			lblTelephone3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (lblTelephone3.getText().toString().compareTo("") != 0) {
						String datanum = "tel://" + lblTelephone3.getText();
						Intent unIntent = new Intent(Intent.ACTION_CALL);
						unIntent.setData(Uri.parse(datanum));
						startActivity(unIntent);
					}
				}
			});
		} catch (NullPointerException e) {
		}
		try {
			lblTelephone4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (lblTelephone4.getText().toString().compareTo("") != 0) {
						String datanum = "tel://" + lblTelephone4.getText();
						Intent unIntent = new Intent(Intent.ACTION_CALL);
						unIntent.setData(Uri.parse(datanum));
						startActivity(unIntent);
					}
				}
			});
		} catch (NullPointerException e) {
		}
		try {
			lblemail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (lblemail.getText().toString().compareTo("") != 0) {
						// Opens the app's Email screen and passes the address as the "email"
						// extra.
						Intent unIntent = new Intent(FicheSociete.this, Email.class);
						unIntent.putExtra("email",
								lblemail.getText().toString());
						startActivity(unIntent);
					}
				}
			});
		} catch (NullPointerException e) {
		}
		try {
			lblsiteweb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					if (lblsiteweb.getText().toString().compareTo("") != 0) {
						String url = lblsiteweb.getText().toString();
					    
					    if (!url.startsWith("http://") && !url.startsWith("https://"))
					       url = "http://" + url;
					    try{
					    	Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							
							startActivity(Intent.createChooser(myIntent, "Naviguer avec..."));
				        }catch(ActivityNotFoundException e) {
					        e.printStackTrace();
					    }
					    
					}
				}
			});
		} catch (NullPointerException e) {
		}
		

		try {
			partager.setOnClickListener(new View.OnClickListener() {
				// These fields are set once, when the listener is built during onCreate. contenu
				// therefore holds the label text as it was then, and later changes to the labels
				// are not included.
				String email = "contact@annuaire.example";
				String sujet = null;
				String messageMarketing = "Trouvez toutes les entreprises sur Vidi.";
				String contenu = lblNom.getText().toString()+"\n"+
						lblAdresse.getText().toString() + "\n" + lblTelephone1.getText().toString() + " "
        				+ lblTelephone2.getText().toString() + " " +lblTelephone3.getText().toString() + " "
						+ lblTelephone4.getText().toString()+ "\n" +lblVille.getText().toString()+"\n"
						+ lblemail.getText().toString() + "\n" + lblsiteweb.getText().toString()+
						"\n"+messageMarketing;

				@Override
				public void onClick(View v) {

					// Builds a plain-text send with a fixed recipient, a null subject and the
					// collected card text as the body.
					Intent intentMail = new Intent(Intent.ACTION_SEND);
					intentMail.setType("text/plain");
					intentMail.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { email });
					intentMail.putExtra(android.content.Intent.EXTRA_SUBJECT,
							sujet);
					intentMail.putExtra(android.content.Intent.EXTRA_TEXT,
							contenu);

					
					startActivity(Intent.createChooser(intentMail, "Partager avec..."));
				}
			});
		} catch (NullPointerException e) {
		}
		
		
	}

	/**
	 * Six fixed URLs are put into a UrlPagerAdapter, whose item-change callback does nothing. An
	 * offscreen limit of 3 keeps up to three pages on each side of the current one alive.
	 */
	private void chargerLaGallery(){
		
		
		
		final String[] urls = new String[] {
                "http://annuaire.example/vidi/vidiMedia/vidiImage/Gallery/01.jpg",
                "http://annuaire.example/vidi/vidiMedia/vidiImage/Gallery/02.jpg",
                "http://annuaire.example/vidi/vidiMedia/vidiImage/Gallery/03.jpg",
                "http://annuaire.example/vidi/vidiMedia/vidiImage/Gallery/04.jpg",
                "http://annuaire.example/vidi/vidiMedia/vidiImage/Gallery/05.png",
                "http://annuaire.example/vidi/vidiMedia/vidiImage/Gallery/06.jpg" };

        final List<String> items = new ArrayList<String>();
        Collections.addAll(items, urls);
        
        final UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, items);
        pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {
            }
        });
        
        mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);
		
	}
	
	
	private String trouverImage() {
		// Plain concatenation: when the "logo" extra is missing, the URL ends in "null".
		return "http://www.annuaire.example/vidiLogo/" + leLogo;
	}
	

	private Intent partager(){
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		
		
		
		
        
         
        AssetManager am = logo.getResources().getAssets();
        Uri path = Uri.parse(am.getLocales().toString());
            
        	shareIntent.setType("*/*");
        	shareIntent.putExtra(Intent.EXTRA_TEXT, "Body text of the new status");
        	shareIntent.putExtra(Intent.EXTRA_STREAM, path);
        	
        return shareIntent;
        
	}

	private void partagerDonnees() {
		
		Log.i("Vidi", "Le logo : "+ leLogo);
		
		String image_url = "http://www.annuaire.example/vidiLogo/" + leLogo;
		
		Intent imageIntent = new Intent(Intent.ACTION_SEND);		
        Uri path = Uri.parse(image_url);
            
		imageIntent.setType("image/*");
		imageIntent.putExtra(Intent.EXTRA_STREAM, path.toString());
        this.startActivity(imageIntent);
    
		
	}
	/**
	 * Shares an image only with apps whose lowercased package or activity name contains nameApp.
	 * nameApp must therefore be lowercase to match anything. The first matching intent becomes the
	 * chooser's main entry, and the rest are passed as EXTRA_INITIAL_INTENTS. When nothing
	 * matches, remove(0) throws, and the catch below only logs it.
	 */
	public void share(String nameApp, String imagePath, String message) {
		try {

			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/jpeg");
			List<ResolveInfo> resInfo = getPackageManager()
					.queryIntentActivities(share, 0);
			if (!resInfo.isEmpty()) {
				// Keep only the apps whose package or activity name matches nameApp
				for (ResolveInfo info : resInfo) {
					Intent targetedShare = new Intent(Intent.ACTION_SEND);
					targetedShare.setType("image/jpeg");
					if (info.activityInfo.packageName.toLowerCase().contains(
							nameApp)
							|| info.activityInfo.name.toLowerCase().contains(
									nameApp)) {
						targetedShare.putExtra(Intent.EXTRA_SUBJECT,
								"Sample Photo");
						targetedShare.putExtra(Intent.EXTRA_TEXT, message);
						targetedShare.putExtra(Intent.EXTRA_STREAM,
								Uri.fromFile(new File(imagePath)));
						targetedShare
								.setPackage(info.activityInfo.packageName);
						targetedShareIntents.add(targetedShare);
					}
				}
				Intent chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0), "Select app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents.toArray(new Parcelable[] {}));
				startActivity(chooserIntent);

			}
		} catch (Exception e) {
			Log.v("VM",
					"Exception while sending image on" + nameApp + " "
							+ e.getMessage());
		}
	}
}
