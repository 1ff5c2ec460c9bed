/*
 * Reformats an EditText's phone number after every edit. afterTextChanged runs the static format
 * over the whole text and, when the result differs, swaps it in and moves the cursor to the end.
 * The formatting flag stops the replace call from feeding back into another rewrite.
 */
package app.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Brazilian phone mask: "(DD)NNNN-NNNN". areaDigits digits go between the parentheses and the
 * hyphen follows the first prefixDigits digits (area code included), so (2, 6) formats a landline
 * "(11)2345-6789" and (2, 7) a cell phone "(11)92345-6789". Anything but digits is dropped and at
 * most prefixDigits + 4 digits are kept.
 */
public class PhoneNumberTextWatcher implements TextWatcher {

    private final EditText editText;
    private final int areaDigits;
    private final int prefixDigits;
    /**
     * True only while this watcher rewrites the text itself, so the nested afterTextChanged that
     * replace triggers returns at once.
     */
    private boolean formatting;

    public PhoneNumberTextWatcher(EditText editText, int areaDigits, int prefixDigits) {
        this.editText = editText;
        this.areaDigits = areaDigits;
        this.prefixDigits = prefixDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String formatted = format(s.toString(), areaDigits, prefixDigits);
        // Equal text needs no rewrite; this check also ends the cycle once formatted text comes
        // back in.
        if (formatted.equals(s.toString())) {
            return;
        }
        formatting = true;
        s.replace(0, s.length(), formatted);
        formatting = false;
        if (editText != null) {
            // The cursor is put at the end after each rewrite, since inserted brackets and the
            // hyphen shift character positions.
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Example with (2, 6) and "11 2345-6789": the kept digits are 1123456789 (ten, the limit 6 +
     * 4). A "(" goes before index 0, ")" before index 2 and "-" before index 6, giving
     * "(11)2345-6789". Empty text gives empty text.
     */
    public static String format(String text, int areaDigits, int prefixDigits) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Digits beyond prefixDigits + 4 are dropped, so extra typed digits never reach the
            // field.
            if (Character.isDigit(c) && digits.length() < prefixDigits + 4) {
                digits.append(c);
            }
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 0) {
                out.append('(');
            }
            // Each mark is written just before the digit at its index, so a ")" or "-" appears
            // only once a digit follows it: "11" formats as "(11".
            if (i == areaDigits) {
                out.append(')');
            }
            if (i == prefixDigits) {
                out.append('-');
            }
            out.append(digits.charAt(i));
        }
        return out.toString();
    }
}
