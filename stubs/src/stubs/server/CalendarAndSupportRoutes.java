package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stubs.server.ServerState.array;
import static stubs.server.ServerState.find;
import static stubs.server.ServerState.flag;
import static stubs.server.ServerState.text;

/**
 * The stand-in school server's calendar and support-request routes (data:
 * stubs/data/calendar-and-support.json).
 *
 * <p>Calendar: the month's events of the signed-in user (own, of the user's students, of the
 * whole school), add/edit/delete of the user's own events, one event's details. Event types come
 * with the resources (AppAndAccountRoutes, the context's "tiposEvento").
 *
 * <p>Support requests: the channels (with sub-channels), the user's requests (as requester, or as
 * an attendant of the channel), one request, its comments (all or since a date), posting a comment
 * (with an optional file, served back under /anexos/{id}/{name}), status changes (which add a system
 * comment), the channel's canned answers and new requests. Each answer is computed from the state,
 * with the flags that depend on who asks.
 */
public final class CalendarAndSupportRoutes implements RouteModule {

    static final String DATA = "calendar-and-support";
    private static final String EVENT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Override
    public String dataFile() {
        return DATA;
    }

    @Override
    public void register(Routes routes, final ServerState state) {
        placeEvents(state);
        routes.post("/api/Agenda/BuscarEventos", request -> events(state, request));
        routes.post("/api/Agenda/AdicionarEvento", request -> addEvent(state, request));
        routes.post("/api/Agenda/EditarEvento", request -> editEvent(state, request));
        routes.post("/api/Agenda/ExcluirEvento", request -> deleteEvent(state, request));
        routes.post("/api/agenda/BuscarDetalhesEvento", request -> eventDetails(state, request));

        routes.post("/api/Atendimento/BuscarCanais", request -> channels(state, request));
        routes.post("/api/Atendimento/BuscarSolicitacoes", request -> requests(state, request));
        routes.post("/api/Atendimento/BuscarSolicitacao", request -> oneRequest(state, request));
        routes.post("/api/Atendimento/BuscarComentarios", request -> comments(state, request));
        routes.post("/api/Atendimento/EnviarComentario", request -> sendComment(state, request));
        routes.post("/api/Atendimento/AlterarStatus", request -> changeStatus(state, request));
        routes.post("/api/Atendimento/BuscarRespostasPadroes", request -> commonAnswers(state, request));
        routes.post("/api/Atendimento/CriarSolicitacao", request -> createRequest(state, request));
        routes.get("/anexos/{id}/{nome}", request -> attachment(state, request));
    }

    private static JsonObject data(ServerState state) {
        return state.data(DATA);
    }

    private static String format(Date date) {
        return new SimpleDateFormat(EVENT_FORMAT, Locale.US).format(date);
    }

    private static String now() {
        return format(new Date());
    }

    /** Dates in "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null when unreadable. */
    private static Date parse(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : new String[]{EVENT_FORMAT, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format.parse(text);
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return null;
    }

    /** The seed's events are placed around the start day: "dia" days later, at "hora". */
    private static void placeEvents(ServerState state) {
        for (JsonElement element : array(data(state), "events")) {
            JsonObject event = element.getAsJsonObject();
            if (event.has("dataInicial")) {
                continue;
            }
            String[] time = text(event, "hora").split(":");
            Calendar start = Calendar.getInstance();
            start.add(Calendar.DAY_OF_MONTH, event.get("dia").getAsInt());
            start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            start.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            start.set(Calendar.SECOND, 0);
            Calendar end = (Calendar) start.clone();
            end.add(Calendar.MINUTE, event.get("duracaoMinutos").getAsInt());
            event.addProperty("dataInicial", format(start.getTime()));
            event.addProperty("dataFinal", format(end.getTime()));
            event.addProperty("dataAtualizacao", now());
        }
    }

    // ---------------------------------------------------------------- calendar

    private static JsonObject eventType(ServerState state, JsonObject user, String id) {
        if (id == null) {
            return null;
        }
        return find(array(state.contextOf(user), "tiposEvento"), "id", id);
    }

    private static List<String> students(JsonObject user) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : array(user, "alunos")) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    /** The event as the app reads it, for one student (or none). */
    private static JsonObject eventJson(ServerState state, JsonObject user, JsonObject event, String studentId) {
        JsonObject json = new JsonObject();
        json.addProperty("id", event.get("id").getAsInt());
        json.addProperty("titulo", text(event, "titulo"));
        json.addProperty("descricao", text(event, "descricao"));
        json.addProperty("local", text(event, "local"));
        json.addProperty("dataInicial", text(event, "dataInicial"));
        json.addProperty("dataFinal", text(event, "dataFinal"));
        json.addProperty("diaInteiro", flag(event, "diaInteiro"));
        json.addProperty("status", "0");
        json.addProperty("idTipoEvento", text(event, "idTipoEvento"));
        JsonObject type = eventType(state, user, text(event, "idTipoEvento"));
        json.addProperty("cor", type != null ? text(type, "cor") : null);
        json.addProperty("idAluno", studentId);
        json.addProperty("tipoResposta", text(event, "tipoResposta"));
        json.addProperty("dataAtualizacao", text(event, "dataAtualizacao"));
        json.addProperty("urlImagem", AppAndAccountRoutes.absolute(state, state.contextOf(user), text(event, "urlImagem")));
        return json;
    }

    /**
     * The calendar event a feed entry announces ("evento" in the feed's seed), in the fields of
     * the app's event model, which the feed's answer carries as they are.
     */
    static JsonObject feedEvent(ServerState state, String id) {
        JsonObject event = find(array(data(state), "events"), "id", id);
        if (event == null) {
            return null;
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        JsonObject json = new JsonObject();
        json.addProperty("id", event.get("id").getAsInt());
        json.addProperty("title", text(event, "titulo"));
        json.addProperty("description", text(event, "descricao"));
        json.addProperty("place", text(event, "local"));
        json.addProperty("initialDate", iso.format(parse(text(event, "dataInicial"))));
        json.addProperty("finalDate", iso.format(parse(text(event, "dataFinal"))));
        json.addProperty("allDay", flag(event, "diaInteiro"));
        return json;
    }

    private static boolean inPeriod(JsonObject event, Date from, Date to) {
        Date start = parse(text(event, "dataInicial"));
        Date end = parse(text(event, "dataFinal"));
        if (start == null) {
            return false;
        }
        if (end == null) {
            end = start;
        }
        return (from == null || !end.before(from)) && (to == null || !start.after(to));
    }

    static Reply events(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        Date from = parse(request.field("dataInicial"));
        Date to = parse(request.field("dataFinal"));
        if (to != null) {
            Calendar endOfDay = Calendar.getInstance();
            endOfDay.setTime(to);
            endOfDay.set(Calendar.HOUR_OF_DAY, 23);
            endOfDay.set(Calendar.MINUTE, 59);
            endOfDay.set(Calendar.SECOND, 59);
            to = endOfDay.getTime();
        }
        String onlyStudent = request.field("idAluno");
        String onlyType = request.field("idTipoEvento");
        String userId = text(user, "id");
        String contextId = text(user, "contexto");
        List<String> students = students(user);

        JsonArray mine = new JsonArray();
        JsonArray ofStudents = new JsonArray();
        JsonArray common = new JsonArray();
        for (JsonElement element : array(data(state), "events")) {
            JsonObject event = element.getAsJsonObject();
            if (!contextId.equals(text(event, "contexto")) || !inPeriod(event, from, to)
                    || (onlyType != null && !onlyType.equals(text(event, "idTipoEvento")))) {
                continue;
            }
            JsonArray invited = array(event, "alunos");
            if (userId.equals(text(event, "criador"))) {
                mine.add(eventJson(state, user, event, null));
            } else if (invited.size() > 0) {
                for (JsonElement student : invited) {
                    String id = student.getAsString();
                    if (students.contains(id) && (onlyStudent == null || onlyStudent.equals(id))) {
                        ofStudents.add(eventJson(state, user, event, id));
                    }
                }
            } else if (text(event, "criador") == null) {
                common.add(eventJson(state, user, event, null));
            }
        }
        JsonObject json = new JsonObject();
        json.add("meusEventos", mine);
        json.add("eventosAlunos", ofStudents);
        json.add("eventosGerais", common);
        json.add("agrupamento", data(state).get("agrupamento"));
        return Reply.ok(json);
    }

    private static JsonObject single(String key, JsonObject item) {
        JsonObject json = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(item);
        json.add(key, list);
        return json;
    }

    /** Reads the form into the event; an error text when a required field is wrong. */
    private static String fillEvent(ServerState state, JsonObject user, JsonObject event, Request request, boolean creating) {
        String title = request.field("titulo");
        if (title == null || title.trim().isEmpty()) {
            return "Informe o título do evento.";
        }
        Date start = parse(request.field("dataInicial"));
        Date end = parse(request.field("dataFinal"));
        if (start == null || end == null) {
            return "Informe as datas do evento.";
        }
        boolean allDay = request.json().has("diaInteiro") && request.json().get("diaInteiro").getAsBoolean();
        if (!allDay && start.after(end)) {
            return "O início do evento deve ser antes do fim.";
        }
        String typeId = request.field("idTipoEvento");
        if (creating || typeId != null) {
            JsonObject type = eventType(state, user, typeId);
            if (type == null || (creating && !flag(type, "usuarioPodeCriarAgenda"))) {
                return "Tipo de evento inválido.";
            }
            if (creating) {
                event.addProperty("idTipoEvento", typeId);
            }
        }
        event.addProperty("titulo", title.trim());
        event.addProperty("descricao", request.field("descricao"));
        event.addProperty("local", request.field("local"));
        event.addProperty("diaInteiro", allDay);
        event.addProperty("dataInicial", format(start));
        event.addProperty("dataFinal", format(end));
        event.addProperty("dataAtualizacao", now());
        return null;
    }

    static Reply addEvent(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        JsonObject event = new JsonObject();
        String error = fillEvent(state, user, event, request, true);
        if (error != null) {
            return Reply.error("2", error);
        }
        event.addProperty("id", state.nextId());
        event.addProperty("contexto", text(user, "contexto"));
        event.addProperty("criador", text(user, "id"));
        event.add("alunos", new JsonArray());
        array(data(state), "events").add(event);
        return Reply.ok(single("meusEventos", eventJson(state, user, event, null)));
    }

    /** The user's own event named by the body's "id"; null when there is none. */
    private static JsonObject ownEvent(ServerState state, JsonObject user, Request request) {
        String id = request.field("id");
        JsonObject event = id == null ? null : find(array(data(state), "events"), "id", id);
        if (event == null || !text(user, "id").equals(text(event, "criador"))) {
            return null;
        }
        return event;
    }

    static Reply editEvent(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        JsonObject event = ownEvent(state, user, request);
        if (event == null) {
            return Reply.error("3", "Evento não encontrado ou sem permissão para editar.");
        }
        JsonObject changed = event.deepCopy();
        String error = fillEvent(state, user, changed, request, false);
        if (error != null) {
            return Reply.error("2", error);
        }
        for (String key : changed.keySet()) {
            event.add(key, changed.get(key));
        }
        return Reply.ok(single("meusEventos", eventJson(state, user, event, null)));
    }

    static Reply deleteEvent(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        JsonObject event = ownEvent(state, user, request);
        if (event == null) {
            return Reply.error("3", "Evento não encontrado ou sem permissão para excluir.");
        }
        array(data(state), "events").remove(event);
        return Reply.ok(single("meusEventos", eventJson(state, user, event, null)));
    }

    static Reply eventDetails(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        String id = request.field("idEvento");
        JsonObject event = id == null ? null : find(array(data(state), "events"), "id", id);
        if (event == null || !text(user, "contexto").equals(text(event, "contexto"))) {
            return Reply.error("3", "Evento não encontrado.");
        }
        String student = null;
        for (JsonElement invited : array(event, "alunos")) {
            if (students(user).contains(invited.getAsString())) {
                student = invited.getAsString();
                break;
            }
        }
        JsonObject json = new JsonObject();
        json.add("evento", eventJson(state, user, event, student));
        return Reply.ok(json);
    }

    // ---------------------------------------------------------------- support requests

    private static List<JsonObject> allChannels(ServerState state) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : array(data(state), "channels")) {
            JsonObject channel = element.getAsJsonObject();
            result.add(channel);
            for (JsonElement child : array(channel, "channels")) {
                result.add(child.getAsJsonObject());
            }
        }
        return result;
    }

    private static JsonObject channel(ServerState state, String id) {
        for (JsonObject channel : allChannels(state)) {
            if (channel.get("id").getAsString().equals(id)) {
                return channel;
            }
        }
        return null;
    }

    private static JsonObject channelJson(JsonObject channel) {
        JsonObject json = new JsonObject();
        json.addProperty("id", channel.get("id").getAsInt());
        json.addProperty("name", text(channel, "name"));
        json.addProperty("description", text(channel, "description"));
        json.addProperty("urlImage", text(channel, "urlImage"));
        JsonArray children = new JsonArray();
        for (JsonElement child : array(channel, "channels")) {
            children.add(channelJson(child.getAsJsonObject()));
        }
        json.add("channels", children);
        return json;
    }

    static Reply channels(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        String only = request.field("idCanal");
        JsonArray list = new JsonArray();
        if (only != null) {
            JsonObject channel = channel(state, only);
            if (channel != null && text(user, "contexto").equals(text(channel, "contexto"))) {
                list.add(channelJson(channel));
            }
        } else {
            for (JsonElement element : array(data(state), "channels")) {
                JsonObject channel = element.getAsJsonObject();
                if (text(user, "contexto").equals(text(channel, "contexto"))) {
                    list.add(channelJson(channel));
                }
            }
        }
        JsonObject json = new JsonObject();
        json.add("canais", list);
        return Reply.ok(json);
    }

    private static boolean isAttendant(JsonObject channel, JsonObject user) {
        for (JsonElement e : array(channel, "atendentes")) {
            if (e.getAsString().equals(text(user, "id"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject person(ServerState state, String userId) {
        JsonObject person = userId == null ? null : state.userById(userId);
        if (person == null) {
            return null;
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", person.get("id").getAsInt());
        json.addProperty("nome", text(person, "nome"));
        json.addProperty("urlFoto", text(person, "urlImagem"));
        return json;
    }

    /** The request as the given user sees it (the flags depend on who asks). */
    private static JsonObject requestJson(ServerState state, JsonObject user, JsonObject request) {
        JsonObject channel = channel(state, request.get("idCanal").getAsString());
        boolean requester = text(user, "id").equals(text(request, "solicitante"));
        boolean attendant = channel != null && isAttendant(channel, user);
        String status = text(request, "status");
        boolean open = "AGUARDANDO".equals(status) || "EM_ATENDIMENTO".equals(status);

        JsonObject json = new JsonObject();
        json.addProperty("id", request.get("id").getAsInt());
        json.addProperty("descricao", text(request, "descricao"));
        json.addProperty("dataCriacao", text(request, "dataCriacao"));
        json.addProperty("dataUltimaAlteracao", text(request, "dataUltimaAlteracao"));
        json.add("solicitante", orNull(person(state, text(request, "solicitante"))));
        json.add("atendente", orNull(person(state, text(request, "idAtendente"))));
        JsonObject student = find(array(state.core(), "students"), "id", text(request, "idCliente"));
        if (student != null) {
            JsonObject client = new JsonObject();
            client.addProperty("id", text(student, "id"));
            client.addProperty("nome", text(student, "nome"));
            client.addProperty("urlFoto", text(student, "urlFoto"));
            json.add("cliente", client);
            JsonObject team = find(array(state.core(), "classes"), "id", text(student, "idTurma"));
            if (team != null) {
                JsonObject turma = new JsonObject();
                turma.addProperty("id", team.get("id").getAsInt());
                turma.addProperty("nome", text(team, "nome"));
                turma.addProperty("serie", text(team, "serie"));
                json.add("turma", turma);
            }
        }
        if (channel != null) {
            JsonObject canal = channelJson(channel);
            canal.remove("channels");
            json.add("canal", canal);
        }
        json.addProperty("status", status);
        json.addProperty("usuarioSolicitante", requester);
        json.addProperty("usuarioPodeAtender", attendant && open);
        json.addProperty("podeSerCanceladaPeloSolicitante", requester && "AGUARDANDO".equals(status));
        json.addProperty("permiteComentariosPeloSolicitante", requester && open);
        json.addProperty("existemRespostasPadroes", channel != null && array(channel, "respostas").size() > 0);
        json.addProperty("usarSomenteRespostasPadroes", channel != null && flag(channel, "somenteRespostasPadroes"));
        json.addProperty("souAtendente", attendant);
        json.addProperty("urlAnexo", text(request, "urlAnexo"));
        json.addProperty("incrementarBadge", flag(request, "incrementarBadge"));
        if (request.has("idMensagem") && !request.get("idMensagem").isJsonNull()) {
            json.addProperty("idMensagem", request.get("idMensagem").getAsInt());
        }
        if (text(request, "idAtendente") != null) {
            json.addProperty("idAtendente", Integer.parseInt(text(request, "idAtendente")));
        }
        return json;
    }

    private static JsonElement orNull(JsonObject object) {
        return object == null ? JsonNull.INSTANCE : object;
    }

    private static boolean canSee(ServerState state, JsonObject user, JsonObject request) {
        if (text(user, "id").equals(text(request, "solicitante"))) {
            return true;
        }
        JsonObject channel = channel(state, request.get("idCanal").getAsString());
        return channel != null && isAttendant(channel, user);
    }

    /** The request of the body's "idSolicitacao" when the user may see it; null otherwise. */
    private static JsonObject visibleRequest(ServerState state, JsonObject user, Request request) {
        String id = request.field("idSolicitacao");
        JsonObject found = id == null ? null : find(array(data(state), "requests"), "id", id);
        return found != null && canSee(state, user, found) ? found : null;
    }

    static Reply requests(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        JsonArray list = new JsonArray();
        for (JsonElement element : array(data(state), "requests")) {
            JsonObject item = element.getAsJsonObject();
            if (canSee(state, user, item)) {
                list.add(requestJson(state, user, item));
            }
        }
        JsonObject json = new JsonObject();
        json.add("solicitacoes", list);
        return Reply.ok(json);
    }

    /** Whether the user opened a support request from the feed entry (the request's "idMensagem"). */
    static boolean openedFrom(ServerState state, JsonObject user, int entryId) {
        for (JsonElement element : array(data(state), "requests")) {
            JsonObject request = element.getAsJsonObject();
            if (text(user, "id").equals(text(request, "solicitante"))
                    && String.valueOf(entryId).equals(text(request, "idMensagem"))) {
                return true;
            }
        }
        return false;
    }

    static Reply oneRequest(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        JsonObject found = visibleRequest(state, user, request);
        if (found == null) {
            return Reply.error("3", "Solicitação não encontrada.");
        }
        return Reply.ok(single("solicitacoes", requestJson(state, user, found)));
    }

    private static JsonObject commentJson(ServerState state, JsonObject user, JsonObject comment) {
        JsonObject json = new JsonObject();
        json.addProperty("id", comment.get("id").getAsInt());
        json.addProperty("idRequisicao", comment.get("idRequisicao").getAsInt());
        json.addProperty("texto", text(comment, "texto"));
        json.addProperty("tipo", text(comment, "tipo"));
        json.addProperty("usuarioCriouComentario", text(user, "id").equals(text(comment, "autor")));
        json.addProperty("dataCriacao", text(comment, "dataCriacao"));
        json.addProperty("urlAnexo", text(comment, "urlAnexo"));
        json.add("usuario", orNull(person(state, text(comment, "autor"))));
        return json;
    }

    static Reply comments(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        JsonObject found = visibleRequest(state, user, request);
        if (found == null) {
            return Reply.error("3", "Solicitação não encontrada.");
        }
        Date since = parse(request.field("dataInicial"));
        JsonArray list = new JsonArray();
        for (JsonElement element : array(data(state), "comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (comment.get("idRequisicao").getAsString().equals(found.get("id").getAsString())) {
                Date created = parse(text(comment, "dataCriacao"));
                if (since == null || (created != null && !created.before(since))) {
                    list.add(commentJson(state, user, comment));
                }
            }
        }
        JsonObject json = new JsonObject();
        json.add("comentarios", list);
        return Reply.ok(json);
    }

    /** Stores the body's "anexo" ({nome, tipo, conteudo base64}); its URL, or null without one. */
    private static String storeAttachment(ServerState state, Request request) {
        JsonElement file = request.json().get("anexo");
        if (file == null || !file.isJsonObject()) {
            return null;
        }
        JsonObject stored = file.getAsJsonObject().deepCopy();
        stored.addProperty("id", state.nextId());
        array(data(state), "attachments").add(stored);
        String name = text(stored, "nome") == null ? "anexo" : text(stored, "nome").replaceAll("[^A-Za-z0-9._-]", "_");
        return state.baseUrl() + "/anexos/" + stored.get("id").getAsLong() + "/" + name;
    }

    private static JsonObject addComment(ServerState state, JsonObject target, String authorId, String type,
                                         String text, String attachmentUrl) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", state.nextId());
        comment.addProperty("idRequisicao", target.get("id").getAsInt());
        comment.addProperty("autor", authorId);
        comment.addProperty("tipo", type);
        comment.addProperty("texto", text);
        comment.addProperty("dataCriacao", now());
        comment.addProperty("urlAnexo", attachmentUrl);
        array(data(state), "comments").add(comment);
        target.addProperty("dataUltimaAlteracao", now());
        return comment;
    }

    static Reply sendComment(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        JsonObject found = visibleRequest(state, user, request);
        if (found == null) {
            return Reply.error("3", "Solicitação não encontrada.");
        }
        String status = text(found, "status");
        if (!"AGUARDANDO".equals(status) && !"EM_ATENDIMENTO".equals(status)) {
            return Reply.error("2", "A solicitação está encerrada.");
        }
        String text = request.field("texto");
        if (text == null || text.trim().isEmpty()) {
            return Reply.error("2", "Escreva o comentário.");
        }
        JsonObject comment = addComment(state, found, text(user, "id"), "USUARIO", text.trim(),
                storeAttachment(state, request));
        JsonObject json = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(commentJson(state, user, comment));
        json.add("comentarios", list);
        return Reply.ok(json);
    }

    private static String statusText(String status) {
        switch (status) {
            case "CONCLUIDA":
                return "Solicitação concluída.";
            case "CANCELADA":
                return "Solicitação cancelada.";
            case "EM_ATENDIMENTO":
                return "Solicitação em atendimento.";
            default:
                return "Solicitação aguardando atendimento.";
        }
    }

    static Reply changeStatus(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        JsonObject found = visibleRequest(state, user, request);
        if (found == null) {
            return Reply.error("3", "Solicitação não encontrada.");
        }
        String status = request.field("status");
        String current = text(found, "status");
        boolean requester = text(user, "id").equals(text(found, "solicitante"));
        JsonObject channel = channel(state, found.get("idCanal").getAsString());
        boolean attendant = channel != null && isAttendant(channel, user);
        boolean allowed;
        if ("CANCELADA".equals(status)) {
            allowed = requester && "AGUARDANDO".equals(current);
        } else if ("CONCLUIDA".equals(status) || "EM_ATENDIMENTO".equals(status)) {
            allowed = attendant && ("AGUARDANDO".equals(current) || "EM_ATENDIMENTO".equals(current));
        } else {
            allowed = false;
        }
        if (!allowed) {
            return Reply.error("2", "Não é possível mudar a situação desta solicitação.");
        }
        String text = request.field("texto");
        if (text != null && !text.trim().isEmpty()) {
            addComment(state, found, text(user, "id"), "USUARIO", text.trim(), storeAttachment(state, request));
        }
        found.addProperty("status", status);
        if (attendant) {
            found.addProperty("idAtendente", text(user, "id"));
        }
        addComment(state, found, null, "SISTEMA", statusText(status), null);
        return Reply.ok(single("solicitacoes", requestJson(state, user, found)));
    }

    static Reply commonAnswers(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        JsonObject found = visibleRequest(state, user, request);
        if (found == null) {
            return Reply.error("3", "Solicitação não encontrada.");
        }
        JsonObject channel = channel(state, found.get("idCanal").getAsString());
        JsonObject json = new JsonObject();
        json.add("respostas", channel == null ? new JsonArray() : array(channel, "respostas").deepCopy());
        return Reply.ok(json);
    }

    static Reply createRequest(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        String channelId = request.field("idCanal");
        JsonObject channel = channelId == null ? null : channel(state, channelId);
        if (channel == null || !text(user, "contexto").equals(text(channel, "contexto"))) {
            return Reply.error("2", "Canal de atendimento inválido.");
        }
        String student = request.field("idCliente");
        if (student == null || !students(user).contains(student)) {
            return Reply.error("2", "Escolha um aluno.");
        }
        String description = request.field("descricao");
        if (description == null || description.trim().isEmpty()) {
            return Reply.error("2", "Descreva a solicitação.");
        }
        JsonObject created = new JsonObject();
        created.addProperty("id", state.nextId());
        created.addProperty("idCanal", channel.get("id").getAsInt());
        created.addProperty("solicitante", text(user, "id"));
        created.addProperty("idCliente", student);
        created.addProperty("descricao", description.trim());
        created.addProperty("status", "AGUARDANDO");
        created.addProperty("dataCriacao", now());
        created.addProperty("dataUltimaAlteracao", now());
        String message = request.field("idMensagem");
        if (message != null) {
            created.addProperty("idMensagem", Integer.parseInt(message));
        }
        created.addProperty("urlAnexo", storeAttachment(state, request));
        array(data(state), "requests").add(created);
        return Reply.ok(single("solicitacoes", requestJson(state, user, created)));
    }

    static Reply attachment(ServerState state, Request request) {
        JsonObject stored = find(array(data(state), "attachments"), "id", request.pathParam("id"));
        if (stored == null) {
            return Reply.text(404, "not found");
        }
        String type = text(stored, "tipo") != null ? text(stored, "tipo") : "application/octet-stream";
        return Reply.bytes(200, type, Base64.getDecoder().decode(text(stored, "conteudo")));
    }
}
