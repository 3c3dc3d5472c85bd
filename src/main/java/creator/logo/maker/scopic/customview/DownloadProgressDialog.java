/*
 * Wraps a title-less, non-cancelable Dialog built from R.layout.dialog_download_progress, whose
 * bar and percent label always change together through setProgress. A caller sets the
 * CancelListener, calls showProgress to reset to 0 and show, feeds setProgress while the work runs
 * and calls dismissProgress when done; the in-dialog Cancel button instead dismisses and then
 * calls the listener.
 */
package creator.logo.maker.scopic.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import creator.logo.maker.scopic.R;

/**
 * Shows the download progress in percent. Only its Cancel button closes it from the user's side;
 * Cancel tells the listener and dismisses the dialog.
 */
public class DownloadProgressDialog implements View.OnClickListener {
    private Dialog dialog;
    private ProgressBar pbDownload;
    private TextView tvPercent;
    private CancelListener listener;

    public DownloadProgressDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_download_progress, null);

        dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // A transparent window background means only the inflated layout's own drawing is visible,
        // without the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        pbDownload = (ProgressBar) rootView.findViewById(R.id.pbDownload);
        tvPercent = (TextView) rootView.findViewById(R.id.tvPercent);
        TextView tvCancel = (TextView) rootView.findViewById(R.id.tvCancel);

        tvCancel.setOnClickListener(this);
    }

    public void showProgress() {
        // Resetting to 0 first keeps a reused dialog from opening at the last percent of an
        // earlier download.
        setProgress(0);
        dialog.show();
    }

    public void setProgress(int percent) {
        pbDownload.setProgress(percent);
        // The label shows the number as given, so 42 becomes "42%".
        tvPercent.setText(percent + "%");
    }

    public void dismissProgress() {
        dialog.dismiss();
    }

    public void setCancelListener(CancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so the listener finds it already
        // closed.
        dismissProgress();

        listener.onCancel();
    }

    public interface CancelListener {
        void onCancel();
    }
}
