/*
 * Called once per pick, with the mode as a plain string.
 */
package listeners;

/**
 * Receives the arrival mode ("A_PE", "CARRO") picked in the horizontal mode picker.
 */
public interface GpsModalListener {

    void onModalSelected(String modal);
}
