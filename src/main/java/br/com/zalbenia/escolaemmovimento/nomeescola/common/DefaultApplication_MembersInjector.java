/*
 * Static helper with no instances that assigns DefaultApplication's package-private idHelper
 * field; being in the same package is what lets it write that field.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.common;

import identity.IdHelper;

/**
 * Fills DefaultApplication's injected field, which is package-private (the members injector a DI
 * framework generates beside the class).
 */
public final class DefaultApplication_MembersInjector {

    private DefaultApplication_MembersInjector() {
    }

    public static void injectIdHelper(DefaultApplication instance, IdHelper idHelper) {
        // Plain assignment that overwrites whatever idHelper held.
        instance.idHelper = idHelper;
    }
}
