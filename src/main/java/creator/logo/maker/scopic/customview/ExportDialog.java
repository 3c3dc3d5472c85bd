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
    private Context context;

    private Dialog dialog;
    private ExportListener listener;

    public ExportDialog(Context context) {
        this.context = context;

        setupDialog();
    }

    private void setupDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_export, null);

        dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvSaveImage = (TextView) rootView.findViewById(R.id.tvSaveImage);
        TextView tvSaveDraft = (TextView) rootView.findViewById(R.id.tvSaveDraft);

        tvSaveImage.setOnClickListener(this);
        tvSaveDraft.setOnClickListener(this);
    }

    public void show() {
        if (dialog != null) dialog.show();
    }

    public void setListener(ExportListener listener) {
        this.listener = listener;
    }

    private void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();

        switch (v.getId()) {
            case R.id.tvSaveImage:
                if (listener != null) listener.onSaveImage();

                break;
            case R.id.tvSaveDraft:
                if (listener != null) listener.onSaveDraft();

                break;
        }
    }

    public interface ExportListener {
        void onSaveImage();

        void onSaveDraft();
    }
}
