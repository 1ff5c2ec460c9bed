/*
 * Names the content URIs, columns and sort orders for the conversation list. It also provides a
 * one-column projection that adds up the unread counts of the matched conversations.
 */
package chat.provider.contract;

import android.net.Uri;

public class ConversationsContract extends BaseProviderContract {

    public static final Uri CONTENT_URI = Uri.parse("content://br.com.zalbenia.escolaemmovimento.beityaacov.conversationprovider");

    public static final Uri CONVERSATIONS_URI = Uri.withAppendedPath(CONTENT_URI, "conversas");

    public static String SORT_ORDER = "DATETIME(dataUltimaAtividade) DESC";
    /**
     * isSelected DESC puts the selected conversation (1) ahead of the others (0); the rest then
     * follow by latest activity.
     */
    public static String SORT_ORDER_SELECTED = "isSelected DESC, " + "DATETIME(dataUltimaAtividade) DESC";

    /**
     * Gives one row with the total unread count across matched conversations; SUM gives NULL when
     * none match.
     */
    public static String[] TOTAL_UNREAD_PROJECTION = new String[]{" SUM (totalMensagensNaoLidas)" };


    public static String[] PROJECTION = new String[]{
            "_id",
            "nome",
            "nome_complementar",
            "criador",
            "idCriador",
            "ativo",
            "usuarioPodeInativar",
            "usuarioPodeAprovarMensagens",
            "openFotoRepresentativa",
            "identificador",
            "tipoConversa",
            "totalMensagensNaoLidas",
            "totalMensagensAguardandoAprovacao",
            "dataUltimaAtividade",
            "lastMessage",
            "isSelected",
            "dadosComplementares",
            "nameMembers"
    };


}
