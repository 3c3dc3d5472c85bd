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
    private Context context;

    private Dialog dialog;
    private OverwriteListener listener;

    public OverwriteDialog(Context context) {
        this.context = context;

        setupDialog();
    }

    private void setupDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_overwrite, null);

        dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvCancel = (TextView) rootView.findViewById(R.id.tvCancel);
        TextView tvOverwrite = (TextView) rootView.findViewById(R.id.tvOverwrite);

        tvCancel.setOnClickListener(this);
        tvOverwrite.setOnClickListener(this);
    }

    public void show() {
        if (dialog != null) dialog.show();
    }

    public void setListener(OverwriteListener listener) {
        this.listener = listener;
    }

    private void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();

        switch (v.getId()) {
            case R.id.tvCancel:

                break;
            case R.id.tvOverwrite:
                if (listener != null) listener.onOverwrite();

                break;
        }
    }

    public interface OverwriteListener {
        void onOverwrite();
    }
}
