/*
 * Shows every image in one assets folder as a grid, and lets the user view each image in a
 * swipeable dialog, share it or set it as the wallpaper. onCreate must run first: it stores the
 * activity and builds the grid adapter in static fields, and the fragment, the dialog and the ad
 * helpers all read those fields. The image list, the index of the current image and its
 * neighbours, and the ad state are static too, so the fragment, the dialog listeners and the
 * static helpers all share one copy. The counter and the stored session timestamp decide when a
 * full-screen interstitial ad is shown, while a banner ad sits under the grid.
 */
package com.miritro.doaa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Mygallary extends ActionBarActivity {
	ShareActionProvider mShareActionProvider;
	/**
	 * Name of the preferences file that holds the "sessionTime" timestamp read and written by
	 * checkLastSessionTime.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	private static InterstitialAd interstitial;
	/**
	 * Name of the assets folder the images are listed from.
	 */
	private static String cardtypename="";

	private static Activity activity;
	/**
	 * Step of the ad cycle driven by counter, which keeps it between 1 and 15.
	 */
	public static int show = 1;
	private static AdView adView;

	/**
	 * Index in imagePaths of the image shown in the dialog; previmage and nextimage are its
	 * neighbours, clamped to the ends of the list.
	 */
	private static int newpicnum = 1;
	private static int previmage = -1, nextimage = 0;

	/**
	 * Paths relative to assets, in the form "folder/file", which is the form getAssets().open
	 * expects.
	 */
	private static ArrayList<String> imagePaths = new ArrayList<>();
	private static int maxcountimage = 0;
	private static ImageAdapter gridViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myg);

		activity = this;
		gridViewAdapter = new ImageAdapter(this);

		// Album name from the extras, else the default one
		Bundle extrasB = getIntent().getExtras();
		if (extrasB != null) {
			cardtypename = extrasB.getString("albumname");

		}else{
			cardtypename = getResources().getString(R.string.cardtypename);
		}
	
		// Only lists the folder while the list is empty, because the static list outlives a
		// recreated activity and listing again would append duplicate paths.
		if (maxcountimage < 1) {
			defineimagelistfromfolder(cardtypename);
		}
		// get adbox
		adbox();

		// Needs the interstitial created by adbox just above, because interstitial_listeners does
		// nothing while interstitial is null.
		checkLastSessionTime();
		// On recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second grid.
		if (savedInstanceState == null) {

			getSupportFragmentManager().beginTransaction().add(R.id.container, new PlaceholderFragment()).commit();
		}
	}
	 @Override 
	    public void onStart() {
	        super.onStart();
	    }

	@Override
	public void onDestroy() {
		// adView is only created in the fragment's onCreateView, so it can still be null here and
		// in onPause and onResume.
		if (adView != null) 
		  {
		    adView.destroy(); 
		  }
		super.onDestroy();
	}
	@Override
	public void onPause() {
	  if (adView != null) 
	  {
	    adView.pause();
	  }
	  super.onPause();
	}

	@Override
	public void onResume() {
	  super.onResume();
	  if (adView != null) 
	  {
	    adView.resume();
	  }
	}
	@Override
	  public void onStop() {
	    super.onStop();
	  }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mygallary, menu);
		return true;
	}

	private void setShareIntent(Intent shareIntent) {
		if (mShareActionProvider != null) {
			mShareActionProvider.setShareIntent(shareIntent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Method Description: Alertbox
	 * 
	 * 
	 */
	public static void alertbox(final int picnum) {

		newpicnum = picnum;
		// Clamps the neighbours to the list. With 5 images, picnum 0 gives previmage 0 and
		// nextimage 1, and picnum 4 gives previmage 3 and nextimage 4, so a swipe past either end
		// reloads the same image.
		if(newpicnum>0){previmage=newpicnum-1;}else{previmage=0;}
		if(newpicnum<maxcountimage-1){nextimage=newpicnum+1; }else{ nextimage=maxcountimage-1;}
	
		
		AlertDialog.Builder alertadd = new AlertDialog.Builder(activity);
		LayoutInflater factory = LayoutInflater.from(activity);

		final View view = factory.inflate(R.layout.alertbox, null);

		final ImageView imageView = view.findViewById(R.id.imageViewTemp);

		try {
			// If the asset can't be opened, the dialog shows an empty image view and gives no
			// error.
			InputStream ims = activity.getAssets().open(imagePaths.get(picnum));
			Drawable d = Drawable.createFromStream(ims, null);
			ims.close();
			imageView.setImageDrawable(d);
		} catch (IOException e) {

		}
		// The anonymous listener overrides onTouch to pass every event to the inherited
		// gestureDetector, which then calls the swipe methods below.
		imageView.setOnTouchListener(new OnSwipeTouchListener(activity) {
			public void onSwipeTop() {
				//
			}

			// A swipe to the right steps back to the previous image and counts toward the ad
			// cycle. The indices move on even if loading the image failed.
			public void onSwipeRight() {
				try {
					InputStream ims = activity.getAssets().open(imagePaths.get(previmage));
					
					Drawable d = Drawable.createFromStream(ims, null);
					ims.close();
					imageView.setImageDrawable(d);
					counter();
				}catch (IOException e) { }
				newpicnum = previmage;
				if(newpicnum>0){previmage=newpicnum-1;}else{previmage=0;}
				if(newpicnum<maxcountimage-1){nextimage=newpicnum+1; }else{ nextimage=maxcountimage-1;}

			}

			public void onSwipeLeft() {
				try {
					InputStream ims = activity.getAssets().open(imagePaths.get(nextimage));
					Drawable d = Drawable.createFromStream(ims, null);
					ims.close();
					imageView.setImageDrawable(d);
					counter();
				} catch (IOException e) { }
				newpicnum = nextimage;
				if(newpicnum>0){previmage=newpicnum-1;}else{previmage=0;}
				if(newpicnum<maxcountimage-1){nextimage=newpicnum+1; }else{ nextimage=maxcountimage-1;}
			}

			public void onSwipeBottom() {
				//
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		alertadd.setView(view);

		// The share button copies the asset to share.jpg in the root of external storage,
		// replacing any earlier copy, and shares that file's URI.
		alertadd.setPositiveButton(R.string.alertshare, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				// This is only a fallback. It is replaced by the copied file's URI whenever the
				// copy to external storage succeeded.
				Uri imageUri = Uri.parse("android.resource://" + imagePaths.get(newpicnum));
				File outFile = null;

				InputStream in = null;
				OutputStream out = null;
				try {
					in = activity.getAssets().open(imagePaths.get(newpicnum));
					outFile = new File(Environment.getExternalStorageDirectory(), "share.jpg");
					out = new FileOutputStream(outFile);
					copyFile(in, out);
					in.close();
					out.flush();
					out.close();
					Toast.makeText(activity, "Image Has been Shared Successfully", Toast.LENGTH_SHORT).show();

				} catch (IOException e) {
					e.printStackTrace();
					// Clearing outFile makes the code below keep the fallback resource URI.
					outFile = null;
					try {
						if (in != null) in.close();
						if (out != null) out.close();
					} catch (IOException e2) { }
				}
				if (outFile != null) {
					imageUri = Uri.fromFile(outFile);
				}

				shareIntent.putExtra(Intent.EXTRA_TITLE, "Welcome To My App\r\nwww.sample-app.example");
				shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
				activity.startActivity(Intent.createChooser(shareIntent, "Share Via"));

			}
		});

		// Does nothing more than the dialog's own dismissal.
		alertadd.setNeutralButton(R.string.alertback, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alertadd.setNegativeButton(R.string.alertbackground, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Scales the image to the exact screen size in pixels, without keeping its aspect
				// ratio and without filtering, then sets it as the wallpaper.
				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int nheight = metrics.heightPixels;
				int nwidth = metrics.widthPixels;

				WallpaperManager myWallpaperManager = WallpaperManager.getInstance(activity);
				try {
					InputStream ims = activity.getAssets().open(imagePaths.get(newpicnum));
					Bitmap bitmap = BitmapFactory.decodeStream(ims);
					ims.close();
					myWallpaperManager.suggestDesiredDimensions(nwidth, nheight);
					myWallpaperManager.setBitmap(Bitmap.createScaledBitmap(bitmap, nwidth, nheight, false));
					Toast.makeText(activity, "Background Has been Changed Successfully", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(activity, "Background Has not been Changed", Toast.LENGTH_SHORT).show();
				}
			}
		});

		alertadd.show();
		
	}

	@SuppressWarnings("static-access")
	private boolean defineimagelistfromfolder(final String cardtypename) {
		try {
			String[] fileNames = getAssets().list(cardtypename);
		
				if (fileNames.length > 0) {
					for (String fileName : fileNames)
						imagePaths.add(cardtypename + "/" + fileName);
				}
			
		} catch (IOException e) {

		}
		maxcountimage = imagePaths.size();
		return true;
	}

	/**
	 * Copies in chunks of up to 1024 bytes until read returns -1. Both streams are left open, and
	 * the caller closes them.
	 */
	private static void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
	
	/**
	 * Only the item position is used. getItem returns null and getItemId returns 0, and the click
	 * handler passes just the position on to alertbox.
	 */
	protected class ImageAdapter extends BaseAdapter {

		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {

			return imagePaths.size();

		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(mContext);
				// Each cell fills the column width and is 300 pixels tall, and FIT_XY stretches
				// the image to fill it.
				imageView.setLayoutParams(new AbsListView.LayoutParams(GridView.LayoutParams.FILL_PARENT, 300));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setPadding(5, 5, 5, 5);
			} else {
				// Reuses a recycled cell but still decodes the asset again on every call.
				imageView = (ImageView) convertView;
			}

			try {
				InputStream ims = getAssets().open(imagePaths.get(position));
				Drawable d = Drawable.createFromStream(ims, null);
				ims.close();
				imageView.setImageDrawable(d);
			} catch (IOException e) {

			}

			return imageView;
		}

	}

	
	/**
	 * Attaches the auto-show interstitial listener on first run, or once more than
	 * advinttimeMinute minutes have passed since the stored timestamp. In both cases it stores the
	 * current time first. For example, if the stored time is 45 minutes ago and the setting is 30,
	 * then minutesPassed is 45, which is more than 30, so the ad is armed.
	 */
	public static void checkLastSessionTime(){
		@SuppressWarnings("deprecation")
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", new Locale("en"));

	SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	SharedPreferences.Editor editor = settings.edit();
	String oldDateandTime = settings.getString("sessionTime", null);

	if(oldDateandTime!=null){
				
		String currentDateandTime = sdf.format(new Date());
		long timeDiff=0;
	    			try {
			Date date1 = sdf.parse(oldDateandTime);
			Date date2 = sdf.parse(currentDateandTime);
			// The difference is in whole seconds. If either parse fails, timeDiff stays 0, so no
			// ad is armed and the stored time is left as it is.
			timeDiff= Math.abs(date1.getTime()-date2.getTime())/1000;
		} catch (ParseException e) {
	 	}
		long minutesPassed = timeDiff / 60;
		
		// advinttimeMinute must hold a decimal number, or parseLong throws.
		// minutesPassed comes from Math.abs, so it is never below 0.
		if(minutesPassed>Long.parseLong(activity.getResources().getString(R.string.advinttimeMinute)) || minutesPassed<0)
		{
			editor.putString("sessionTime", sdf.format(new Date()));
			editor.commit();
			interstitial_listeners();
		}
	}else{
		editor.putString("sessionTime", sdf.format(new Date()));
		editor.commit();
		interstitial_listeners();
	}

}
	
	/**
	 * The listener shows the ad as soon as it has loaded. Later calls to adbox replace
	 * interstitial with a new instance that has no listener.
	 */
	public static void interstitial_listeners(){
		if(interstitial!=null){
		interstitial.setAdListener(new AdListener() {
	        @Override
	        public void onAdLoaded() {

				if(interstitial.isLoaded()){
					interstitial.show();

				}
	        }
	    });
		}
	}
	/**
	 * Replaces the shared interstitial with a new one and starts loading it. It needs activity
	 * set, so it can only run after onCreate.
	 */
	public static void adbox()
	{
	 interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(activity.getResources().getString(R.string.adomobid));
		AdRequest adRequestinterstitial = new AdRequest.Builder().build();
		interstitial.loadAd(adRequestinterstitial);
	}

	// Counts gallery actions and shows the interstitial every few of them
	public static void counter() {
		// Trace starting from 1: the first call moves to 2 and recurses, which loads an ad and
		// moves to 3. The next 12 calls move from 3 to 15, and the call after that shows the ad
		// and resets to 1. So one ad is shown every 14 calls.
		if (show == 1) {
			show = show + 1;
			counter();
		} else if (show == 2) {
			// load Ad
			adbox();
			show = show + 1;
		} else if (show > 1 & show < 15) {
			show = show + 1;
		} else if (show == 15) {
			// Subtracting 14 from 15 returns to 1, which restarts the cycle.
			interstitial.show();
			show = show -14;
		}
	}
	
	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The framework needs this empty public constructor to recreate the fragment.
		 */
		public PlaceholderFragment() {
		}

		/**
		 * Builds the grid, sends a screen-view hit, and adds a banner ad under the grid.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_mygallary, container, false);
			
			GridView gridView = rootView.findViewById(R.id.gridView1);
			
	       // The cast only works if the application object is an Analytic.
	       Analytic application = (Analytic) getActivity().getApplication();
	       Tracker t = application.getTracker(Analytic.TrackerName.APP_TRACKER);
	       t.enableAdvertisingIdCollection(true);
			t.setScreenName(getString(R.string.app_name));
	       t.send(new HitBuilders.AppViewBuilder().build());

			// Uses the adapter created in the activity's onCreate, which has already run by this
			// point.
			gridView.setAdapter(gridViewAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {	

					// The tap counts toward the ad cycle before the dialog opens.
					counter();
					alertbox(position);
				}
			});
			// Add ADMOB


			// Create the adView.
			adView = new AdView(activity);
			// Each new view replaces the static adView, so the activity's lifecycle methods pause,
			// resume and destroy only the latest banner.
			adView.setAdUnitId(getResources().getString(R.string.adomobidbannar));
			adView.setAdSize(AdSize.BANNER);
			// Lookup the banner LinearLayout
			LinearLayout layout = rootView.findViewById(R.id.bannarlayout);
			// Add the adView to it
			layout.addView(adView);
			// Initiate a generic request to load it with an ad.
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			return rootView;
		}
	}
	public static class BitmapHelper {

	    /**
	     * Copies bmp1 and draws bmp2 over it, centred across the width and at the top. With bmp1
	     * 400 wide and bmp2 100 wide, bmp2 starts at x = 150. The result has bmp1's size and
	     * config, and any part of bmp2 outside those bounds is clipped.
	     */
	    public static Bitmap overlayIntoCentre(Bitmap bmp1, Bitmap bmp2) {

	        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
	        Canvas canvas = new Canvas(bmOverlay);
	        canvas.drawBitmap(bmp1, new Matrix(), null);
	        canvas.drawBitmap(bmp2, (bmp1.getWidth()/2 - bmp2.getWidth()/2), 0, null);

	        return bmOverlay;
	    }

	    /**
	     * ARGB_8888 uses 4 bytes per pixel, so a 100 by 100 bitmap takes 40,000 bytes.
	     */
	    public static Bitmap createNewBitmap(int width, int height) {
	        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    }
	}
	
}
