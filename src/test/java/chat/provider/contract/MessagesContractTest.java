package chat.provider.contract;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesContractTest {

    @Test
    public void messagesTableSortsByMessageDateOldestFirst() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(MessagesContract.DROP_TABLE_SQL);
        db.execSQL(MessagesContract.CREATE_TABLE_SQL);
        String[] dates = {"2024-03-02 10:00:00", "2024-03-01 09:30:00", "2024-03-02 08:00:00"};
        for (String date : dates) {
            ContentValues values = new ContentValues();
            values.put(MessagesContract.Messages.CORPO, "at " + date);
            values.put(MessagesContract.Messages.DATA_MENSAGEM, date);
            db.insertOrThrow("mensagens", null, values);
        }

        Cursor cursor = db.query("mensagens", MessagesContract.PROJECTION, null, null, null, null,
                MessagesContract.SORT_ORDER);
        StringBuilder order = new StringBuilder();
        while (cursor.moveToNext()) {
            order.append(cursor.getString(cursor.getColumnIndexOrThrow(MessagesContract.Messages.DATA_MENSAGEM)))
                    .append('|');
        }
        cursor.close();
        assertEquals("2024-03-01 09:30:00|2024-03-02 08:00:00|2024-03-02 10:00:00|", order.toString());
    }
}
