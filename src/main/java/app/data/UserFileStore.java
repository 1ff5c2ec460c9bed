/*
 * Writes a user as UTF-8 JSON to files/users/<internal key>.json, creating the folder on demand;
 * fileFor builds the path from the user's internal key.
 */
package app.data;

import android.content.Context;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * A copy of an account as a JSON file under the app's files ("users/&lt;internal key&gt;.json"), kept
 * apart from the Realm user store.
 */
public final class UserFileStore {

    private UserFileStore() {
    }

    static File fileFor(Context context, String userInternalKey) {
        File dir = new File(context.getFilesDir(), "users");
        return new File(dir, userInternalKey + ".json");
    }

    public static void save(Context context, User user) throws IOException {
        // Saving again under the same key overwrites the earlier file.
        File file = fileFor(context, user.getUserInternalKey());
        File dir = file.getParentFile();
        // Fails with an IOException as soon as the folder cannot be created, before any file is
        // opened.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            // Serializes the result of user.copy(); the writer is closed even when toJson throws.
            new Gson().toJson(user.copy(), writer);
        }
    }
}
