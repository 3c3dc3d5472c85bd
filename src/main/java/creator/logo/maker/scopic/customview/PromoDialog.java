/*
 * Keeps the Context to build the Dialog and to reach the package-named private SharedPreferences
 * file, where show counts its calls under "count_promo_dialog" and the Store and No buttons write
 * "disable". show(limit) raises the counter on every call and shows the dialog once the value read
 * before the raise reaches limit; the buttons then dismiss it, and Store also opens this package's
 * page through AppManager.openAppPage.
 */
package creator.logo.maker.scopic.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.util.AppManager;

/**
 * A prompt that offers this app's store page, like CreateCardDialog does for another app. It is
 * shown only after a number of offers set by the caller.
 */
public class PromoDialog implements View.OnClickListener {
    /**
     * Held for the object's whole life, because disablePromo and the Store button still need it
     * after construction.
     */
    private Context context;

    private Dialog dialog;

    public PromoDialog(Context context) {
        this.context = context;
        setupDialog();
    }

    private void setupDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_promo, null);

        dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvStore = (TextView) rootView.findViewById(R.id.tvStore);
        TextView tvNo = (TextView) rootView.findViewById(R.id.tvNo);
        TextView tvLater = (TextView) rootView.findViewById(R.id.tvLater);

        tvStore.setOnClickListener(this);
        tvNo.setOnClickListener(this);
        tvLater.setOnClickListener(this);
    }

    private void disablePromo() {
        // The same package-named file that show keeps its counter in.
        SharedPreferences.Editor prefEdit = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();

        prefEdit.putBoolean("disable", true);
        // apply writes in the background, so the call returns before the flag reaches storage.
        prefEdit.apply();
    }

    public void show(int limit) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        // The counter starts at 1 and goes up on every call; the dialog shows from the limit on.
        // The caller already waits 400 ms, so it shows at once.
        int countPromoDialog = prefs.getInt("count_promo_dialog", 1);

        // The counter is raised before the check, so with limit 3 the first two calls stay hidden,
        // the third shows and every later call shows too; a limit of 1 or less shows on the first
        // call.
        prefs.edit().putInt("count_promo_dialog", countPromoDialog + 1).apply();

        if (countPromoDialog >= limit) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Every button closes the dialog. Store and No also store the disable flag. Later changes
        // nothing else.
        dialog.dismiss();

        switch (v.getId()) {
            case R.id.tvStore:
                disablePromo();
                // The package name serves both as the prefs file name and as the id of the page
                // that is opened.
                AppManager.openAppPage(context, context.getPackageName());

                break;
            case R.id.tvNo:
                disablePromo();

                break;
        }
    }
}
