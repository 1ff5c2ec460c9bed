package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stubs.server.ServerState.array;
import static stubs.server.ServerState.find;
import static stubs.server.ServerState.flag;
import static stubs.server.ServerState.text;

/**
 * The stand-in school server's message and document routes (data:
 * stubs/data/messages-and-documents.json): chat conversations and their messages, the receivers a
 * sender can write to (classes, students of a class), posting a message and the sender's sent
 * list, document folders and document pages, and the files they link to (/arquivos/...). Every
 * answer is computed from the state: a chat message sent by one member shows in the others'
 * conversation and unread counts, a posted message shows in its sender's sent list and, from its
 * sending date, in its receivers' feeds (an entry of FeedRoutes' data).
 */
public final class MessagesAndDocumentsRoutes implements RouteModule {

    static final String DATA = "messages-and-documents";
    /** Messages per page of a conversation, as the app expects (it asks for older ones below 50). */
    static final int CHAT_PAGE = 50;
    /** Messages per page of the sent list. */
    static final int SENT_PAGE = 10;
    /** The status text of a chat message that waits for a moderator ("aprovadores") to approve it. */
    static final String AWAITING_APPROVAL = "AGUARDANDO_APROVACAO";

    @Override
    public String dataFile() {
        return DATA;
    }

    @Override
    public void register(Routes routes, final ServerState state) {
        routes.post("/api/conversa/recuperar-conversas/v1", request -> conversations(state, request));
        routes.post("/api/conversa/recuperar-mensagens/v1", request -> messages(state, request));
        routes.post("/api/conversa/enviar-mensagem/v1", request -> sendChatMessage(state, request));
        routes.post("/api/comunicacao/recuperar-turmas/v1", request -> classes(state, request));
        routes.post("/api/comunicacao/recuperar-alunos-turma/v1", request -> students(state, request));
        routes.post("/api/comunicacao/publicar-mensagem/v1", request -> postMessage(state, request));
        routes.post("/api/comunicacao/mensagens-enviadas/v1", request -> sentMessages(state, request));
        routes.post("/api/documento/recuperar-pasta/v1", request -> folder(state, request));
        routes.post("/api/documento/recuperar-documento/v1", request -> document(state, request));
        routes.get("/arquivos/{name}", request -> file(state, request.pathParam("name")));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static int intField(Request request, String name, int fallback) {
        String value = request.field(name);
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- chat ----

    static boolean isMember(JsonObject conversation, int userId) {
        for (JsonElement member : array(conversation, "membros")) {
            if (member.getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    static List<JsonObject> messagesOf(ServerState state, int conversationId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : array(state.data(DATA), "mensagens")) {
            JsonObject message = element.getAsJsonObject();
            if (message.get("conversa").getAsInt() == conversationId) {
                result.add(message);
            }
        }
        result.sort((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()));
        return result;
    }

    static JsonObject reads(ServerState state) {
        JsonObject data = state.data(DATA);
        if (!data.has("leituras")) {
            data.add("leituras", new JsonObject());
        }
        return data.getAsJsonObject("leituras");
    }

    static long lastRead(ServerState state, int conversationId, int userId) {
        JsonElement value = reads(state).get(conversationId + ":" + userId);
        return value == null ? 0 : value.getAsLong();
    }

    static JsonObject messageJson(ServerState state, JsonObject message, int userId) {
        JsonObject sender = state.userById(text(message, "remetente"));
        int senderId = message.get("remetente").getAsInt();
        JsonObject json = new JsonObject();
        json.addProperty("id", message.get("id").getAsLong());
        json.addProperty("corpo", text(message, "corpo"));
        json.addProperty("data", text(message, "data"));
        json.addProperty("dataEnvio", text(message, "data"));
        json.addProperty("enviadaPeloUsuarioAutenticado", senderId == userId);
        json.addProperty("idConversa", message.get("conversa").getAsInt());
        json.addProperty("idUsuarioRemetente", senderId);
        json.addProperty("nomeRemetente", sender != null ? text(sender, "nome") : "");
        json.add("status", message.get("status"));
        json.addProperty("statusMensagemString", text(message, "statusMensagemString"));
        json.addProperty("mensagemSistema", flag(message, "mensagemSistema"));
        json.addProperty("naoLidas", senderId != userId
                && message.get("id").getAsLong() > lastRead(state, message.get("conversa").getAsInt(), userId));
        return json;
    }

    static Reply conversations(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        int userId = user.get("id").getAsInt();
        JsonObject context = state.contextOf(user);
        JsonArray result = new JsonArray();
        for (JsonElement element : array(state.data(DATA), "conversas")) {
            JsonObject conversation = element.getAsJsonObject();
            if (!isMember(conversation, userId) || !flag(conversation, "ativo")) {
                continue;
            }
            int id = conversation.get("id").getAsInt();
            List<JsonObject> messages = messagesOf(state, id);
            long read = lastRead(state, id, userId);
            boolean approver = array(conversation, "aprovadores").contains(user.get("id"));
            int unread = 0;
            int waiting = 0;
            for (JsonObject message : messages) {
                if (message.get("id").getAsLong() > read && message.get("remetente").getAsInt() != userId) {
                    unread++;
                }
                if (approver && AWAITING_APPROVAL.equals(text(message, "statusMensagemString"))) {
                    waiting++;
                }
            }
            JsonObject last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
            JsonObject json = new JsonObject();
            json.addProperty("_id", id);
            json.addProperty("nome", text(conversation, "nome"));
            json.addProperty("criador", text(conversation, "criador"));
            json.addProperty("idCriador", conversation.get("idCriador").getAsInt());
            json.addProperty("ativo", true);
            json.addProperty("usuarioPodeInativar", conversation.get("idCriador").getAsInt() == userId);
            json.addProperty("usuarioPodeAprovarMensagens", approver);
            json.addProperty("openFotoRepresentativa", AppAndAccountRoutes.absolute(state, context, text(conversation, "foto")));
            json.addProperty("tipoConversa", text(conversation, "tipoConversa"));
            json.addProperty("totalMensagensNaoLidas", unread);
            json.addProperty("totalMensagensAguardandoAprovacao", waiting);
            json.addProperty("dataUltimaAtividade", last != null ? text(last, "data") : null);
            json.addProperty("lastMessage", last != null ? text(last, "corpo") : null);
            StringBuilder names = new StringBuilder();
            for (JsonElement member : array(conversation, "membros")) {
                JsonObject memberUser = state.userById(member.getAsString());
                if (memberUser != null) {
                    names.append(names.length() > 0 ? ", " : "").append(text(memberUser, "nome"));
                }
            }
            json.addProperty("nameMembers", names.toString());
            result.add(json);
        }
        JsonObject reply = new JsonObject();
        reply.add("conversas", result);
        return Reply.ok(reply);
    }

    /** The conversation the request names, if the user may read it; else the error to answer. */
    static Object openConversation(ServerState state, Request request, JsonObject user) {
        JsonObject conversation = find(array(state.data(DATA), "conversas"), "id", request.field("idConversa"));
        if (conversation == null || !isMember(conversation, user.get("id").getAsInt())) {
            return Reply.error("1", "Conversa não encontrada");
        }
        if (!flag(conversation, "ativo")) {
            return Reply.error("5", "Conversa encerrada");
        }
        return conversation;
    }

    static Reply messages(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        Object open = openConversation(state, request, user);
        if (open instanceof Reply) {
            return (Reply) open;
        }
        int userId = user.get("id").getAsInt();
        int conversationId = ((JsonObject) open).get("id").getAsInt();
        List<JsonObject> all = messagesOf(state, conversationId);
        int offset = intField(request, "offset", 0);
        String reference = request.field("idMensagem");
        long referenceId = reference == null ? -1 : Long.parseLong(reference);
        List<JsonObject> page = new ArrayList<>();
        if (offset == 1 && referenceId >= 0) {
            for (JsonObject message : all) {
                if (message.get("id").getAsLong() > referenceId) {
                    page.add(message);
                }
            }
        } else if (offset == 2 && referenceId >= 0) {
            List<JsonObject> older = new ArrayList<>();
            for (JsonObject message : all) {
                if (message.get("id").getAsLong() < referenceId) {
                    older.add(message);
                }
            }
            page = older.subList(Math.max(0, older.size() - CHAT_PAGE), older.size());
        } else {
            page = all.subList(Math.max(0, all.size() - CHAT_PAGE), all.size());
        }
        JsonArray result = new JsonArray();
        for (JsonObject message : page) {
            result.add(messageJson(state, message, userId));
        }
        if (offset != 2 && !all.isEmpty()) {
            // Reading the newest messages marks the conversation read for this user.
            reads(state).addProperty(conversationId + ":" + userId, all.get(all.size() - 1).get("id").getAsLong());
        }
        JsonObject reply = new JsonObject();
        reply.add("mensagens", result);
        return Reply.ok(reply);
    }

    static Reply sendChatMessage(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        Object open = openConversation(state, request, user);
        if (open instanceof Reply) {
            return (Reply) open;
        }
        String body = request.field("mensagem");
        if (body == null || body.trim().isEmpty()) {
            return Reply.error("400", "Mensagem vazia");
        }
        int userId = user.get("id").getAsInt();
        int conversationId = ((JsonObject) open).get("id").getAsInt();
        JsonObject message = new JsonObject();
        message.addProperty("id", state.nextId() + 10000);
        message.addProperty("conversa", conversationId);
        message.addProperty("remetente", userId);
        message.addProperty("corpo", body);
        message.addProperty("data", now());
        message.addProperty("status", 1);
        message.addProperty("statusMensagemString", "ENVIADA");
        message.addProperty("mensagemSistema", false);
        array(state.data(DATA), "mensagens").add(message);
        reads(state).addProperty(conversationId + ":" + userId, message.get("id").getAsLong());
        JsonArray result = new JsonArray();
        result.add(messageJson(state, message, userId));
        JsonObject reply = new JsonObject();
        reply.add("mensagens", result);
        return Reply.ok(reply);
    }

    // ---- receivers and posting ----

    static Reply classes(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        String contextId = text(user, "contexto");
        JsonArray result = new JsonArray();
        for (JsonElement element : array(state.core(), "classes")) {
            JsonObject schoolClass = element.getAsJsonObject();
            if (contextId != null && contextId.equals(text(schoolClass, "contexto"))) {
                JsonObject json = new JsonObject();
                json.addProperty("id", schoolClass.get("id").getAsInt());
                json.addProperty("nome", text(schoolClass, "nome"));
                result.add(json);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("turmas", result);
        return Reply.ok(reply);
    }

    static Reply students(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        int classId = intField(request, "idTurma", -1);
        JsonObject schoolClass = find(array(state.core(), "classes"), "id", String.valueOf(classId));
        if (schoolClass == null || !text(schoolClass, "contexto").equals(text(user, "contexto"))) {
            return Reply.error("404", "Turma não encontrada");
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : array(state.core(), "students")) {
            JsonObject student = element.getAsJsonObject();
            JsonElement idTurma = student.get("idTurma");
            if (idTurma != null && !idTurma.isJsonNull() && idTurma.getAsInt() == classId) {
                JsonObject json = new JsonObject();
                json.addProperty("id", text(student, "id").replaceAll("\\D", ""));
                json.addProperty("nome", text(student, "nome"));
                result.add(json);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("alunos", result);
        return Reply.ok(reply);
    }

    static Reply postMessage(ServerState state, Request request) throws java.text.ParseException {
        JsonObject user = state.requireUser(request);
        JsonObject permissions = user.getAsJsonObject("permissoesUsuario");
        if (permissions != null && !flag(permissions, "podeEnviarMensagens")) {
            return Reply.error("403", "Usuário sem permissão para enviar mensagens");
        }
        JsonObject body = request.json();
        String title = request.field("titulo");
        String text = request.field("corpo");
        JsonArray receivers = array(body, "destinatarios");
        if (title == null || title.trim().isEmpty() || text == null || text.trim().isEmpty() || receivers.size() == 0) {
            return Reply.error("400", "Preencha título, mensagem e destinatários");
        }
        JsonObject context = state.contextOf(user);
        long id = state.nextId();
        JsonArray attachments = new JsonArray();
        for (JsonElement element : array(body, "anexos")) {
            JsonObject attachment = element.getAsJsonObject();
            String name = "msg" + id + "-" + text(attachment, "nome");
            JsonObject file = new JsonObject();
            file.addProperty("nome", name);
            file.addProperty("conteudo", text(attachment, "conteudo"));
            array(state.data(DATA), "arquivos").add(file);
            JsonObject descriptor = new JsonObject();
            descriptor.addProperty("url", AppAndAccountRoutes.absolute(state, context, "/arquivos/" + name));
            descriptor.addProperty("nome", text(attachment, "nome"));
            descriptor.addProperty("tipo", text(attachment, "tipo"));
            attachments.add(descriptor);
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", id);
        message.addProperty("remetente", user.get("id").getAsInt());
        message.addProperty("contexto", text(user, "contexto"));
        message.addProperty("titulo", title);
        message.addProperty("corpo", text);
        message.addProperty("data", now());
        message.add("destinatarios", receivers);
        message.add("anexos", attachments);
        message.add("tipoResposta", body.get("tipoResposta"));
        message.add("diasParaResposta", body.get("diasParaResposta"));
        message.add("dataAgendamento", body.get("dataAgendamento"));
        message.add("diasParaEnvio", body.get("diasParaEnvio"));
        array(state.data(DATA), "mensagensEnviadas").add(message);
        array(state.data(FeedRoutes.DATA), "entries").add(receiversEntry(state, user, message));
        JsonObject reply = new JsonObject();
        reply.addProperty("id", id);
        return Reply.ok(reply);
    }

    /** Answer codes the feed knows, by the app's answer type (its list: none, aware, yes/no, yes/no/maybe). */
    static final String[] FEED_ANSWER_TYPES = {null, "EC", "SN", "SN"};

    /**
     * The posted message as an entry of its receivers' feeds (FeedRoutes' entries): sent to the
     * students of the receiving classes and the receiving students of the sender's school, dated
     * when it is to be sent (its schedule date, or now plus the days until sending; until then it
     * is "agendada" and no feed shows it), with the answer type and the deadline to answer.
     */
    static JsonObject receiversEntry(ServerState state, JsonObject sender, JsonObject message) throws java.text.ParseException {
        SimpleDateFormat plain = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat feed = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        java.util.Calendar when = java.util.Calendar.getInstance();
        JsonElement scheduled = message.get("dataAgendamento");
        JsonElement days = message.get("diasParaEnvio");
        boolean later = false;
        if (scheduled != null && !scheduled.isJsonNull()) {
            when.setTime(plain.parse(scheduled.getAsString()));
            later = true;
        } else if (days != null && !days.isJsonNull() && days.getAsInt() > 0) {
            when.add(java.util.Calendar.DAY_OF_YEAR, days.getAsInt());
            later = true;
        }
        JsonArray students = new JsonArray();
        for (JsonElement element : array(state.core(), "students")) {
            JsonObject student = element.getAsJsonObject();
            if (!text(sender, "contexto").equals(text(student, "contexto"))) {
                continue;
            }
            for (JsonElement receiver : array(message, "destinatarios")) {
                JsonObject to = receiver.getAsJsonObject();
                String kind = text(to, "tipo");
                String id = text(to, "id");
                boolean inClass = "TURMA".equals(kind) && student.has("idTurma") && !student.get("idTurma").isJsonNull()
                        && student.get("idTurma").getAsString().equals(id);
                boolean named = "ALUNO".equals(kind) && text(student, "id").replaceAll("\\D", "").equals(id);
                if ((inClass || named) && !students.contains(student.get("id"))) {
                    students.add(student.get("id"));
                }
            }
        }
        JsonElement type = message.get("tipoResposta");
        String answerType = type == null || type.isJsonNull() || type.getAsInt() < 0
                || type.getAsInt() >= FEED_ANSWER_TYPES.length ? null : FEED_ANSWER_TYPES[type.getAsInt()];
        JsonObject entry = new JsonObject();
        entry.addProperty("id", message.get("id").getAsLong());
        entry.add("alunos", students);
        entry.addProperty("todos", false);
        entry.addProperty("tipo", 1);
        entry.addProperty("titulo", text(message, "titulo"));
        entry.addProperty("descricao", text(message, "corpo"));
        entry.addProperty("remetente", text(sender, "nome"));
        entry.addProperty("data", feed.format(when.getTime()));
        entry.addProperty("agendada", later);
        entry.addProperty("tipoResposta", answerType);
        entry.addProperty("responder", answerType != null);
        JsonElement waiting = message.get("diasParaResposta");
        if (answerType != null && waiting != null && !waiting.isJsonNull()) {
            java.util.Calendar deadline = (java.util.Calendar) when.clone();
            deadline.add(java.util.Calendar.DAY_OF_YEAR, waiting.getAsInt());
            entry.addProperty("prazo", feed.format(deadline.getTime()).substring(0, 10) + "T23:59:59");
        }
        JsonArray files = new JsonArray();
        for (JsonElement attachment : array(message, "anexos")) {
            JsonObject file = attachment.getAsJsonObject().deepCopy();
            file.addProperty("url", "/arquivos/" + "msg" + message.get("id").getAsLong() + "-" + text(file, "nome"));
            files.add(file);
        }
        entry.add("anexos", files);
        return entry;
    }

    /** A posted message as a feed entry (FeedEntry's JSON names). */
    static JsonObject feedEntry(ServerState state, JsonObject message) {
        JsonObject sender = state.userById(text(message, "remetente"));
        JsonObject json = new JsonObject();
        json.addProperty("id", message.get("id").getAsLong());
        json.addProperty("type", 1);
        json.addProperty("title", text(message, "titulo"));
        json.addProperty("description", text(message, "corpo"));
        json.addProperty("entryDate", text(message, "data"));
        json.addProperty("sender", sender != null ? text(sender, "nome") : "");
        json.addProperty("isUnread", false);
        json.addProperty("hasAttach", array(message, "anexos").size() > 0);
        json.add("attachments", array(message, "anexos"));
        json.addProperty("typeAnswer", message.get("tipoResposta") == null || message.get("tipoResposta").isJsonNull()
                ? null : message.get("tipoResposta").getAsString());
        return json;
    }

    static Reply sentMessages(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        int userId = user.get("id").getAsInt();
        int type = intField(request, "tipo", 0);
        String before = request.field("data");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : array(state.data(DATA), "mensagensEnviadas")) {
            JsonObject message = element.getAsJsonObject();
            if (message.get("remetente").getAsInt() == userId
                    && (type != 2 || before == null || before.isEmpty() || text(message, "data").compareTo(before) < 0)) {
                mine.add(message);
            }
        }
        // Newest first; ties (same second) by id.
        mine.sort((a, b) -> {
            int byDate = text(b, "data").compareTo(text(a, "data"));
            return byDate != 0 ? byDate : Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong());
        });
        JsonArray result = new JsonArray();
        for (JsonObject message : mine.subList(0, Math.min(SENT_PAGE, mine.size()))) {
            result.add(feedEntry(state, message));
        }
        JsonObject reply = new JsonObject();
        reply.add("mensagens", result);
        return Reply.ok(reply);
    }

    // ---- documents ----

    static JsonObject documentJson(ServerState state, JsonObject context, JsonObject document) {
        JsonObject json = document.deepCopy();
        json.addProperty("urlImagem", AppAndAccountRoutes.absolute(state, context, text(document, "urlImagem")));
        return json;
    }

    static Reply folder(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        JsonObject context = state.contextOf(user);
        int folderId = intField(request, "idPasta", 0);
        int page = intField(request, "pagina", 0);
        int pageSize = Math.max(1, intField(request, "tamanhoPagina", 20));
        JsonObject folder = null;
        for (JsonElement element : array(state.data(DATA), "pastas")) {
            JsonObject candidate = element.getAsJsonObject();
            if (candidate.get("id").getAsInt() == folderId
                    && text(user, "contexto").equals(text(candidate, "contexto"))) {
                folder = candidate;
            }
        }
        if (folder == null) {
            return Reply.error("404", "Pasta não encontrada");
        }
        JsonArray items = array(folder, "itens");
        JsonArray result = new JsonArray();
        for (int i = page * pageSize; i < Math.min(items.size(), (page + 1) * pageSize); i++) {
            JsonObject document = find(array(state.data(DATA), "documentos"), "id", items.get(i).getAsString());
            if (document != null) {
                result.add(documentJson(state, context, document));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("documentos", result);
        return Reply.ok(reply);
    }

    static Reply document(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        JsonObject context = state.contextOf(user);
        String id = request.field("idDocumento");
        JsonObject blocks = state.data(DATA).getAsJsonObject("blocos");
        if (id == null || blocks == null || !blocks.has(id)) {
            return Reply.error("404", "Documento não encontrado");
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : blocks.getAsJsonArray(id)) {
            JsonObject block = element.getAsJsonObject().deepCopy();
            block.addProperty("url", AppAndAccountRoutes.absolute(state, context, text(block, "url")));
            if (block.has("anexo")) {
                JsonObject attachment = block.getAsJsonObject("anexo");
                attachment.addProperty("url", AppAndAccountRoutes.absolute(state, context, text(attachment, "url")));
            }
            result.add(block);
        }
        JsonObject reply = new JsonObject();
        reply.add("itens", result);
        return Reply.ok(reply);
    }

    // ---- files ----

    /**
     * A file the state names: an attachment of a posted message as it was sent, else the
     * placeholder of its kind (stubs/data/files); HTTP 404 for any other name.
     */
    static Reply file(ServerState state, String name) throws IOException {
        JsonObject uploaded = find(array(state.data(DATA), "arquivos"), "nome", name);
        if (uploaded != null) {
            String content = text(uploaded, "conteudo");
            return Reply.bytes(200, "application/octet-stream",
                    content == null ? new byte[0] : Base64.getDecoder().decode(content));
        }
        byte[] placeholder = state.refersTo("/arquivos/" + name)
                ? state.placeholder(name.substring(name.lastIndexOf('.') + 1)) : null;
        if (placeholder == null) {
            return Reply.text(404, "Arquivo não encontrado: " + name);
        }
        return Reply.bytes(200, URLConnection.guessContentTypeFromName(name), placeholder);
    }
}
