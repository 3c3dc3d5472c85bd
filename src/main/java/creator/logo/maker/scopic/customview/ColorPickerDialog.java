/*
 * Lets the user pick a color with a ColorPicker while a preview text shows it, then reports the
 * last picked color when Done is pressed. Each touch on the picker copies its color into
 * selectedColor and into the preview's text color. Done passes selectedColor to the listener and
 * closes; the close icon only closes. setPreviewText and setPreviewTypeface style the preview and
 * work any time after construction, since the constructor has already found that view.
 */
package creator.logo.maker.scopic.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.activity.MainActivity;

public class ColorPickerDialog implements View.OnClickListener
{
    private MainActivity activity;
    private OnColorChosenListener listener;
    private TextView previewText;

    /**
     * Stays 0, fully transparent black, until the picker is touched, so pressing Done with no
     * touch reports 0 whatever the picker shows.
     */
    private int selectedColor;

    private Dialog dialog;

    public ColorPickerDialog(MainActivity activity)
    {
        this.activity = activity;
        setupDialog();
    }

    private void setupDialog()
    {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_choose_color, null);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        int dialogHeight;
        // Screens at least 1920 px tall with density up to 2 get half the screen height; all
        // others get two thirds. A 1920 px screen at density 2 gives 960; a 1280 px screen at
        // density 2 gives 853.
        if (activity.getResources().getDisplayMetrics().heightPixels >= 1920 && activity.getResources().getDisplayMetrics().density <= 2)
        {
            dialogHeight = activity.getResources().getDisplayMetrics().heightPixels / 2;
        }
        else
        {
            dialogHeight = activity.getResources().getDisplayMetrics().heightPixels * 2 / 3;
        }
        // The window fills the screen width, and its height is the value chosen above.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView imgvCloseDialog = (ImageView) rootView.findViewById(R.id.imgvCloseDialog);
        TextView tvDone = (TextView) rootView.findViewById(R.id.tvDone);

        imgvCloseDialog.setOnClickListener(this);
        tvDone.setOnClickListener(this);

        previewText = (TextView) rootView.findViewById(R.id.tvColorPreview);

        final ColorPicker picker = (ColorPicker) rootView.findViewById(R.id.textColorPicker);

        picker.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // An OnTouchListener runs before the view's own onTouchEvent, so the picker handles
                // the touch here first and the preview shows the color this touch picked.
                boolean handled = picker.onTouchEvent(event);
                selectedColor = picker.getColor();
                previewText.setTextColor(selectedColor);

                // Returns the picker's own result. For down and move, which the picker consumes,
                // the view therefore does not run onTouchEvent a second time.
                return handled;
            }
        });
    }

    public void show()
    {
        dialog.show();
    }

    public void setPreviewTypeface(Typeface typeface)
    {
        previewText.setTypeface(typeface);
    }

    public void setListener(OnColorChosenListener listener)
    {
        this.listener = listener;
    }

    public void setPreviewText(String preview)
    {
        previewText.setText(preview);
    }

    public void dismiss()
    {
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();

        switch (viewId)
        {
            case R.id.imgvCloseDialog:
                dismiss();

                break;
            case R.id.tvDone:
                // The listener is told before the dialog closes; without a listener, Done only
                // closes.
                if (listener != null) listener.onColorChosen(selectedColor);

                dismiss();

                break;
        }
    }

    public interface OnColorChosenListener
    {
        void onColorChosen(int newColor);
    }
}
