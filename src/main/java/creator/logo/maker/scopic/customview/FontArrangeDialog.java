/*
 * Lets the user reorder fonts by dragging rows, then on Done hands the list to the listener and
 * stores the order. The rows come from FontArrangeAdapter, wrapped by the advrecyclerview
 * drag-and-drop manager, which handles dragging on the RecyclerView. Done reports the list and
 * saves its values joined by dashes under "fonts_order" in the package-named SharedPreferences. It
 * then releases everything, while the close icon only releases. After release, the list, adapter
 * and drag manager fields are null.
 */
package creator.logo.maker.scopic.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.activity.MainActivity;
import creator.logo.maker.scopic.adapter.FontArrangeAdapter;
import creator.logo.maker.scopic.model.ToggleOption;

import java.util.ArrayList;
import java.util.List;

public class FontArrangeDialog implements View.OnClickListener {
	private MainActivity activity;

	/**
	 * This same list object goes to the adapter, so Done reports and saves whatever order it holds
	 * when pressed.
	 */
	private List<ToggleOption> fonts;

	private Dialog dialog;

	private com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager dragManager;
	private RecyclerView fontList;
	/**
	 * Holds the wrapper returned by the drag manager, not FontArrangeAdapter itself; release needs
	 * it to free the wrapper chain.
	 */
	private RecyclerView.Adapter fontAdapter;

	private SharedPreferences prefs;
	private OnFontsArrangedListener listener;

	public FontArrangeDialog(final MainActivity activity, List<ToggleOption> fonts) {
		this.activity = activity;

		// Copy the list so reordering does not change the caller's list
		this.fonts = new ArrayList<>();
		this.fonts.addAll(fonts);

		prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);

		setupDialog();
	}

	private void setupDialog() {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.dialog_arrange_font, null);

		dialog = new Dialog(activity);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(rootView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		ImageView imgvCloseDialog = (ImageView) rootView.findViewById(R.id.imgvCloseDialog);

		TextView tvDone = (TextView) rootView.findViewById(R.id.tvDone);

		imgvCloseDialog.setOnClickListener(this);
		tvDone.setOnClickListener(this);

		fontList = (RecyclerView) rootView.findViewById(R.id.rvListFontToArrange);
		fontList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

		dragManager = new com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager();

		// Shadow drawn under the row that is being dragged.
		dragManager.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(activity, R.drawable.material_shadow_z3));

		FontArrangeAdapter adapter = new FontArrangeAdapter(activity, fonts);

		// The list gets the wrapper, which places the drag manager between the list and
		// FontArrangeAdapter so it can follow drags.
		fontAdapter = dragManager.createWrappedAdapter(adapter);

		com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator animator = new com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator();

		fontList.setAdapter(fontAdapter);
		fontList.setItemAnimator(animator);

		// Views have no elevation before Lollipop, so a decoration draws the item shadows instead.
		if (!supportsElevation()) {
			fontList.addItemDecoration(new com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator((NinePatchDrawable) ContextCompat.getDrawable(activity, R.drawable.material_shadow_z1)));
		}

		fontList.addItemDecoration(new com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator(ContextCompat.getDrawable(activity, R.drawable.list_divider_h), true));

		// Attached only after the wrapped adapter, animator and decorations are set on the list.
		dragManager.attachRecyclerView(fontList);
	}

	private boolean supportsElevation() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	public void show() {
		dialog.show();
	}

	public void setListener(OnFontsArrangedListener listener) {
		this.listener = listener;
	}

	public void saveFontOrder(String order) {
		prefs.edit().putString("fonts_order", order).apply();
	}

	/**
	 * Tears down in order: the drag manager, then the list's animator and adapter, then the
	 * wrapper adapters, and finally the dialog. Each field is checked and nulled, so a second call
	 * only dismisses again. The list keeps no adapter afterwards, so arranging again needs a new
	 * FontArrangeDialog.
	 */
	public void release() {
		if (dragManager != null) {
			dragManager.release();
			dragManager = null;
		}

		if (fontList != null) {
			fontList.setItemAnimator(null);
			fontList.setAdapter(null);
			fontList = null;
		}

		if (fontAdapter != null) {
			com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils.releaseAll(fontAdapter);
			fontAdapter = null;
		}

		if (dialog != null) dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {
			// Nothing is reported or saved; the reordered copy is simply dropped.
			case R.id.imgvCloseDialog:
				release();
				break;
			case R.id.tvDone:
				// The listener runs before the order is saved and the dialog is released.
				if (listener != null) listener.onFontsArranged(fonts);

				// Joins the values with a dash, with none after the last one: values 3, 1 and 2
				// give "3-1-2", and an empty list gives "".
				String saveText = "";
				int count = 0;

				for (ToggleOption f : fonts) {
					if (count == fonts.size() - 1) {
						saveText = saveText + f.getValue();
					} else {
						saveText = saveText + f.getValue() + "-";
					}

					count++;
				}

				saveFontOrder(saveText);
				release();

				break;
		}
	}

	public interface OnFontsArrangedListener {
		void onFontsArranged(List<ToggleOption> fonts);
	}
}
