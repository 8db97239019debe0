package vidi.annuaire;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import vidi.api.ImageLoader;

public class AnimTest extends Activity{
	
	
			@Override
		    protected void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        setContentView(R.layout.animtest);

		        		
		        int loader = R.drawable.loading;              // Image view to show image after downloading
		        ImageView image     = (ImageView)findViewById(R.id.imgLogoEntreprise);
		        // Image url
		        String image_url = "http://www.annuaire-app.example/vidi/vidiMedia/vidiImage/PubPageRecherche/logo.png"; 
		        // ImageLoader class instance
		        ImageLoader imgLoader = new ImageLoader(getApplicationContext());
		         
		        // whenever you want to load an image from url
		        // call DisplayImage function
		        // url - image url to load
		        // loader - loader image, will be displayed before getting image
		        // image - ImageView 
		        imgLoader.DisplayImage(image_url, loader, image);
		    }
}
