/*
 * Bottom panel with a text field for editing the current text item. onResume fills the field from
 * the ItemController's text item and opens the keyboard, and onPause closes it. Apply or Cancel
 * reports through TextEditListener and then removes the fragment. The typed text is only handed to
 * the listener; this class never writes it to the item. onCreate must set the activity before
 * these steps, and setTextController and setListener should be called before the fragment resumes.
 */
package creator.logo.maker.scopic.text;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.activity.MainActivity;
import creator.logo.maker.scopic.editor.ItemController;
import creator.logo.maker.scopic.util.AppManager;

public class TextEditFragment extends Fragment implements View.OnClickListener {
    public interface TextEditListener {
        void onTextApplied(String text);

        void onTextCancelled();
    }

    private ItemController targetItem;
    private EditText editText;
    private TextEditListener listener;
    private MainActivity activity;

    // Inflates the text input panel
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_text, container, false);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
        TextView tvApply = view.findViewById(R.id.tvApply);
        tvApply.setOnClickListener(this);
        editText = view.findViewById(R.id.edtInput);
        // Focus is taken here so that showSoftInput in onResume targets this field.
        editText.requestFocus();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
    }
    private void cancelEdit()
    {
        // The listener runs before the removal is committed, and that commit is asynchronous, so
        // the fragment is still attached during the callback.
        if(listener!= null)
            listener.onTextCancelled();
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom)
                .remove(this)
                .commit();
    }
    private void applyText()
    {
        if(listener!= null)
            listener.onTextApplied(editText.getText().toString());
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom)
                .remove(this)
                .commit();
    }
    public void setTextController(ItemController targetItem) {
        this.targetItem = targetItem;
    }

    public void setListener(TextEditListener listener) {
        this.listener = listener;
    }

    // Fills the input from the current text item and shows the keyboard
    @Override
    public void onResume() {
        super.onResume();
        // If either guard returns, the field is not filled and no keyboard is requested.
        if(activity == null)
            return;
        if(editText == null)
            return;
        // Without a controller the field keeps whatever it already holds.
        if(targetItem != null)
        {
            // Only text that exactly equals this string gives an empty field; any other text is
            // copied in.
            if(targetItem.getTextItem().getText().equals("DOUBLE TAP TO EDIT TEXT"))
            {
                editText.setText("");
            }
            else
            {
                editText.setText(targetItem.getTextItem().getText());
            }
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        // Places the cursor at the end, e.g. after the fifth character when the field holds
        // "Hello".
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard that onResume opened.
        AppManager.hideKeyboard(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tvCancel:
                cancelEdit();
                break;
            case R.id.tvApply:
                applyText();
                break;
        }
    }
}
