/*
 * Serializes menu items and the login response to JSON through one Gson instance that skips
 * MenuItem.groupMenu. Both methods return null for null input instead of producing JSON text.
 */
package serializers;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import login.LoginResponse;

/**
 * Writes the session resources and menus as JSON (Gson) so they fit in fragment arguments;
 * ResourcesParser reads them back.
 */
public final class ResourcesSerializer {

    /**
     * The group of a grouped menu holds the menu among its sub-menus; that back reference is left
     * out, or writing would never end.
     */
    private static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    // Only the field named groupMenu that MenuItem itself declares is skipped. A
                    // field of that name on another class is still written, and a menu read back
                    // from this JSON has no groupMenu set.
                    return f.getDeclaringClass() == MenuItem.class && "groupMenu".equals(f.getName());
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    // No whole class is excluded, only that one field.
                    return false;
                }
            })
            .create();

    private ResourcesSerializer() {
    }

    public static String serializeMenu(MenuItem menuItem) {
        return menuItem == null ? null : GSON.toJson(menuItem);
    }

    public static String serializeAppInfo(LoginResponse loginResponse) {
        // The login response goes through the same Gson, so any MenuItem reached from it also
        // leaves out groupMenu.
        return loginResponse == null ? null : GSON.toJson(loginResponse);
    }
}
