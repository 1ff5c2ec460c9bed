/*
 * Passes code ERROR_FILE, an empty string and the max-file-size message resource upward.
 */
package errors;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

public final class MaxFileSizeError extends ApiException {

    public MaxFileSizeError() {
        super("ERROR_FILE", "", R.string.error_max_file_size);
    }
}
