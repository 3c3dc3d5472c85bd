/*
 * Shows a borderless dialog offering an app update. It can be timed by a launch counter kept in
 * the app's SharedPreferences. showAfterCount raises the stored count on each call and, once the
 * count reaches the request, shows the dialog after 400 ms. Any button dismisses the dialog first.
 * Update opens the store page, No stores a flag, and Later does nothing more.
 */
package creator.logo.maker.scopic.customview;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import creator.logo.maker.scopic.R;

public class UpdateDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    /**
     * Created on the thread that builds the dialog, so the delayed show runs on that thread's
     * Looper.
     */
    private Handler handler;

    public UpdateDialog(Context context) {
        this.context = context;

        setupDialog();
    }

    private void setupDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_update, null);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // A transparent window background lets only the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        handler = new Handler();

        TextView tvUpdate = (TextView) layout.findViewById(R.id.tvUpdate);
        tvUpdate.setOnClickListener(this);

        TextView tvNo = (TextView) layout.findViewById(R.id.tvNo);
        tvNo.setOnClickListener(this);

        TextView tvLater = (TextView) layout.findViewById(R.id.tvLater);
        tvLater.setOnClickListener(this);
    }

    private void openStore() {
        final String appPackageName = context.getPackageName();
        try {
            // The market scheme opens the store app. If nothing handles it, the https page opens
            // instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void markUpdateSeen() {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Records that the user declined the update, under the app's own preferences file.
        editor.putBoolean("update_new_version", true);
        editor.apply();
    }

    public void showDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        }, 400);
    }


    public void showAfterCount(int request) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // The count starts at 1 when absent. With request 3, the third call shows the dialog, and
        // since the count keeps rising, every later call shows it too.
        int count = prefs.getInt("count_update_dialog", 1);
        editor.putInt("count_update_dialog", count + 1);
        editor.apply();

        if (count >= request) {
            showDelayed();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        dismiss();

        switch (v.getId()) {
            case R.id.tvUpdate:
                openStore();
                break;

            case R.id.tvNo:
                markUpdateSeen();
                break;

            case R.id.tvLater:
                break;
        }
    }
}
