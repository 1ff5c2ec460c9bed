/*
 * Names the content URIs, columns and sort order used to read the comments attached to a
 * requisition, one row per comment.
 */
package app.requisition.provider;

import android.net.Uri;

import chat.provider.contract.BaseProviderContract;

public class CommentsContract extends BaseProviderContract {

    public static final Uri CONTENT_URI = Uri.parse("content://br.com.zalbenia.escolaemmovimento.beityaacov.requisitioncommentsprovider");

    public static final Uri COMMENTS_URI = Uri.withAppendedPath(CONTENT_URI,"comentarios");

    /**
     * Oldest first, so a thread reads in the order the comments were created; DATETIME parses the
     * text dates before comparing.
     */
    public static String SORT_ORDER = "DATETIME(dataCriacao) ASC" ;

    public static String[] PROJECTION = new String[]{
            "_id",
            "texto",
            "tipo",
            "usuarioCriouComentario",
            "idRequisition",
            "dataCriacao",
            "idUser",
            "urlAnexo",
            "nome",
            "openFotoUsuario"
    };

}
