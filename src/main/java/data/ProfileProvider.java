/*
 * One process-wide instance holds the list. Both accessors copy it under the instance lock, so no
 * caller ever shares the stored list with another.
 */
package data;

import java.util.ArrayList;
import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.contextProfile.ContextProfile;

/**
 * Holds the school contexts the last sign-in or password recovery found, for the context chooser
 * screen that lets the user pick one of them.
 */
public class ProfileProvider {

    private static final ProfileProvider INSTANCE = new ProfileProvider();

    private List<ContextProfile> profiles = new ArrayList<>();

    public static ProfileProvider getInstance() {
        return INSTANCE;
    }

    public synchronized List<ContextProfile> getProfiles() {
        return new ArrayList<>(profiles);
    }

    public synchronized void setProfiles(List<ContextProfile> profiles) {
        // Calling setProfiles(null) makes getProfiles() return an empty list, never null.
        this.profiles = profiles != null ? new ArrayList<>(profiles) : new ArrayList<ContextProfile>();
    }
}
