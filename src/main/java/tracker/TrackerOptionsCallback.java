/*
 * Lets the tracker options dialog report which of its rows was tapped, with one method per row.
 */
package tracker;

/**
 * The four rows of the tracker options dialog, in order: start, already here, update photo,
 * authorizations.
 */
public interface TrackerOptionsCallback {

    void onStartPeriodicSelected();

    void onStartAuthorizedSelected();

    void onStartDocumentSelected();

    void onRequestAllSelected();
}
