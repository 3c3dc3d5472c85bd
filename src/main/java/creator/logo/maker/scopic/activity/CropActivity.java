/*
 * Lets the user square-crop, rotate and flip an image file, then writes the result back over that
 * same file. onCreate takes the path from the "filePath" extra and starts LoadBitmapTask, which
 * decodes a memory-capped, screen-width copy into the shared bitmap field on a worker thread and
 * then shows it in the crop view. The rotate and flip buttons replace that field with a
 * transformed copy and show it again. Save asks the crop view for an async crop. Its result goes
 * through onCropImageComplete and handleCropResult into SaveCropTask, whose worker thread calls
 * saveBitmap to compress it to the file, set RESULT_OK and finish.
 */
package creator.logo.maker.scopic.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImageView;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.util.AppManager;
import creator.logo.maker.scopic.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropActivity extends MonitoredActivity implements View.OnClickListener, CropImageView.OnCropImageCompleteListener {
    private CropImageView cropImageView;
    private ContentResolver contentResolver;
    private SaveCropTask saveTask;
    private Bitmap bitmap;
    /**
     * Path of the image being edited, read from the launching intent and returned in the result
     * extra of the same name.
     */
    private String filePath;
    /**
     * File URI of filePath itself, so saving replaces the source file.
     */
    private Uri outputUri = null;
    /**
     * JPEG is used whatever format the source file had.
     */
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    /**
     * Display width in pixels, the largest width loadScaledBitmap keeps.
     */
    private int screenWidth;
    private FrameLayout loadingLayout;

    /**
     * Decodes in two passes: first only the bounds, then the pixels. The second pass uses a
     * power-of-two inSampleSize that keeps width times height times 4 bytes under a quarter of the
     * heap limit. Returns null if the file can't be opened, read or decoded.
     */
    public static Bitmap decodeSampledBitmap(File path) {
        Bitmap retBitmap = null;
        // decode an image
        try {
            // Decode dimensions.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            FileInputStream stream = new FileInputStream(path);
            try {
                BitmapFactory.decodeStream(stream, null, opts);
            } finally {
                stream.close();
            }
            // Decode bitmap at correct size.
            Runtime info = Runtime.getRuntime();
            // Takes 25% of the maximum heap, dividing first. With a 256 MiB limit, 268435456 / 100
            // * 25 = 67108850 bytes.
            long mem = info.maxMemory() / 100 * 25;
            int sampleSize = 1;
            // Counts 4 bytes per pixel, as for ARGB_8888. An 8000x6000 image needs 192,000,000
            // bytes, over the 67,108,850 budget, so sampleSize becomes 2, and 4000 * 3000 * 4 =
            // 48,000,000 fits.
            while ((opts.outWidth / sampleSize * (opts.outHeight / sampleSize) * 4) > mem) {
                sampleSize = sampleSize * 2;
            }

            // A fresh Options clears inJustDecodeBounds, so this pass returns real pixels.
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sampleSize;
            // The first stream was consumed and closed, so the file is opened again.
            stream = new FileInputStream(path);
            try {
                retBitmap = BitmapFactory.decodeStream(stream, null, opts);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            // nothing
        }

        return retBitmap;
    }

    /**
     * Runs on the LoadBitmapTask worker thread. Images wider than the screen are scaled to screen
     * width, keeping the aspect ratio. For example, 2000x1500 on a 1080-wide screen gives 1080 *
     * 1500 / 2000 = 810 high. Multiplying before dividing keeps integer precision. A file that
     * can't be decoded leaves bitmap null, and LoadBitmapTask then closes the screen as cancelled.
     */
    private void loadScaledBitmap() {
        bitmap = decodeSampledBitmap(new File(filePath));
        if (bitmap != null && bitmap.getWidth() > screenWidth) {
            bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenWidth * bitmap.getHeight() / bitmap.getWidth(), false);
        }
    }

    /**
     * Only one save runs at a time. Extra save results are dropped while saveTask is set, and
     * SaveCropTask's onPostExecute clears it. On error the activity stays open.
     */
    private void handleCropResult(CropImageView.CropResult crop) {
        if (crop.getError() == null) {
            if (saveTask == null) {
                saveTask = new SaveCropTask();
                saveTask.execute(crop);
            }
        } else {
            Log.e("AIC", "Failed to crop image", crop.getError());
            Toast.makeText(CropActivity.this, "Image crop failed: " + crop.getError().getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called from SaveCropTask off the UI thread. Writes at quality 100 in compressFormat. The
     * output URI is the input file, so the original is overwritten. On IOException the result is
     * cancelled and the method returns without recycling. The shown bitmap (which a full-size crop
     * may return as is) is recycled in onDestroy, since the crop view draws it until then.
     */
    private void saveBitmap(Bitmap b) {
        if (outputUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = contentResolver.openOutputStream(outputUri);
                if (outputStream != null) {
                    b.compress(compressFormat, 100, outputStream);
                }
            } catch (IOException ex) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            } finally {
                StreamUtils.closeQuietly(outputStream);
            }

            Bundle extras = new Bundle();
            Intent intent = new Intent(outputUri.toString());
            intent.putExtras(extras);
            intent.putExtra("filePath", filePath);
            setResult(RESULT_OK, intent);
        }

        if (b != bitmap) { b.recycle(); }
        finish();
    }

    /**
     * Mirrors left to right with a -1 x scale and returns a new bitmap of the same size.
     */
    public Bitmap flipHorizontal(Bitmap bmp) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
    }

    /**
     * With scale 1 this rotates the whole bitmap by angle degrees, since fw works out to curw /
     * 100 * (100 / curh * fh) = curw * scale. A 1080x810 bitmap turned by 90 comes back 810x1080,
     * with filtering on. Other scales change the source region taken from the top-left corner, not
     * the output size.
     */
    public Bitmap rotateBitmap(Bitmap bmp, float angle, float scale) {
        Matrix m = new Matrix();
        m.postRotate(angle);
        float curh = bmp.getHeight();
        float fh = curh * scale;
        float percent = 100.0f / curh;
        float curw = bmp.getWidth();
        float fw = (curw / 100) * (percent * fh);
        return Bitmap.createBitmap(bmp, 0, 0, (int) fw, (int) fh, m, true);
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        handleCropResult(result);
    }

    /**
     * Works like flipHorizontal with the y scale negated, giving an upside-down copy.
     */
    public Bitmap flipVertical(Bitmap bmp) {
        Bitmap retVal;

        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);

        retVal = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);

        return retVal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgvBack:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.imgvSave:
                // The crop arrives later through onCropImageComplete, so nothing is saved here.
                cropImageView.getCroppedImageAsync();
                break;
            case R.id.imgvRotateLeft:
                // Each rotate or flip replaces bitmap with a new copy, so later edits and
                // onDestroy work on the latest one.
                bitmap = rotateBitmap(bitmap, -90, 1);
                cropImageView.setImageBitmap(bitmap);
                break;
            case R.id.imgvRotateRight:
                bitmap = rotateBitmap(bitmap, 90, 1);
                cropImageView.setImageBitmap(bitmap);
                break;
            case R.id.imgvFlipH:
                bitmap = flipHorizontal(bitmap);
                cropImageView.setImageBitmap(bitmap);
                break;
            case R.id.imgvFlipV:
                bitmap = flipVertical(bitmap);
                cropImageView.setImageBitmap(bitmap);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().initActivity(this, false);

        setContentView(R.layout.activity_crop);

        contentResolver = getContentResolver();
        ((ImageView) findViewById(R.id.imgvRotateLeft)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.imgvRotateRight)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.imgvFlipH)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.imgvFlipV)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.imgvBack)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.imgvSave)).setOnClickListener(this);

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);

        // The launcher must pass a "filePath" extra, because getExtras() is dereferenced directly.
        filePath = getIntent().getExtras().getString("filePath");
        outputUri = Uri.fromFile(new File(filePath));

        cropImageView.setOnCropImageCompleteListener(CropActivity.this);
        cropImageView.setImageBitmap(bitmap);
        // Together with the 1:1 ratio below, this locks the crop window to a square.
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(1, 1);

        loadingLayout = (FrameLayout)findViewById(R.id.layout_loading);
        ((ImageView) findViewById(R.id.imgvLoading)).startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_rotate_loading));
        loadingLayout.setVisibility(View.INVISIBLE);
        // Read before the load task starts, because loadScaledBitmap uses it on the worker thread.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        new LoadBitmapTask().execute();
    }

    @Override
    protected void onDestroy() {
        // A cancelled save task gets no onPostExecute call, so none runs after destruction.
        if (saveTask != null) { saveTask.cancel(true); }
        if (bitmap != null) { bitmap.recycle(); }
        super.onDestroy();
    }

    /**
     * Shows the loading overlay while the image is decoded on a worker thread, then hides it and
     * hands the result to the crop view on the UI thread.
     */
    private class LoadBitmapTask extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            loadScaledBitmap();
            return null;
        }

        @Override
        protected void onPostExecute(Void data) {
            super.onPostExecute(data);
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            if (bitmap == null) {
                setResult(RESULT_CANCELED);
                finish();
            }
            cropImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Writes the crop off the UI thread with the overlay shown. The file write and result are done
     * in saveBitmap.
     */
    private class SaveCropTask extends AsyncTask<CropImageView.CropResult, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(CropImageView.CropResult... params) {
            CropImageView.CropResult crop = params[0];
            saveBitmap(crop.getBitmap());
            return null;
        }

        @Override
        protected void onPostExecute(Void data) {
            super.onPostExecute(data);
            // Clearing saveTask lets a later crop result start another save.
            saveTask = null;
            loadingLayout.setVisibility(View.INVISIBLE);
            finish();
        }
    }
}
