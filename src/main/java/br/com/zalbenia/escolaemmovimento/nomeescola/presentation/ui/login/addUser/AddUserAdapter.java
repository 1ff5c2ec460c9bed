/*
 * Backs the add-user form with one RecyclerView row per field id. As the user types, each row's
 * text is written into a values array at the row's position, so getValues() reflects the whole
 * form even for rows scrolled off screen. bind() reloads a recycled row from that array and sets
 * its input type, line count, phone mask, length filter and error state from the field's
 * UserFieldRule. Errors appear only after setValidationEnabled(true) followed by a rebind such as
 * notifyDataSetChanged().
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.addUser;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.AppUtils;
import app.model.UserFieldRule;
import app.search.PhoneNumberTextWatcher;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

public class AddUserAdapter extends RecyclerView.Adapter<AddUserAdapter.ViewHolder> {

    private boolean validationEnabled;
    /**
     * Same length as fieldNames and indexed by adapter position; entries stay null until their
     * row's text changes.
     */
    private String[] values;
    private int[] fieldNames;

    public AddUserAdapter(int[] fieldNames) {
        this.fieldNames = fieldNames;
        this.values = new String[fieldNames.length];
        this.validationEnabled = false;
    }

    private void setValue(String value, int position) {
        values[position] = value;
    }

    private boolean isValidationEnabled() {
        return validationEnabled;
    }

    /**
     * Returns the live array, not a copy, so edits made later also show up in an array already
     * handed out.
     */
    public String[] getValues() {
        return values;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(fieldNames[position], position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_user_item, parent, false);
        return new ViewHolder(itemView);
    }

    public void setValidationEnabled(boolean validationEnabled) {
        this.validationEnabled = validationEnabled;
    }

    @Override
    public int getItemCount() {
        return fieldNames.length;
    }


    /**
     * Each holder listens to its own EditText and keeps the position of the row it shows, so text
     * changes go to the right slot in values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements TextWatcher {

        @BindView(R.id.add_user_input_layout)
        TextInputLayout mTextInputLayout;
        @BindView(R.id.add_user_edt)
        EditText mAddUserEdt;
        @BindView(R.id.add_user_info_txv)
        TextView mAddUserInfo;
        @BindView(R.id.add_user_info_hint_txv)
        TextView mAddUserHint;
        /**
         * The phone mask watcher added for the current field, kept so it can be removed when the
         * holder is reused for another field.
         */
        private TextWatcher textWatcher;
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int fieldNameId, int position) {
            // Set before the setText below, so the onTextChanged echo of the loaded value writes
            // into this row's slot and not the slot of the row the holder showed before.
            this.position = position;
            Context context = mAddUserEdt.getContext();
            mAddUserEdt.addTextChangedListener(this);
            // Removes the mask left by a previous field type; otherwise a reused holder would keep
            // formatting a plain text field.
            if (this.textWatcher != null) {
                mAddUserEdt.removeTextChangedListener(this.textWatcher);
            }
            if (position == 0) {
                mAddUserInfo.setVisibility(View.VISIBLE);
            } else {
                mAddUserInfo.setVisibility(View.GONE);
            }
            String value = values[this.position];
            UserFieldRule rule = UserFieldRule.forType(fieldNameId);
            mAddUserHint.setText(rule.getLabel());
            mTextInputLayout.setHintEnabled(false);
            // A length filter left over from another field would cut the value set here.
            mAddUserEdt.setFilters(new InputFilter[]{});
            mAddUserEdt.setText(value);
            // Input type and line counts are reset to single-line text first, so a holder last
            // used for field type 4 does not keep eight lines.
            mAddUserEdt.setInputType(InputType.TYPE_CLASS_TEXT);
            mAddUserEdt.setLines(1);
            mAddUserEdt.setMaxLines(1);
            mAddUserEdt.setMinLines(1);
            // Field types 2 and 3 get a numeric mask, type 4 a multi-line text box
            switch (fieldNameId){
                case 2:
                    mAddUserEdt.setInputType(InputType.TYPE_CLASS_PHONE);
                    this.textWatcher = new PhoneNumberTextWatcher(mAddUserEdt, 2,6);
                    mAddUserEdt.addTextChangedListener(this.textWatcher);
                    break;
                case 3:
                    mAddUserEdt.setInputType(InputType.TYPE_CLASS_PHONE);
                    this.textWatcher = new PhoneNumberTextWatcher(mAddUserEdt, 2,7);
                    mAddUserEdt.addTextChangedListener(this.textWatcher);
                    break;
                case 4:
                    mAddUserEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE);
                    mAddUserEdt.setLines(8);
                    mAddUserEdt.setMaxLines(8);
                    mAddUserEdt.setMinLines(4);
                    break;
                default:
                    break;
            }

            mAddUserEdt.setFilters(new InputFilter[]{});
            if (rule.getMinLength() > 0) {
                mAddUserEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(rule.getMinLength())});
            }

            // The error shows only once validation is on; before the first failed save, every row
            // has errors disabled whatever its value.
            if (isValidationEnabled() && rule.isInvalid(value)) {
                mTextInputLayout.setError(context.getString(rule.getMissingMessage()));
                mTextInputLayout.setErrorEnabled(true);
            } else {
                mTextInputLayout.setErrorEnabled(false);
            }

            mAddUserEdt.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stores the full current text on every change, so values always matches what is on
            // screen.
            String value = mAddUserEdt.getText().toString();
            setValue(value, this.position);
            // A non-blank value clears the error and restores the background; going back to blank
            // shows no error until the row is bound again.
            if (!AppUtils.isBlank(value)) {
                mAddUserEdt.setBackgroundResource(R.drawable.apptheme_edit_text_holo_light);
                mTextInputLayout.setError(null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
