/*
 * Shows a titleless dialog inflated from the about layout. Its close icon, a touch outside or the
 * back key dismisses it. The dialog is built once in the constructor, and each show reuses it.
 */
package creator.logo.maker.scopic.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import creator.logo.maker.scopic.R;

public class AboutDialog implements View.OnClickListener {
	private Dialog dialog;
	private Activity activity;

	public AboutDialog(Activity activity) {
		this.activity = activity;
		setupDialog();
	}

	private void setupDialog() {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.dialog_about, null);

		dialog = new Dialog(activity);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(rootView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		// A transparent window background hides the default dialog frame, so only the inflated
		// layout's own background and corners show.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		ImageView imgvCloseDialog = (ImageView) rootView.findViewById(R.id.imgvCloseDialog);

		imgvCloseDialog.setOnClickListener(this);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null) dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		// Only the close icon is registered with this listener, so the single case covers every
		// click that reaches here.
		switch (viewId) {
			case R.id.imgvCloseDialog:
				dismiss();
		}
	}
}
