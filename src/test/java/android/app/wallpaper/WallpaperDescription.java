// Robolectric 4.18.1's WallpaperManager shadow refers to this API 36 class, which android-all 15
// lacks; this empty class lets the shadow load. The app does not use it.
package android.app.wallpaper;

/**
 * The shadow finds this class by its package and name, so both must stay.
 */
public class WallpaperDescription {
}
