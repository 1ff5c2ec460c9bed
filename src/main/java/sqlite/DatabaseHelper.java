/*
 * Creates and upgrades the app's single SQLite file with the conversation, message, feed and
 * feed-student tables; the message and feed-student SQL comes from their contracts. getInstance
 * hands out one helper built on the application context. Foreign keys are switched on for each
 * connection before the tables are touched, and any version change drops all four tables and
 * recreates them empty.
 */
package sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.feed.provider.FeedStudentContract;
import chat.provider.contract.MessagesContract;

/**
 * The app's SQLite database behind its content providers: conversations, their messages, feed
 * entries and the feed-to-student links. One instance per process.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "escola.db";
    /**
     * Raising this runs onUpgrade, which discards every stored row rather than migrating it.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Uses CREATE TABLE IF NOT EXISTS, so running onCreate against an existing table leaves it and
     * its rows alone.
     */
    static final String CREATE_CONVERSATIONS_SQL = "CREATE TABLE IF NOT EXISTS conversas ( "
            + "_id integer PRIMARY KEY, "
            + "nome text, "
            + "nome_complementar text, "
            + "criador text, "
            + "idCriador integer, "
            + "ativo integer, "
            + "usuarioPodeInativar integer, "
            + "usuarioPodeAprovarMensagens integer, "
            + "openFotoRepresentativa text, "
            + "identificador text, "
            + "tipoConversa text, "
            + "totalMensagensNaoLidas integer, "
            + "totalMensagensAguardandoAprovacao integer, "
            + "dataUltimaAtividade text, "
            + "lastMessage text, "
            + "isSelected integer, "
            + "dadosComplementares text, "
            + "nameMembers text );";

    static final String CREATE_FEED_SQL = "CREATE TABLE IF NOT EXISTS feed ( "
            + "_id integer PRIMARY KEY, "
            + "isUnread integer, "
            + "unread integer, "
            + "idAluno integer, "
            + "sumario text, "
            + "corpoMensagem text, "
            + "data text, "
            + "tipo integer, "
            + "remetente text, "
            + "possiveisRespostas text, "
            + "temAnexo integer, "
            + "idEvento integer, "
            + "openImagemUrl text, "
            + "dataAlteracao text, "
            + "todosUsuarios integer, "
            + "status integer );";

    /**
     * The one helper of the process; written only inside the synchronized getInstance.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized so two first calls at once cannot build two helpers; the application context
     * keeps the singleton from holding an activity.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // onConfigure runs on every open, before onCreate or onUpgrade, so the constraint holds on
        // all connections.
        super.onConfigure(db);
        // mensagens references conversas.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Conversations come before the messages table, which references them.
        db.execSQL(CREATE_CONVERSATIONS_SQL);
        db.execSQL(MessagesContract.CREATE_TABLE_SQL);
        db.execSQL(CREATE_FEED_SQL);
        db.execSQL(FeedStudentContract.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The messages table is dropped before conversas, which it references, so no referencing
        // rows remain when the parent goes.
        db.execSQL(MessagesContract.DROP_TABLE_SQL);
        db.execSQL("DROP TABLE IF EXISTS conversas");
        db.execSQL("DROP TABLE IF EXISTS feedStudent");
        db.execSQL("DROP TABLE IF EXISTS feed");
        // Rebuilds the schema empty; nothing from the older version is kept.
        onCreate(db);
    }
}
