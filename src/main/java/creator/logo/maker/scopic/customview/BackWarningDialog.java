/*
 * Asks what to do with unsaved work through three buttons: cancel, discard and save draft. Every
 * click closes the dialog first. Discard and save draft then call the matching method of the
 * listener set through setListener, while cancel calls nothing. Without a listener, both of those
 * buttons only close the dialog.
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

public class BackWarningDialog implements View.OnClickListener {
    private Context context;

    private Dialog dialog;
    private BackWarningListener listener;

    public BackWarningDialog(Context context) {
        this.context = context;

        setupDialog();
    }

    private void setupDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_back_warning, null);

        dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own drawn background show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvCancel = (TextView) rootView.findViewById(R.id.tvCancel);
        TextView tvDiscard = (TextView) rootView.findViewById(R.id.tvDiscard);
        TextView tvSaveDraft = (TextView) rootView.findViewById(R.id.tvSaveDraft);

        tvCancel.setOnClickListener(this);
        tvDiscard.setOnClickListener(this);
        tvSaveDraft.setOnClickListener(this);
    }

    public void show() {
        if (dialog != null) dialog.show();
    }

    public void setListener(BackWarningListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Closing happens before the switch, so the dialog is already gone when a listener
        // callback runs.
        dismiss();

        int viewId = v.getId();

        switch (viewId) {
            case R.id.tvCancel:
                dismiss();

                break;
            case R.id.tvDiscard:
                if (listener != null) listener.onDiscard();

                break;
            case R.id.tvSaveDraft:
                if (listener != null) listener.onSaveDraft();

                break;
        }
    }

    /**
     * Callbacks for the two choices that act on the work. Cancel, a touch outside and the back key
     * report nothing.
     */
    public interface BackWarningListener {
        void onDiscard();

        void onSaveDraft();
    }
}
