/*
 * Defines the messages table and the content URIs, projection and sort order used to read it.
 * Column names come from the nested Messages constants, so PROJECTION and CREATE_TABLE_SQL refer
 * to the same names. Each message row points to its conversation through idConversa.
 */
package chat.provider.contract;

import android.net.Uri;

public class MessagesContract extends BaseProviderContract {


    public static final Uri CONTENT_URI = Uri.parse("content://br.com.zalbenia.escolaemmovimento.beityaacov.talkprovider");
    public static final Uri MESSAGES_URI = Uri.withAppendedPath(CONTENT_URI, "mensagens");


    /**
     * Oldest message first, the reading order of a chat; datetime parses the text date so ordering
     * follows time.
     */
    public static String SORT_ORDER = "datetime(data) ASC";

    /**
     * email_user and mensagens exist in the table but are not listed here, so queries using this
     * projection do not return them.
     */
    public static String[] PROJECTION = new String[]{
            Messages._ID,
            Messages.CORPO,
            Messages.DATA_MENSAGEM,
            Messages.DATA_ENVIO_MENSAGEM,
            Messages.ENVIADA_PELO_USUARIO_AUTENTICADO,
            Messages.FK_ID_CONVERSA,
            Messages.ID_USUARIO_REMETENTE,
            Messages.NOME_REMETENTE,
            Messages.OPEN_URL_FOTO,
            Messages.STATUS,
            Messages.STATUS_MENSAGEM,
            Messages.MENSAGEM_SISTEMA,
            Messages.NAO_LIDAS,
    };

    /**
     * Has no IF NOT EXISTS, so it fails if the table already exists; run DROP_TABLE_SQL first when
     * recreating it. SQLite enforces the foreign key only when foreign key support is turned on
     * for the connection.
     */
    public static String CREATE_TABLE_SQL = "CREATE TABLE " + "mensagens" + " ( " +
            Messages._ID + " integer PRIMARY KEY, " +
            "email_user text, " +
            "mensagens text, " +
            Messages.CORPO + " text, "  +
            Messages.DATA_MENSAGEM + " text, "  +
            Messages.DATA_ENVIO_MENSAGEM + " text, "  +
            Messages.ENVIADA_PELO_USUARIO_AUTENTICADO + " integer, "  +
            Messages.FK_ID_CONVERSA + " integer, "  +
            Messages.ID_USUARIO_REMETENTE +" integer, "  +
            Messages.NOME_REMETENTE + " text, "  +
            Messages.OPEN_URL_FOTO + " text, " +
            Messages.STATUS + " integer, "  +
            Messages.STATUS_MENSAGEM + " text, "  +
            Messages.MENSAGEM_SISTEMA + " integer, "  +
            Messages.NAO_LIDAS + " integer, " +
            " FOREIGN KEY( " + Messages.FK_ID_CONVERSA + " ) REFERENCES " + "conversas" + "( " + "_id" + " )  ); ";

    public static String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + "mensagens" ;

    /**
     * Changing a value here renames the column everywhere these constants are used. SORT_ORDER,
     * however, spells "data" literally and would not follow the change.
     */
    public static class Messages {

        public static final String _ID = "_id";
        public static final String CORPO = "corpo";
        public static final String DATA_MENSAGEM = "data";
        public static final String DATA_ENVIO_MENSAGEM = "dataEnvio";
        public static final String ENVIADA_PELO_USUARIO_AUTENTICADO = "enviadaPeloUsuarioAutenticado";
        public static final String FK_ID_CONVERSA = "idConversa";
        public static final String ID_USUARIO_REMETENTE = "idUsuarioRemetente";
        public static final String NOME_REMETENTE = "nomeRemetente";
        public static final String OPEN_URL_FOTO = "openUrlFoto";
        public static final String STATUS = "status";
        public static final String STATUS_MENSAGEM = "statusMensagemString";
        public static final String MENSAGEM_SISTEMA = "mensagemSistema";
        public static final String NAO_LIDAS = "naoLidas";

    }

}
