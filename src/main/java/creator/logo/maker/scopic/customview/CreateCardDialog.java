/*
 * After a set number of calls, offers to open another app's page, with three answers. showIfNeeded
 * keeps a call counter in the app's package-named SharedPreferences and shows the dialog 400 ms
 * later once the counter reaches the limit. Create and No store a "disable_create_card" flag in
 * the same preferences. Create also opens the page, and Later only closes.
 */
package creator.logo.maker.scopic.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.util.AppManager;

public class CreateCardDialog implements View.OnClickListener {
    private Context context;
    /**
     * Handler() binds to the Looper of the constructing thread. The constructor must run on a
     * thread with a Looper, and the delayed show runs on that thread.
     */
    private Handler handler;

    private Dialog dialog;

    public CreateCardDialog(Context context) {
        this.context = context;
        setupDialog();
    }

    private void setupDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_create_card, null);

        dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        handler = new Handler();

        FrameLayout tvCreateOne = (FrameLayout) rootView.findViewById(R.id.tvCreateOne);
        TextView tvNo = (TextView) rootView.findViewById(R.id.tvNo);
        TextView tvLater = (TextView) rootView.findViewById(R.id.tvLater);

        tvCreateOne.setOnClickListener(this);
        tvNo.setOnClickListener(this);
        tvLater.setOnClickListener(this);
    }

    private void disableCreateCard() {
        SharedPreferences.Editor prefEdit = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();

        prefEdit.putBoolean("disable_create_card", true);
        prefEdit.apply();
    }

    public void showDelayed() {
        // The post is not cancelled by dismiss, so a pending show still happens after it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        }, 400);
    }

    public void showIfNeeded(int limit) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEdit = prefs.edit();

        // A missing key counts as 1. With limit 3, the first two calls store 2 and 3 and show
        // nothing; the third reads 3 and shows. Every later call shows too, since the counter only
        // grows.
        int countCardDialog = prefs.getInt("count_create_card_dialog", 1);

        // apply writes to disk in the background but updates the in-memory value at once, so the
        // next call reads the new count.
        prefEdit.putInt("count_create_card_dialog", countCardDialog + 1);
        prefEdit.apply();

        if (countCardDialog >= limit) {
            showDelayed();
        }
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Every button closes the dialog before its own action.
        dismiss();

        int viewId = v.getId();

        switch (viewId) {
            case R.id.tvCreateOne:
                disableCreateCard();
                // The flag is stored first, then a fixed package id is passed to
                // AppManager.openAppPage.
                AppManager.openAppPage(context, "business.card.maker.scopic");

                break;
            case R.id.tvNo:
                disableCreateCard();

                break;
            case R.id.tvLater:

                break;
        }
    }
}
