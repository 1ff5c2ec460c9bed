package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubs.server.ServerState.array;
import static stubs.server.ServerState.flag;
import static stubs.server.ServerState.text;

/**
 * The stand-in school server's feed routes (data: stubs/data/feed.json): the school's feed (a
 * page per request, newest first, one copy per student of the user an entry was sent to; entries
 * sent to everyone once), one entry, the feed search, the user's interactions with an entry (read,
 * like, mark, archive), the answers to entries and events, and the pending items (entries still
 * waiting for the user's answer). Every answer is computed from the entries and what the users did
 * to them.
 */
public final class FeedRoutes implements RouteModule {

    static final String DATA = "feed";
    /** Entries per feed page. */
    static final int PAGE = 10;

    /** The app's message types (app.media.MessageType): name to type id. */
    static final Map<String, Integer> TYPE_IDS = new HashMap<>();

    static {
        TYPE_IDS.put("COMUNICADO", 5);
        TYPE_IDS.put("ENQUETE", 28);
        TYPE_IDS.put("FOTO", 3);
        TYPE_IDS.put("NOTICIA", 18);
        TYPE_IDS.put("OCORRENCIA", 19);
        TYPE_IDS.put("PORTIFOLIO", 20);
        TYPE_IDS.put("VIDEO", 29);
        TYPE_IDS.put("ENTRADA", 21);
        TYPE_IDS.put("SAIDA", 22);
        TYPE_IDS.put("REL_DIARIO", 16);
        TYPE_IDS.put("REL_DIARIO_MASC", 17);
        TYPE_IDS.put("DEVER_CASA", 25);
        TYPE_IDS.put("MATERIA_LECIONADA", 26);
    }

    @Override
    public String dataFile() {
        return DATA;
    }

    @Override
    public void register(Routes routes, final ServerState state) {
        routes.post("/api/comunicacao/recuperar-mensagens/v1", request -> feedPage(state, request));
        routes.post("/api/comunicacao/recuperar-mensagem/v1", request -> oneEntry(state, request));
        routes.post("/api/comunicacao/pesquisar-mensagens/v1", request -> search(state, request));
        routes.post("/api/comunicacao/interacao-mensagem/v1", request -> interaction(state, request));
        routes.post("/api/comunicacao/BuscarStatusMensagem", request -> entryStatus(state, request));
        routes.post("/api/comunicacao/AtualizarStatusMensagem", request -> updateEntryStatus(state, request));
        routes.post("/api/agenda/BuscarStatusEvento", request -> eventStatus(state, request));
        routes.post("/api/agenda/AtualizarStatusEvento", request -> updateEventStatus(state, request));
        routes.post("/api/Agenda/Pendencias/v2", request -> pendencies(state, request));
    }

    // ---- helpers ----

    static JsonObject data(ServerState state) {
        return state.data(DATA);
    }

    static JsonObject map(ServerState state, String name) {
        JsonObject data = data(state);
        if (!data.has(name) || !data.get(name).isJsonObject()) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    static String userId(JsonObject user) {
        return text(user, "id");
    }

    static List<String> studentsOf(JsonObject user) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : array(user, "alunos")) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    /** The user's state of an entry: lida, marcada, arquivada, curtida. */
    static JsonObject interactionsOf(ServerState state, int entryId, JsonObject user) {
        JsonObject all = map(state, "interactions");
        String key = entryId + ":" + userId(user);
        if (!all.has(key)) {
            all.add(key, new JsonObject());
        }
        return all.getAsJsonObject(key);
    }

    static String answerOf(ServerState state, String mapName, int id, JsonObject user) {
        JsonElement answer = map(state, mapName).get(id + ":" + userId(user));
        return answer == null || answer.isJsonNull() ? null : answer.getAsString();
    }

    static JsonObject entry(ServerState state, int id) {
        for (JsonElement element : array(data(state), "entries")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The students of the user an entry was sent to; a list with null for an entry sent to everyone. */
    static List<String> recipients(JsonObject entry, JsonObject user) {
        List<String> result = new ArrayList<>();
        if (flag(entry, "todos")) {
            result.add(null);
            return result;
        }
        List<String> mine = studentsOf(user);
        for (JsonElement id : array(entry, "alunos")) {
            if (mine.contains(id.getAsString())) {
                result.add(id.getAsString());
            }
        }
        return result;
    }

    /** The user's entries, one copy per student, newest first. */
    static List<JsonObject> feedOf(ServerState state, JsonObject user, String studentId) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement element : array(data(state), "entries")) {
            JsonObject entry = element.getAsJsonObject();
            if (flag(entry, "agendada") && text(entry, "data").compareTo(
                    new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US).format(new java.util.Date())) > 0) {
                continue; // a posted message scheduled for later (MessagesAndDocumentsRoutes) shows from its date on
            }
            for (String student : recipients(entry, user)) {
                if (studentId == null || student == null || studentId.equals(student)) {
                    entries.add(entryJson(state, entry, student, user));
                }
            }
        }
        entries.sort((a, b) -> text(b, "entryDate").compareTo(text(a, "entryDate")));
        return entries;
    }

    static String absolute(ServerState state, String url) {
        if (url == null || url.startsWith("http")) {
            return url;
        }
        return state.baseUrl() + url;
    }

    static JsonObject file(ServerState state, JsonObject file) {
        JsonObject copy = file.deepCopy();
        copy.addProperty("url", absolute(state, text(file, "url")));
        return copy;
    }

    /** The entry as the app's FeedEntry reads it, with the user's state. */
    static JsonObject entryJson(ServerState state, JsonObject entry, String student, JsonObject user) {
        int id = entry.get("id").getAsInt();
        JsonObject mine = interactionsOf(state, id, user);
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("idStudent", student);
        json.addProperty("type", entry.get("tipo").getAsInt());
        json.addProperty("title", text(entry, "titulo"));
        json.addProperty("description", text(entry, "descricao"));
        json.addProperty("htmlDescription", text(entry, "html"));
        json.addProperty("imageUrl", absolute(state, text(entry, "imagem")));
        json.addProperty("entryDate", text(entry, "data"));
        json.addProperty("sender", text(entry, "remetente"));
        json.addProperty("isUnread", !flag(mine, "lida"));
        json.addProperty("isMarked", flag(mine, "marcada"));
        json.addProperty("isFiled", flag(mine, "arquivada"));
        JsonArray attachments = new JsonArray();
        for (JsonElement file : array(entry, "anexos")) {
            attachments.add(file(state, file.getAsJsonObject()));
        }
        json.add("attachments", attachments);
        json.addProperty("hasAttach", attachments.size() > 0);
        JsonArray links = new JsonArray();
        for (JsonElement link : array(entry, "links")) {
            links.add(link.getAsJsonObject().deepCopy());
        }
        json.add("links", links);
        if (entry.has("evento")) {
            json.add("event", CalendarAndSupportRoutes.feedEvent(state, text(entry, "evento")));
        }
        if (entry.has("video")) {
            json.add("video", file(state, entry.getAsJsonObject("video")));
        }
        json.addProperty("approved", !flag(entry, "excluida"));
        json.addProperty("typeAnswer", text(entry, "tipoResposta"));
        json.addProperty("answer", answerOf(state, "answers", id, user));
        JsonObject interactions = new JsonObject();
        interactions.addProperty("allowLikeMessage", flag(entry, "curtir"));
        interactions.addProperty("allowAnswerMessage", flag(entry, "responder"));
        interactions.addProperty("sentLike", flag(mine, "curtida"));
        interactions.addProperty("sentReply", CalendarAndSupportRoutes.openedFrom(state, user, id));
        interactions.addProperty("answerBtnMessage", text(entry, "textoResposta"));
        if (entry.has("canal")) {
            interactions.addProperty("idSupportChannel", entry.get("canal").getAsInt());
        }
        json.add("interactions", interactions);
        return json;
    }

    static int intField(Request request, String name, int fallback) {
        String value = request.field(name);
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static JsonObject withData(List<JsonObject> entries) {
        JsonArray data = new JsonArray();
        for (JsonObject entry : entries) {
            data.add(entry);
        }
        JsonObject json = new JsonObject();
        json.addProperty("status", "OK");
        json.add("data", data);
        return json;
    }

    // ---- feed ----

    static Reply feedPage(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        int page = Math.max(1, intField(request, "pagina", 1));
        List<JsonObject> all = feedOf(state, user, request.field("idAluno"));
        int from = Math.min((page - 1) * PAGE, all.size());
        int to = Math.min(from + PAGE, all.size());
        return Reply.ok(withData(all.subList(from, to)));
    }

    static Reply oneEntry(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        JsonObject entry = entry(state, intField(request, "id", -1));
        List<String> students = entry == null ? new ArrayList<String>() : recipients(entry, user);
        if (students.isEmpty()) {
            return Reply.error("2", "Mensagem não encontrada.");
        }
        List<JsonObject> result = new ArrayList<>();
        result.add(entryJson(state, entry, students.get(0), user));
        return Reply.ok(withData(result));
    }

    /** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-ddTHH:mm:ss" as the entries' form, or null. */
    static String entryDate(String date) {
        return date == null || date.trim().isEmpty() ? null : date.trim().replace(' ', 'T');
    }

    static Reply search(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        JsonObject body = request.json();
        String keyword = text(body, "keyword");
        String query = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        String start = entryDate(text(body, "startDate"));
        String end = entryDate(text(body, "endDate"));
        List<Integer> types = new ArrayList<>();
        for (JsonElement name : array(body, "keywords")) {
            Integer type = TYPE_IDS.get(name.getAsString());
            if (type != null) {
                types.add(type);
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject entry : feedOf(state, user, null)) {
            String date = text(entry, "entryDate");
            if (start != null && date.compareTo(start) < 0 || end != null && date.compareTo(end) > 0) {
                continue;
            }
            if (!types.isEmpty() && !types.contains(entry.get("type").getAsInt())) {
                continue;
            }
            String title = String.valueOf(text(entry, "title")).toLowerCase(Locale.ROOT);
            String description = String.valueOf(text(entry, "description")).toLowerCase(Locale.ROOT);
            if (!query.isEmpty() && !title.contains(query) && !description.contains(query)) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String field : new String[]{"id", "idStudent", "type", "title", "description", "imageUrl",
                    "sender", "isUnread", "isMarked", "isFiled", "hasAttach"}) {
                if (entry.has(field)) {
                    item.add(field, entry.get(field));
                }
            }
            item.addProperty("date", date);
            items.add(item);
        }
        JsonObject json = new JsonObject();
        json.addProperty("status", "OK");
        json.add("items", items);
        return Reply.ok(json);
    }

    /** acao: LER, CURTIR, MARCAR or ARQUIVAR; valor: on or off. */
    static Reply interaction(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        int id = intField(request, "id", -1);
        JsonObject entry = entry(state, id);
        if (entry == null || recipients(entry, user).isEmpty()) {
            return Reply.error("2", "Mensagem não encontrada.");
        }
        String action = String.valueOf(request.field("acao"));
        boolean value = !"false".equalsIgnoreCase(String.valueOf(request.field("valor")));
        String flag;
        switch (action) {
            case "LER":
                flag = "lida";
                break;
            case "CURTIR":
                if (!flag(entry, "curtir")) {
                    return Reply.error("1", "Esta mensagem não aceita curtidas.");
                }
                flag = "curtida";
                break;
            case "MARCAR":
                flag = "marcada";
                break;
            case "ARQUIVAR":
                flag = "arquivada";
                break;
            default:
                return Reply.error("2", "Ação desconhecida: " + action);
        }
        interactionsOf(state, id, user).addProperty(flag, value);
        return Reply.okMessage("OK");
    }

    // ---- answers ----

    static Reply entryStatus(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        int id = intField(request, "idMensagem", -1);
        if (entry(state, id) == null) {
            return Reply.error("2", "Mensagem não encontrada.");
        }
        JsonObject json = new JsonObject();
        json.addProperty("status", "OK");
        json.addProperty("resposta", answerOf(state, "answers", id, user));
        return Reply.ok(json);
    }

    static Reply updateEntryStatus(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        int id = intField(request, "idMensagem", -1);
        JsonObject entry = entry(state, id);
        if (entry == null || recipients(entry, user).isEmpty()) {
            return Reply.error("2", "Mensagem não encontrada.");
        }
        String answer = request.field("resposta");
        if (!validAnswer(text(entry, "tipoResposta"), answer)) {
            return Reply.error("2", "Resposta inválida.");
        }
        map(state, "answers").addProperty(id + ":" + userId(user), answer);
        return Reply.okMessage("Resposta registrada.");
    }

    static boolean validAnswer(String type, String answer) {
        if ("SN".equals(type)) {
            return "S".equals(answer) || "N".equals(answer) || "T".equals(answer);
        }
        if ("EC".equals(type)) {
            return "EC".equals(answer);
        }
        return false;
    }

    static Reply eventStatus(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        int id = intField(request, "idEvento", -1);
        JsonObject json = new JsonObject();
        json.addProperty("status", "OK");
        json.addProperty("resposta", answerOf(state, "eventAnswers", id, user));
        return Reply.ok(json);
    }

    static Reply updateEventStatus(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        int id = intField(request, "idEvento", -1);
        String answer = request.field("resposta");
        if (id < 0 || !validAnswer("SN", answer) && !"EC".equals(answer)) {
            return Reply.error("2", "Resposta inválida.");
        }
        map(state, "eventAnswers").addProperty(id + ":" + userId(user), answer);
        return Reply.okMessage("Resposta registrada.");
    }

    // ---- pending items ----

    /**
     * The user's entries that ask for an answer: PENDENTE while unanswered, FINALIZADA once
     * answered, EXCLUIDA when the school withdrew them.
     */
    static Reply pendencies(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        JsonArray list = new JsonArray();
        for (JsonElement element : array(data(state), "entries")) {
            JsonObject entry = element.getAsJsonObject();
            String type = text(entry, "tipoResposta");
            List<String> students = recipients(entry, user);
            if (!("SN".equals(type) || "EC".equals(type)) || students.isEmpty()) {
                continue;
            }
            int id = entry.get("id").getAsInt();
            String status = flag(entry, "excluida") ? "EXCLUIDA"
                    : answerOf(state, "answers", id, user) != null ? "FINALIZADA" : "PENDENTE";
            JsonObject row = new JsonObject();
            row.addProperty("tipo", "COMUNICACAO");
            row.addProperty("status", status);
            row.addProperty("data", text(entry, "prazo"));
            row.add("item", entryJson(state, entry, students.get(0), user));
            list.add(row);
        }
        JsonObject json = new JsonObject();
        json.addProperty("status", "OK");
        json.addProperty("dataSincronizacao", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date()));
        json.add("pendencias", list);
        return Reply.ok(json);
    }
}
