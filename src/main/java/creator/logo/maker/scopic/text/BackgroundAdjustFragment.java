/*
 * Bottom panel for choosing a background. Picker touches and the white, transparent and remove
 * buttons send a color through BackgroundCallback.onColorChosen. The gallery button starts an
 * image pick and copies the chosen image into a private temp file. That file's path goes to
 * CropActivity, and when the crop returns, the temp file's path is reported through
 * onImageSelected. onCreate sets activity and tempFile, which onCreateView, onActivityResult and
 * launchCrop read. Cancel, remove and apply hide the fragment instead of removing it.
 */
package creator.logo.maker.scopic.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.activity.CropActivity;
import creator.logo.maker.scopic.activity.MainActivity;
import creator.logo.maker.scopic.customview.ColorPicker;
import creator.logo.maker.scopic.util.AppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BackgroundAdjustFragment extends Fragment implements View.OnClickListener,
        View.OnTouchListener {
    /**
     * Every call site checks the stored callback for null, so without one the panel still hides
     * but reports nothing.
     */
    public interface BackgroundCallback
    {
        void onImageSelected(String imagePath);
        void onColorChosen(int color);
    }
    private ColorPicker colorPicker;
    private MainActivity activity;
    /**
     * -1 means no value; nothing in this class assigns it, and closeFragment passes any other
     * value as the color argument.
     */
    public int selectedIndex = -1;
    private BackgroundCallback callback;
    /**
     * The same file name is reused, so each new pick overwrites the previous copy through a
     * non-appending FileOutputStream.
     */
    private File tempFile;

    // Inflates the background panel and wires its buttons
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This uses activity, which is assigned in onCreate(Bundle).
        View view = inflater.inflate(R.layout.fragment_background_adjust, container, false);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
        TextView tvRemove = view.findViewById(R.id.tvRemove);
        tvRemove.setOnClickListener(this);
        TextView tvApply = view.findViewById(R.id.tvApply);
        tvApply.setOnClickListener(this);
        TextView tvClearToWhite = view.findViewById(R.id.tvClearToWhite);
        tvClearToWhite.setOnClickListener(this);
        TextView tvGallery = view.findViewById(R.id.tvGallery);
        tvGallery.setOnClickListener(this);
        TextView tvTransparent = view.findViewById(R.id.tvTransparent);
        tvTransparent.setOnClickListener(this);

        colorPicker = view.findViewById(R.id.colorPicker);
        colorPicker.setOnTouchListener(this);
        // Only when the layout type is not 0 and the screen is at most 1920 pixels high: a
        // 1920-high screen qualifies, a 2160-high one does not.
        if(AppManager.getInstance().getLayoutType(activity) != 0){
            if(getResources().getDisplayMetrics().heightPixels <= 1920) {
                // The int overload of setTextSize takes scaled pixels, while setMargins below
                // takes plain pixels.
                tvApply.setTextSize(14);
                tvRemove.setTextSize(14);
                tvCancel.setTextSize(14);
                // These casts require each option button's parent to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvClearToWhite.getLayoutParams();
                params.setMargins(5, 5, 5, 5);
                params = (LinearLayout.LayoutParams) tvGallery.getLayoutParams();
                params.setMargins(5, 5, 5, 5);
                params = (LinearLayout.LayoutParams) tvTransparent.getLayoutParams();
                params.setMargins(5, 5, 5, 5);
            }
        }
        return view;
    }

    // Handles the gallery pick (1) and the crop result (3)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // Request 1 is the gallery pick started from onClick; a cancelled pick does nothing.
            case 1:
                if(resultCode != Activity.RESULT_OK)
                    break;
                // The picked image is copied into tempFile first, because the crop screen is
                // given a file path. A failure is logged and shown, and the crop is not launched.
                try(InputStream inputStream = activity.getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(tempFile)){
                    AppManager.copyStream(inputStream,fileOutputStream);
                    launchCrop();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    AppManager.getInstance().showToast(activity, "Image load failed!");
                }
                break;
            // Request 3 is the crop screen. Only a non-empty filePath extra is required, and the
            // path reported is always tempFile's.
            case 3:
                if(data == null)
                    return;
                if(data.getStringExtra("filePath").length() == 0)
                    return;
                if(callback != null)
                {
                    callback.onImageSelected(tempFile.getAbsolutePath());
                }
        }
    }

    private void launchCrop()
    {
        Intent cropIntent = new Intent(activity, CropActivity.class);
        cropIntent.putExtra("filePath", tempFile.getPath());
        // The crop result comes back with request code 3.
        startActivityForResult(cropIntent, 3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        tempFile = new File(activity.getFilesDir(), "temp_photo.jpg");
    }
    /**
     * Hiding keeps this fragment and its picker alive, so the next show reuses the same instance.
     */
    private void closeFragment()
    {
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.in_from_bottom,R.anim.out_to_bottom)
                .hide(this)
                .commit();
        // The callback runs after commit() is called, but that commit is asynchronous, so the
        // fragment is usually still visible when the callback runs.
        if(callback != null && selectedIndex != -1)
            callback.onColorChosen(selectedIndex);
    }
    public void setCallback(BackgroundCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tvCancel:
                closeFragment();
                break;
            case R.id.tvRemove:
                // Remove reports 0, which is the same int as Color.TRANSPARENT.
                activity.getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.in_from_bottom,R.anim.out_to_bottom)
                        .hide(this)
                        .commit();
                if(callback != null)
                    callback.onColorChosen(0);
                break;
            case R.id.tvApply:
                // Apply only hides, because picker touches and the color buttons have already
                // reported their choices.
                activity.getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.in_from_bottom,R.anim.out_to_bottom)
                        .hide(this)
                        .commit();
                break;
            case R.id.tvClearToWhite:
                if(callback != null)
                    callback.onColorChosen(Color.WHITE);
                break;
            case R.id.tvTransparent:
                if(callback != null)
                    callback.onColorChosen(Color.TRANSPARENT);
                break;
            case R.id.tvGallery:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // Request code 1 routes the result to the first case of onActivityResult.
                startActivityForResult(intent,1);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs for every touch event on the picker, including moves, so the callback can receive
        // many colors per gesture.
        if(callback != null)
            callback.onColorChosen(colorPicker.getColor());
        // Returning false lets the picker still handle the event itself.
        return false;
    }
}
