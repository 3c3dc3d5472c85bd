/*
 * Shows a cancelable, title-less Dialog from R.layout.dialog_overwrite with Cancel and Overwrite
 * buttons handled by one onClick. The caller sets an OverwriteListener and calls show; only
 * Overwrite calls onOverwrite, after the dialog is dismissed.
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
 * Asks before an existing draft is replaced. Cancel only closes the dialog.
 */
public class OverwriteDialog implements View.OnClickListener {
    private Dialog dialog;
    private OverwriteListener listener;

    public OverwriteDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_overwrite, null);

        dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        // Back or an outside tap closes it like Cancel, with no listener call.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvCancel = (TextView) rootView.findViewById(R.id.tvCancel);
        TextView tvOverwrite = (TextView) rootView.findViewById(R.id.tvOverwrite);

        tvCancel.setOnClickListener(this);
        tvOverwrite.setOnClickListener(this);
    }

    public void show() {
        dialog.show();
    }

    public void setListener(OverwriteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the id check closes the dialog for either button.
        dialog.dismiss();

        if (v.getId() == R.id.tvOverwrite) {
            listener.onOverwrite();
        }
    }

    public interface OverwriteListener {
        void onOverwrite();
    }
}
