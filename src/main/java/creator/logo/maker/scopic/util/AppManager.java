/*
 * Gathers app-wide helpers behind one lazily created shared instance, with the stateless ones also
 * reachable statically. Bitmap helpers decode assets with a sample size, or draw through a Matrix
 * or color filter into new bitmaps, and never change their input. File helpers wrap java.io and
 * print IOExceptions instead of throwing, so callers get an empty string, a null bitmap or a
 * silent no-op. readText links the groups: it opens a file and hands the stream to readStream,
 * which relies on copyStream. The rest read screen configuration, connectivity and a purchase flag
 * kept in the package-named shared preferences.
 */
package creator.logo.maker.scopic.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * App-wide helpers for bitmaps, files, screen, network, store pages and purchase state. Methods
 * that callers reach without an instance are static.
 */
public class AppManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppManager instance;

    /**
     * Path of the draft folder last passed to setCurrentDraft.
     */
    private String currentDraft;

    /**
     * Synchronized so two threads calling at once cannot each create an instance; every later call
     * returns the same object.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Locks the screen to portrait; with fullScreen the status bar is hidden too. Call before
     * setContentView.
     */
    public void initActivity(Activity activity, boolean fullScreen) {
        // The portrait lock applies whether or not fullScreen is set.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (fullScreen) {
            // Flags and mask are both FLAG_FULLSCREEN, so only that bit changes and the window's
            // other flags are kept.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // Bitmaps

    /**
     * Decodes an asset at full size, or returns null when it cannot be read.
     */
    public Bitmap loadAssetBitmap(AssetManager assets, String path) {
        return decodeAsset(assets, path, 1);
    }

    /**
     * Decodes an asset at half width and height, for canvases under 512 px.
     */
    public Bitmap loadScaledAssetBitmap(AssetManager assets, String path) {
        return decodeAsset(assets, path, 2);
    }

    /**
     * inSampleSize divides each dimension, so 2 turns a 1024x768 asset into 512x384, a quarter of
     * the memory; 1 keeps full size.
     */
    private Bitmap decodeAsset(AssetManager assets, String path, int sampleSize) {
        InputStream in = null;
        try {
            in = assets.open(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            // decodeStream also returns null when the data is not a decodable image, so callers
            // see the same null as for a read failure.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both paths; in is still null here when assets.open itself threw.
            StreamUtils.closeQuietly(in);
        }
    }

    /**
     * Returns a mirrored copy, left to right.
     */
    public Bitmap flipHorizontally(Bitmap bitmap) {
        return transform(bitmap, -1, 1);
    }

    /**
     * Returns a mirrored copy, top to bottom.
     */
    public Bitmap flipVertically(Bitmap bitmap) {
        return transform(bitmap, 1, -1);
    }

    /**
     * A negative scale mirrors about the origin, and createBitmap moves the result back into view,
     * so the output keeps the input's width and height.
     */
    private Bitmap transform(Bitmap bitmap, float sx, float sy) {
        Matrix matrix = new Matrix();
        matrix.preScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Returns a new bitmap whose red, green, blue and alpha channels are each multiplied by their
     * factor; 1.0 everywhere leaves the pixels as they are.
     */
    public Bitmap applyColorFilter(Bitmap bitmap, float red, float green, float blue, float alpha) {
        ColorMatrix colorMatrix = new ColorMatrix();
        // setScale only fills the diagonal, so each channel is scaled independently: red 0.5 turns
        // a red value of 200 into 100.
        colorMatrix.setScale(red, green, blue, alpha);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // ARGB_8888 regardless of the source config, so the alpha factor always has a channel to
        // write to.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawn at 0,0 without scaling, so output pixels line up one to one with the source.
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    // Files

    public static String readText(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // readStream is an instance method, hence getInstance; on any failure the empty string
            // comes back, which looks the same as an empty file.
            return getInstance().readStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    public static void writeStringToFile(String text, String path) {
        OutputStream out = null;
        try {
            // FileOutputStream replaces an existing file rather than appending; a missing parent
            // folder makes it fail, and the failure is only printed.
            out = new FileOutputStream(path);
            // UTF-8 matches the decoding in readStream, so text written here reads back unchanged
            // through readText.
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    /**
     * Writes a ".png" path as PNG and any other path (thumb.jpg) as JPEG.
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality 100 only affects JPEG output, PNG being lossless.
            bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static void clearFolder(String path) {
        deleteRecursively(new File(path));
    }

    /**
     * Children go first because File.delete cannot remove a non-empty directory; listFiles returns
     * null for plain files and missing paths, which ends the recursion.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static void createFolder(String path) {
        // mkdirs also creates missing parents; its result is ignored, so an already existing
        // folder is no problem.
        new File(path).mkdirs();
    }

    public boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static boolean isDirectory(String path) {
        return new File(path).isDirectory();
    }

    public static long getModifiedTime(String path) {
        return new File(path).lastModified();
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * A draft is a folder holding config.json.
     */
    public boolean isDraftExists(String path) {
        // Only the file is checked, so a folder without config.json is not treated as a draft even
        // if it holds images.
        return new File(path, "config.json").exists();
    }

    public void setCurrentDraft(String path) {
        currentDraft = path;
    }

    /**
     * Absolute paths of the PNG files in the folder; empty when the folder is missing.
     */
    public List<String> getFilePaths(String folder) {
        List<String> paths = new ArrayList<>();
        File[] files = new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                // The extension test ignores case, so A.PNG is included; subfolders are skipped,
                // and the order is whatever listFiles gives, unsorted.
                if (file.isFile() && file.getName().toLowerCase().endsWith(".png")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        // read returns -1 at end of stream and may fill less than the buffer, so only count bytes
        // are written each pass; neither stream is closed here.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    /**
     * Tells the media store that a file was saved or deleted.
     */
    public static void scanFile(File file, Context context) {
        // Null MIME types let the scanner work from the extension; with a null callback,
        // completion is not reported.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    // Screen

    /**
     * 0 for phones, 1 for large and 2 for extra-large screens.
     */
    public int getLayoutType(Context context) {
        // screenLayout packs several fields into one int; the mask keeps only the size bits, and
        // small and normal sizes both fall through to 0.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (size == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            return 2;
        }
        return size == Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;
    }

    /**
     * Height of the system navigation bar in pixels, 0 when the system defines none.
     */
    public int getNavigationBarHeight(Context context) {
        // Looks the platform dimension up by name; getIdentifier returns 0 when the resource is
        // absent.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token works whichever view in the window holds focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // Network

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null with no default network, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Reads the whole stream as UTF-8 text. The stream is left open.
     */
    public String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyStream(in, out);
        // Decoding the whole buffer at once keeps multi-byte characters intact even when they
        // straddle an 8192-byte read boundary.
        return out.toString("UTF-8");
    }

    // Store and settings

    /**
     * Opens the store page of a package, in the web store when no store app is installed.
     */
    public static void openAppPage(Context context, String packageName) {
        try {
            // startActivity throws ActivityNotFoundException when no app handles the market
            // scheme; the web fallback below is not guarded.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void openAppSettings(Context context) {
        // A package-scheme URI with this app's own package name opens its system details page.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null)));
    }

    // Purchase

    public boolean isPurchased(Context context) {
        // The preference file is named after the package; the flag reads false until something
        // writes is_purchased.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("is_purchased", false);
    }

    /**
     * Ads show only to users who have not bought the app.
     */
    public boolean canShowAds(Context context) {
        return !isPurchased(context);
    }

    /**
     * Preference key that records the purchase of one category.
     */
    public static String getPurchaseKey(String category) {
        // For example, category fonts gives the key purchased_fonts.
        return "purchased_" + category;
    }

    /**
     * The product code is kept as stored and handed on unchanged.
     */
    public String decodeProductId(String code) throws UnsupportedEncodingException {
        return code;
    }

    public static int getTotalCount(int[] counts) {
        int total = 0;
        // An empty array gives 0.
        for (int count : counts) {
            total += count;
        }
        return total;
    }
}
