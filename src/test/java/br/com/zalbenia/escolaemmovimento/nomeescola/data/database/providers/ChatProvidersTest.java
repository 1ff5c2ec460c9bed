/*
 * Exercises the chat messages and conversations content providers end to end through a Robolectric
 * content resolver. Each provider is registered under its contract's authority before any URI of
 * that contract is used. message() builds one message row. column() flattens one column of a query
 * into a pipe-joined string, so a whole result order can be checked in one assertion. The first
 * test needs both providers because its messages name conversation ids, while the second needs
 * only the conversations provider.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import chat.provider.contract.ConversationsContract;
import chat.provider.contract.MessagesContract;

/** The chat content providers through their contracts' URIs, as a content resolver reaches them. */
@RunWith(RobolectricTestRunner.class)
public class ChatProvidersTest {

    /**
     * Values of one message row: the CORPO body, the DATA_MENSAGEM date text and the
     * FK_ID_CONVERSA conversation id.
     */
    private static ContentValues message(String body, String date, int conversation) {
        ContentValues values = new ContentValues();
        values.put(MessagesContract.Messages.CORPO, body);
        values.put(MessagesContract.Messages.DATA_MENSAGEM, date);
        values.put(MessagesContract.Messages.FK_ID_CONVERSA, conversation);
        return values;
    }

    /**
     * Reads every row in cursor order and appends the named column plus '|', so rows a, b, c give
     * "a|b|c|" and no rows give "". The try-with-resources closes the cursor either way.
     */
    private static String column(ContentResolver resolver, Uri uri, String[] projection, String column, String sort) {
        StringBuilder out = new StringBuilder();
        try (Cursor cursor = resolver.query(uri, projection, null, null, sort)) {
            while (cursor.moveToNext()) {
                out.append(cursor.getString(cursor.getColumnIndexOrThrow(column))).append('|');
            }
        }
        return out.toString();
    }

    @Test
    public void messagesProviderInsertsQueriesByDateUpdatesAndDeletes() {
        Robolectric.setupContentProvider(ChatMessagesProvider.class, MessagesContract.CONTENT_URI.getAuthority());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = MessagesContract.MESSAGES_URI;
        // Conversation rows with _id 1 and 2 are inserted before any message names them in
        // FK_ID_CONVERSA.
        Robolectric.setupContentProvider(ConversationProvider.class, ConversationsContract.CONTENT_URI.getAuthority());
        for (int id = 1; id <= 2; id++) {
            ContentValues conversation = new ContentValues();
            conversation.put("_id", id);
            resolver.insert(ConversationsContract.CONVERSATIONS_URI, conversation);
        }

        assertNotNull(resolver.insert(uri, message("c", "2024-03-02 10:00:00", 1)));
        assertEquals(2, resolver.bulkInsert(uri, new ContentValues[]{
                message("a", "2024-03-01 09:30:00", 1), message("b", "2024-03-02 08:00:00", 2)}));
        // The rows went in as c, a, b but come back as a, b, c. SORT_ORDER orders by DATA_MENSAGEM
        // ascending, and a carries the earliest date while c carries the latest.
        assertEquals("a|b|c|", column(resolver, uri, MessagesContract.PROJECTION, MessagesContract.Messages.CORPO,
                MessagesContract.SORT_ORDER));

        ContentValues change = new ContentValues();
        change.put(MessagesContract.Messages.CORPO, "b2");
        // Only b belongs to conversation 2, so one row changes. Deleting conversation 1 then
        // removes a and c, which leaves b2 alone.
        assertEquals(1, resolver.update(uri, change, MessagesContract.Messages.FK_ID_CONVERSA + "=?", new String[]{"2"}));
        assertEquals(2, resolver.delete(uri, MessagesContract.Messages.FK_ID_CONVERSA + "=?", new String[]{"1"}));
        assertEquals("b2|", column(resolver, uri, MessagesContract.PROJECTION, MessagesContract.Messages.CORPO, null));

        assertNotNull(resolver.getType(uri));
        // The provider does not match this path, so getType and insert give null and delete
        // removes nothing.
        Uri unknown = Uri.withAppendedPath(MessagesContract.CONTENT_URI, "outra");
        assertNull(resolver.getType(unknown));
        assertNull(resolver.insert(unknown, message("x", "2024-03-01 09:30:00", 1)));
        assertEquals(0, resolver.delete(unknown, null, null));
    }

    @Test
    public void conversationProviderSortsByActivityAndSumsUnread() {
        Robolectric.setupContentProvider(ConversationProvider.class, ConversationsContract.CONTENT_URI.getAuthority());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = ConversationsContract.CONVERSATIONS_URI;
        String[][] rows = {{"1", "Secretaria", "2024-05-02 08:25:00", "1"}, {"2", "Professora", "2024-05-03 14:00:00", "2"}};
        ContentValues[] values = new ContentValues[rows.length];
        for (int i = 0; i < rows.length; i++) {
            values[i] = new ContentValues();
            values[i].put("_id", rows[i][0]);
            values[i].put("nome", rows[i][1]);
            values[i].put("dataUltimaAtividade", rows[i][2]);
            values[i].put("totalMensagensNaoLidas", rows[i][3]);
        }
        assertEquals(2, resolver.bulkInsert(uri, values));
        // Professora was inserted second but has the later dataUltimaAtividade, and SORT_ORDER
        // puts the most recent activity first.
        assertEquals("Professora|Secretaria|", column(resolver, uri, ConversationsContract.PROJECTION, "nome",
                ConversationsContract.SORT_ORDER));
        // TOTAL_UNREAD_PROJECTION yields one row whose first column sums totalMensagensNaoLidas: 1
        // + 2 = 3.
        try (Cursor total = resolver.query(uri, ConversationsContract.TOTAL_UNREAD_PROJECTION, null, null, null)) {
            total.moveToFirst();
            assertEquals(3, total.getInt(0));
        }

        ContentValues selected = new ContentValues();
        selected.put("isSelected", 1);
        assertEquals(1, resolver.update(uri, selected, "_id=?", new String[]{"1"}));
        // Once isSelected is set on Secretaria, SORT_ORDER_SELECTED lists it ahead of the more
        // recently active Professora.
        assertEquals("Secretaria|Professora|", column(resolver, uri, ConversationsContract.PROJECTION, "nome",
                ConversationsContract.SORT_ORDER_SELECTED));
        assertEquals(1, resolver.delete(uri, "_id=?", new String[]{"2"}));
        assertEquals("Secretaria|", column(resolver, uri, ConversationsContract.PROJECTION, "nome", null));
        // The two providers report different MIME types for their collection URIs.
        assertNotEquals(resolver.getType(uri), resolver.getType(MessagesContract.MESSAGES_URI));
    }
}
