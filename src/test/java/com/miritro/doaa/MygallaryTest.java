/*
 * Drives the gallery activity under Robolectric with native graphics, launching it in most tests
 * and then checking its views, dialogs, copied files, started intents, wallpaper and log output. A
 * picture is identified by the colour of its top-left pixel, compared against the decoded asset.
 * Work posted to the main looper only runs when the tests idle it. Ads and analytics are observed
 * through the log lines tagged Ads and Analytics.
 */
package com.miritro.doaa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MygallaryTest {
	private Mygallary activity;
	private String[] pictures;

	/**
	 * Resolves the activity class from the package's launcher intent and runs the full setup. It
	 * then reloads pictures from the asset folder named by cardtypename, so picture(i) lines up
	 * with grid position i, as the tests assume.
	 */
	private GridView launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		activity = (Mygallary) Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
		// Runs posted main-looper work, such as ad loads completing, before any view or log is
		// read.
		idle();
		pictures = activity.getAssets().list(activity.getString(R.string.cardtypename));
		return activity.findViewById(R.id.gridView1);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String picture(int position) {
		return activity.getString(R.string.cardtypename) + "/" + pictures[position];
	}

	/**
	 * Decodes the asset and reads pixel (0,0); the tests compare only this pixel, so pictures are
	 * told apart by their corner colour alone.
	 */
	private int colour(int position) throws Exception {
		return BitmapFactory.decodeStream(activity.getAssets().open(picture(position))).getPixel(0, 0);
	}

	/**
	 * The view's drawable must be a BitmapDrawable, or the cast throws.
	 */
	private static int shown(ImageView image) {
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
	}

	/**
	 * Clicks the position with a null view and id 0, idles so the dialog can appear, and returns
	 * the most recently shown alert dialog.
	 */
	private static AlertDialog tap(GridView grid, int position) {
		grid.performItemClick(null, position, 0);
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/**
	 * Sends a down at (300,300), then three moves and an up at quarter steps 10 ms apart; for dx
	 * -300 the finger travels 300 px in 40 ms, about 7500 px/s, while dx -50 travels only 50 px.
	 */
	private static void swipe(ImageView image, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
		for (int i = 1; i <= 4; i++) {
			image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
					300 + dx * i / 4, 300 + dy * i / 4, 0));
		}
	}

	/**
	 * Log lines pile up across launches within a test, so this count is cumulative.
	 */
	private static int interstitialsShown() {
		int shown = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
			if (item.msg.equals("Interstitial shown")) {
				shown++;
			}
		}
		return shown;
	}

	@Test
	public void launchShowsAlbumGridBannerAndSendsScreenView() throws Exception {
		GridView grid = launch();
		assertTrue(activity.getApplication() instanceof Analytic);
		assertTrue(activity.getActionBar().isShowing());
		assertEquals(pictures.length, grid.getCount());
		// The first cell must show the first asset in the listing.
		assertEquals(colour(0), shown((ImageView) grid.getChildAt(0)));
		LinearLayout banner = activity.findViewById(R.id.bannarlayout);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		// Reads only the first Analytics line, so the screen view must be the first hit logged.
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("screenName=Doaa"));
	}

	@Test
	public void viewerSwipesToNeighboursClampedAtEndsAndBackCloses() throws Exception {
		GridView grid = launch();
		AlertDialog dialog = tap(grid, 0);
		ImageView image = dialog.findViewById(R.id.imageViewTemp);
		assertEquals(colour(0), shown(image));
		// A right swipe on the first picture leaves it shown, so the index stops at zero.
		swipe(image, 300, 0);
		assertEquals(colour(0), shown(image));
		for (int i = 1; i < pictures.length; i++) {
			swipe(image, -300, 0);
			assertEquals(colour(i), shown(image));
		}
		// A further left swipe on the last picture changes nothing.
		swipe(image, -300, 0);
		assertEquals(colour(pictures.length - 1), shown(image));
		// Neither a vertical nor a short swipe moves the picture.
		swipe(image, 0, -300);
		swipe(image, -50, 0);
		assertEquals(colour(pictures.length - 1), shown(image));
		swipe(image, 300, 0);
		assertEquals(colour(pictures.length - 2), shown(image));
		click(dialog, AlertDialog.BUTTON_NEUTRAL);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void shareCopiesPictureAndOpensChooser() throws Exception {
		GridView grid = launch();
		click(tap(grid, 1), AlertDialog.BUTTON_POSITIVE);
		// The picture is copied byte for byte to share.jpg at the external storage root.
		File shared = new File(Environment.getExternalStorageDirectory(), "share.jpg");
		assertArrayEquals(activity.getAssets().open(picture(1)).readAllBytes(), Files.readAllBytes(shared.toPath()));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a send intent whose stream is a file Uri pointing at that copy.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void backgroundSetsPictureAsScreenSizedWallpaper() throws Exception {
		GridView grid = launch();
		// The negative button sets the wallpaper, which must match the display's pixel size and
		// keep the picture's corner colour.
		click(tap(grid, 2), AlertDialog.BUTTON_NEGATIVE);
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(metrics.widthPixels, wallpaper.getWidth());
		assertEquals(metrics.heightPixels, wallpaper.getHeight());
		assertEquals(colour(2), wallpaper.getPixel(0, 0));
	}

	@Test
	public void interstitialOnFirstLaunchAndAfterTheInterval() throws Exception {
		// sessionTime holds a timestamp formatted yyyyMMdd_HHmmss; rewriting it between launches
		// simulates elapsed time.
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Mygallary.PREFS_NAME, Context.MODE_PRIVATE);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
		launch();
		assertTrue(prefs.contains("sessionTime"));
		assertEquals(1, interstitialsShown());

		// One minute ago falls inside the interval, so the launch keeps the stored time and shows
		// no new interstitial.
		String recent = format.format(new Date(System.currentTimeMillis() - 60_000));
		prefs.edit().putString("sessionTime", recent).commit();
		launch();
		assertEquals(recent, prefs.getString("sessionTime", null));
		assertEquals(1, interstitialsShown());

		// advinttimeMinute gives the interval in minutes; a stored time two minutes past it leads
		// to a second show and a freshly stored time.
		long minutes = Long.parseLong(activity.getString(R.string.advinttimeMinute));
		String old = format.format(new Date(System.currentTimeMillis() - (minutes + 2) * 60_000));
		prefs.edit().putString("sessionTime", old).commit();
		launch();
		assertNotEquals(old, prefs.getString("sessionTime", null));
		assertEquals(2, interstitialsShown());
	}

	@Test
	public void everyFourteenthGalleryActionShowsInterstitial() throws Exception {
		GridView grid = launch();
		// The counter is static, so earlier tests may have moved it: find its next show first.
		int shown = interstitialsShown() + 1;
		// Taps until the next show and fails after 14 taps, so the period is at most 14.
		for (int actions = 1; interstitialsShown() < shown; actions++) {
			assertTrue(actions <= 14);
			tap(grid, 0);
		}
		// Thirteen more taps show nothing and the next one shows, which fixes the period at
		// exactly 14.
		for (int actions = 1; actions < 14; actions++) {
			tap(grid, 0);
		}
		assertEquals(shown, interstitialsShown());
		tap(grid, 0);
		assertEquals(shown + 1, interstitialsShown());
	}

	@Test
	public void overlayIntoCentreDrawsSecondCentredAtTop() {
		// createNewBitmap must return ARGB_8888 bitmaps, so the colours read back unchanged.
		Bitmap base = Mygallary.BitmapHelper.createNewBitmap(400, 200);
		assertEquals(Bitmap.Config.ARGB_8888, base.getConfig());
		base.eraseColor(Color.RED);
		Bitmap top = Mygallary.BitmapHelper.createNewBitmap(100, 50);
		top.eraseColor(Color.BLUE);
		// A 100x50 top on a 400x200 base lands at x = (400-100)/2 = 150 and y = 0, so columns 150
		// to 249 and rows 0 to 49 are blue, and the pixels just outside stay red.
		Bitmap overlay = Mygallary.BitmapHelper.overlayIntoCentre(base, top);
		assertEquals(Color.RED, overlay.getPixel(149, 0));
		assertEquals(Color.BLUE, overlay.getPixel(150, 0));
		assertEquals(Color.BLUE, overlay.getPixel(249, 49));
		assertEquals(Color.RED, overlay.getPixel(250, 0));
		assertEquals(Color.RED, overlay.getPixel(150, 50));
	}
}
