// Host gap, not app code: Robolectric 4.18.1's ShadowWallpaperManager declares members of this
// SDK 36 platform type, which android-all 15 (SDK 35) lacks, so WallpaperManager could not load
// and setting the wallpaper threw NoClassDefFoundError. An empty class on the test class path is
// enough for it to load.
package android.app.wallpaper;

/**
 * An empty final class that only has to exist under this package and name so that classes
 * referring to it can load in tests.
 */
public final class WallpaperDescription {
}
