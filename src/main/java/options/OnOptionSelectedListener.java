/*
 * Callback through which a list dialog hands back the chosen option code.
 */
package options;

/**
 * Receives the option picked in a list dialog, e.g. the arrival mode ("A_PE", "CARRO").
 */
public interface OnOptionSelectedListener {

    void onOptionSelected(String option);
}
