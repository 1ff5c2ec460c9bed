/*
 * Describes how requisitions are queried: the provider URIs, a join over the related tables,
 * column lists and reusable WHERE fragments. The join brings in channel, requester, attendant,
 * client and team data under aliased names, which the search fragment relies on. Each selection
 * string has ? placeholders, and the caller must supply exactly one argument per placeholder.
 */
package app.requisition.provider;

import android.net.Uri;

import chat.provider.contract.BaseProviderContract;

public class RequisitionContract extends BaseProviderContract {

    public static final Uri CONTENT_URI = Uri.parse("content://br.com.zalbenia.escolaemmovimento.beityaacov.requisitionprovider");

    public static final Uri REQUESTS_URI = Uri.withAppendedPath(CONTENT_URI,"solicitacoes");

    /**
     * Yields a single row whose value is the total of naoVisualizado over the matched rows; SQL
     * SUM returns NULL, not 0, when no rows match.
     */
    public static String[] AGGREGATE_PROJECTION = new String[]{ " SUM (naoVisualizado)  " };

    public static String SORT_ORDER = "DATETIME(dataUltimaAlteracao) DESC";

    /**
     * Needs three arguments, one per LIKE, usually the same pattern three times, for example
     * "%ana%". requesterName and channelName exist only as aliases from PROJECTION.
     */
    public static String SEARCH_SELECTION = "( requesterName LIKE ? " +
            " OR solicitacoes.descricao LIKE ? " +
            "OR channelName LIKE ? )";

    /**
     * Qualified with the table name because several joined tables also have an _id column, and a
     * bare _id would be ambiguous.
     */
    public static String ID_SELECTION = "solicitacoes._id =  ?";

    public static String ARCHIVED_SELECTION = "arquivado = ? ";

    /**
     * Without wildcards in the argument, LIKE acts as an equality test that, in SQLite, ignores
     * ASCII letter case.
     */
    public static String STATUS_SELECTION = "status LIKE ?";

    /**
     * LEFT JOINs keep a requisition even when a related row is missing; its aliased columns then
     * come back NULL.
     */
    public static String TABLE_JOINS = "solicitacoes" +
            " LEFT JOIN canais ON solicitacoes.idChannel =  canais._id " +
            " LEFT JOIN solicitante ON solicitacoes.requesterId = solicitante._id " +
            " LEFT JOIN atendente ON solicitacoes.attendantId = atendente._id " +
            " LEFT JOIN clientes ON solicitacoes.clientId = clientes._id " +
            " LEFT JOIN turma ON solicitacoes.teamId = turma._id ";

    public static String[] PROJECTION = new String[]{
            "solicitacoes._id",
            "solicitacoes.idChannel",
            "solicitacoes.descricao",
            "solicitacoes.dataCriacao",
            "solicitacoes.dataUltimaAlteracao",
            "solicitacoes.status",
            "solicitacoes.usuarioSolicitante",
            "solicitacoes.usuarioPodeAtender",
            "solicitacoes.podeSerCanceladaPeloSolicitante",
            "solicitacoes.permiteComentariosPeloSolicitante",
            "solicitacoes.existemRespostasPadroes",
            "solicitacoes.usarSomenteRespostasPadroes",
            "solicitacoes.requesterId",
            "solicitacoes.attendantId",
            "solicitacoes.clientId",
            "solicitacoes.arquivado",
            "solicitacoes.naoVisualizado",
            "solicitacoes.souAtendente",
            "solicitacoes.urlAnexo",
            "solicitante.nome AS requesterName",
            "solicitante.openFotoUsuario AS requesterAvatar",
            "atendente.nome AS attendantName",
            "atendente.openFotoUsuario AS attendantAvatar",
            "clientes.nome AS clientName",
            "clientes.openUrlFoto AS clientAvatar",
            "canais.nome AS channelName",
            "canais.descricao AS channelDescription",
            "canais.openImagemRepresentativa AS channelUrl",
            "canais.tipo AS channelType",
            "turma.nome AS teamName",
            "turma.unidade AS teamUnit",
            "turma.turno AS teamShift"

    };


}
