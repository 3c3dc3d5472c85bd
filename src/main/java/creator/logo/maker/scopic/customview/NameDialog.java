/*
 * Builds a cancelable, title-less Dialog from R.layout.dialog_name with an EditText and Cancel and
 * OK buttons that share one onClick. A caller may prefill the field with setName, sets a
 * NameDialogListener and calls show; OK dismisses and then hands the text to onNameConfirmed.
 */
package creator.logo.maker.scopic.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import creator.logo.maker.scopic.R;

/**
 * Asks for a draft name. OK passes the trimmed text, which may be empty, to the listener.
 */
public class NameDialog implements View.OnClickListener {
    private Dialog dialog;
    private EditText edtName;
    private NameDialogListener listener;

    public NameDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_name, null);

        dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        edtName = (EditText) rootView.findViewById(R.id.edtName);
        TextView tvCancel = (TextView) rootView.findViewById(R.id.tvCancel);
        TextView tvOk = (TextView) rootView.findViewById(R.id.tvOk);

        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    public void setName(String name) {
        edtName.setText(name);
        // The cursor goes to the end of the prefilled text, so typing appends; for "Logo" it sits
        // after index 4.
        edtName.setSelection(edtName.getText().length());
    }

    public void show() {
        dialog.show();
    }

    public void setListener(NameDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first for both buttons; Cancel then does nothing more, so only OK
        // reaches the listener.
        dialog.dismiss();

        if (v.getId() == R.id.tvOk) {
            // The text is read after dismiss, which leaves the EditText's content in place.
            listener.onNameConfirmed(edtName.getText().toString().trim());
        }
    }

    public interface NameDialogListener {
        void onNameConfirmed(String name);
    }
}
