/*
 * Hands PrefsCacheCleaner the conversation list key, the same key MessageCacheCleaner uses.
 */
package cache;

import config.TokenStorage;

/**
 * The account's stored conversation list (its contacts).
 */
public class ContactCacheCleaner extends PrefsCacheCleaner {
    public ContactCacheCleaner() {
        super(TokenStorage.STORAGE_KEY_CONVERSATIONS_LOCAL);
    }
}
