/*
 * Builds a title-less, cancelable Dialog from R.layout.dialog_export and routes its two buttons
 * through one onClick that tells them apart by view id. The caller sets an ExportListener and
 * calls show; a button then leads to onSaveImage or onSaveDraft.
 */
package creator.logo.maker.scopic.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import creator.logo.maker.scopic.R;

/**
 * Offers to save the logo as an image or as a draft. Every button dismisses the dialog before any
 * listener call.
 */
public class ExportDialog implements View.OnClickListener {
    private Dialog dialog;
    private ExportListener listener;

    public ExportDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_export, null);

        dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        // Back or an outside tap also closes the dialog, but without any listener call, so the
        // caller hears nothing when the user backs out.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvSaveImage = (TextView) rootView.findViewById(R.id.tvSaveImage);
        TextView tvSaveDraft = (TextView) rootView.findViewById(R.id.tvSaveDraft);

        tvSaveImage.setOnClickListener(this);
        tvSaveDraft.setOnClickListener(this);
    }

    public void show() {
        dialog.show();
    }

    public void setListener(ExportListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // Only the two ids registered in the constructor reach this switch, so it needs no default
        // branch.
        switch (v.getId()) {
            case R.id.tvSaveImage:
                listener.onSaveImage();

                break;
            case R.id.tvSaveDraft:
                listener.onSaveDraft();

                break;
        }
    }

    public interface ExportListener {
        void onSaveImage();

        void onSaveDraft();
    }
}
