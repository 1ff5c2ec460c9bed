/*
 * Exposes the accounts stored on the device as a live, ordered Realm collection of User objects.
 */
package account;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

import io.realm.OrderedRealmCollection;

/**
 * The accounts signed in on this device.
 */
public interface AccountProvider {

    OrderedRealmCollection<User> getAccounts();
}
