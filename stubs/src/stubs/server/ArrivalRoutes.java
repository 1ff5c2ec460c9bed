package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stubs.server.ServerState.array;
import static stubs.server.ServerState.find;
import static stubs.server.ServerState.text;

/**
 * The stand-in school server's arrival routes (data: stubs/data/arrival.json): "I'm arriving"
 * (the user's entrances and students, starting a trip, sending positions with the distance computed from the entrance's
 * coordinates, cancelling), the gate staff's queues (given the "timestamp" of an earlier answer,
 * only the notices that arrived since: the gate's background poll) and their actions on a notice,
 * and the pick-up permissions (list, person by CPF, create, revoke). Everything is computed from the
 * state: a trip started by a parent shows in the queue of the entrance's staff, and a notice the
 * staff ends is reported back to the parent's next position.
 */
public final class ArrivalRoutes implements RouteModule {

    static final String DATA = "arrival";
    static final String BASE = "/api/v1/estou-chegando";

    @Override
    public String dataFile() {
        return DATA;
    }

    @Override
    public void register(Routes routes, final ServerState state) {
        routes.post(BASE + "/recuperar-portarias", request -> entrancesOfUser(state, request));
        routes.post(BASE + "/iniciar", request -> start(state, request));
        routes.post(BASE + "/atualizar-posicao", request -> position(state, request));
        routes.post(BASE + "/recuperar-filas", request -> queues(state, request));
        routes.post(BASE + "/enviar-notificacao", request -> action(state, request));
        routes.post(BASE + "/autorizacoes", request -> permissions(state, request));
        routes.post(BASE + "/buscar-pessoa", request -> person(state, request));
        routes.post(BASE + "/criar-autorizacao", request -> createPermission(state, request));
        routes.post(BASE + "/revogar-autorizacao", request -> revokePermission(state, request));
    }

    // ---- helpers ----

    private static JsonObject data(ServerState state) {
        return state.data(DATA);
    }

    private static final String STAMP = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    private static String now() {
        return new SimpleDateFormat(STAMP, Locale.US).format(new Date());
    }

    /** The time of an answer's "timestamp" (0 when absent or not one of ours). */
    private static long since(String timestamp) {
        try {
            return timestamp == null ? 0L : new SimpleDateFormat(STAMP, Locale.US).parse(timestamp).getTime();
        } catch (java.text.ParseException e) {
            return 0L;
        }
    }

    private static boolean listed(JsonObject object, String field, String value) {
        for (JsonElement e : array(object, field)) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> userStudents(JsonObject user) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : array(user, "alunos")) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    /** The entrances a student may be picked up at: "studentEntrances" holds one id or a list. */
    private static List<String> entrancesOf(ServerState state, String studentId) {
        List<String> ids = new ArrayList<>();
        JsonElement value = studentId == null ? null : data(state).getAsJsonObject("studentEntrances").get(studentId);
        if (value != null && value.isJsonArray()) {
            for (JsonElement e : value.getAsJsonArray()) {
                ids.add(e.getAsString());
            }
        } else if (value != null && !value.isJsonNull()) {
            ids.add(value.getAsString());
        }
        return ids;
    }

    private static JsonObject entrance(ServerState state, String id) {
        return find(array(data(state), "entrances"), "id", id);
    }

    private static boolean canManage(JsonObject entrance, JsonObject user) {
        return listed(entrance, "gerentes", text(user, "id"));
    }

    private static boolean canSee(JsonObject entrance, JsonObject user) {
        return canManage(entrance, user) || listed(entrance, "visualizadores", text(user, "id"));
    }

    /** Great-circle distance in meters. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000d;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The entrance as the app reads it, with the user's rights and, optionally, its notices. */
    private static JsonObject entranceJson(ServerState state, JsonObject entrance, JsonObject user, boolean withNotices) {
        return entranceJson(state, entrance, user, withNotices, 0L);
    }

    /** With notices, only those created after the given time (0: all). */
    private static JsonObject entranceJson(ServerState state, JsonObject entrance, JsonObject user, boolean withNotices, long after) {
        JsonObject json = new JsonObject();
        for (String field : new String[]{"id", "nome", "latitude", "longitude", "raioCercaVirtual",
                "distanciaNotificacao", "horarioFinal", "unidade"}) {
            json.add(field, entrance.get(field));
        }
        json.addProperty("podeGerenciar", user != null && canManage(entrance, user));
        json.addProperty("podeVisualizar", user != null && canSee(entrance, user));
        if (withNotices) {
            JsonArray notices = new JsonArray();
            for (JsonElement e : array(data(state), "notifications")) {
                JsonElement created = e.getAsJsonObject().get("criadoEm");
                if (text(e.getAsJsonObject(), "idEntrada").equals(text(entrance, "id"))
                        && (created == null || created.getAsLong() > after)) {
                    notices.add(noticeJson(e.getAsJsonObject(), user));
                }
            }
            json.add("notificacoes", notices);
        }
        return json;
    }

    private static JsonObject studentJson(ServerState state, String studentId) {
        JsonObject student = find(array(state.core(), "students"), "id", studentId);
        JsonObject json = new JsonObject();
        json.addProperty("id", studentId);
        if (student != null) {
            json.add("nome", student.get("nome"));
            json.add("nomeAbreviado", student.get("nomeAbreviado"));
            json.add("urlFoto", student.get("urlFoto"));
            json.add("nomeTurma", student.get("turma"));
            json.add("nomeSerie", student.get("serie"));
        }
        return json;
    }

    private static JsonObject personJson(JsonObject person) {
        JsonObject json = new JsonObject();
        json.add("id", person.get("id"));
        json.add("nome", person.get("nome"));
        json.add("cpf", person.get("cpf"));
        json.add("urlFoto", person.get("urlFoto") == null ? JsonNull.INSTANCE : person.get("urlFoto"));
        return json;
    }

    /** The people allowed to pick the student up. */
    private static JsonArray authorizedOf(ServerState state, String studentId) {
        JsonArray result = new JsonArray();
        for (JsonElement e : array(data(state), "permissions")) {
            JsonObject permission = e.getAsJsonObject();
            if (studentId != null && studentId.equals(text(permission, "aluno"))) {
                JsonObject person = find(array(data(state), "people"), "id", text(permission, "pessoa"));
                if (person != null) {
                    result.add(personJson(person));
                }
            }
        }
        return result;
    }

    /** A stored notice as the app reads it (proprioUsuario relative to the asking user). */
    private static JsonObject noticeJson(JsonObject notice, JsonObject user) {
        JsonObject json = notice.deepCopy();
        json.remove("remetente");
        json.remove("criadoEm");
        json.addProperty("proprioUsuario", user != null && text(user, "id").equals(text(notice, "remetente")));
        return json;
    }

    private static Double number(Request request, String field) {
        JsonElement v = request.json().get(field);
        return v == null || v.isJsonNull() ? null : v.getAsDouble();
    }

    // ---- "I'm arriving" ----

    private static Reply entrancesOfUser(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        JsonArray entrances = new JsonArray();
        for (JsonElement e : array(data(state), "entrances")) {
            JsonObject entrance = e.getAsJsonObject();
            if (text(entrance, "contexto").equals(text(user, "contexto"))) {
                entrances.add(entranceJson(state, entrance, user, false));
            }
        }
        JsonArray clients = new JsonArray();
        List<String> students = userStudents(user);
        for (String studentId : students) {
            for (String entranceId : entrancesOf(state, studentId)) {
                JsonObject client = studentJson(state, studentId);
                client.add("entrada", entranceJson(state, entrance(state, entranceId), user, false));
                clients.add(client);
            }
        }
        JsonArray notices = new JsonArray();
        for (JsonElement e : array(data(state), "notifications")) {
            JsonObject notice = e.getAsJsonObject();
            if ("EM_ANDAMENTO".equals(text(notice, "status")) && text(user, "id").equals(text(notice, "remetente"))) {
                notices.add(noticeJson(notice, user));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("entradas", entrances);
        answer.add("alunos", clients);
        answer.add("notificacoes", notices);
        answer.addProperty("timestamp", now());
        return Reply.ok(answer);
    }

    private static Reply start(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        Double lat = number(request, "latitude");
        Double lng = number(request, "longitude");
        boolean arrived = request.json().has("jaChegou") && !request.json().get("jaChegou").isJsonNull()
                && request.json().get("jaChegou").getAsBoolean();
        List<String> students = userStudents(user);
        JsonArray created = new JsonArray();
        Double nearest = null;

        List<String> chosen = new ArrayList<>();
        for (JsonElement e : array(request.json(), "idsEntradas")) {
            chosen.add(e.getAsString());
        }
        List<String[]> picks = new ArrayList<>(); // {entranceId, studentId or null}
        for (JsonElement e : array(request.json(), "idsAlunos")) {
            String studentId = e.getAsString();
            if (!students.contains(studentId)) {
                return Reply.error("1", "Aluno não pertence ao usuário");
            }
            // One notice per student: at the first of its entrances that was chosen, else its first.
            String pickedEntrance = null;
            for (String entranceId : entrancesOf(state, studentId)) {
                if (pickedEntrance == null || (chosen.contains(entranceId) && !chosen.contains(pickedEntrance))) {
                    pickedEntrance = entranceId;
                }
            }
            if (pickedEntrance != null) picks.add(new String[]{pickedEntrance, studentId});
        }
        if (picks.isEmpty()) {
            for (String entranceId : chosen) {
                picks.add(new String[]{entranceId, null});
            }
        }
        if (picks.isEmpty()) {
            return Reply.error("2", "Escolha ao menos um aluno ou portaria");
        }
        for (String[] pick : picks) {
            JsonObject entrance = entrance(state, pick[0]);
            if (entrance == null) {
                return Reply.error("2", "Portaria não encontrada");
            }
            double meters = arrived || lat == null || lng == null ? 0d
                    : distance(lat, lng, entrance.get("latitude").getAsDouble(), entrance.get("longitude").getAsDouble());
            nearest = nearest == null ? meters : Math.min(nearest, meters);

            JsonObject sender = new JsonObject();
            sender.add("id", user.get("id"));
            sender.add("nome", user.get("nome"));
            sender.add("urlFoto", user.get("urlImagem"));

            JsonObject notice = new JsonObject();
            notice.addProperty("id", state.nextId());
            notice.addProperty("idEntrada", entrance.get("id").getAsInt());
            notice.add("aluno", pick[1] == null ? JsonNull.INSTANCE : studentJson(state, pick[1]));
            notice.add("responsavel", sender);
            notice.add("autorizados", authorizedOf(state, pick[1]));
            notice.addProperty("status", "EM_ANDAMENTO");
            notice.addProperty("notificacaoEnviada", arrived);
            notice.addProperty("liberado", false);
            notice.addProperty("distancia", (float) meters);
            notice.addProperty("modal", request.field("modal"));
            notice.addProperty("remetente", text(user, "id"));
            notice.addProperty("criadoEm", System.currentTimeMillis());
            array(data(state), "notifications").add(notice);
            created.add(noticeJson(notice, user));
        }
        JsonObject answer = new JsonObject();
        answer.add("notificacoes", created);
        answer.add("idsNotificacoesEncerradas", new JsonArray());
        answer.addProperty("distancia", nearest == null ? 0f : nearest.floatValue());
        return Reply.ok(answer);
    }

    private static Reply position(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        Double lat = number(request, "latitude");
        Double lng = number(request, "longitude");
        JsonArray open = new JsonArray();
        JsonArray closed = new JsonArray();
        Double nearest = null;
        for (JsonElement e : array(data(state), "notifications")) {
            JsonObject notice = e.getAsJsonObject();
            if (!text(user, "id").equals(text(notice, "remetente"))) {
                continue;
            }
            if ("EM_ANDAMENTO".equals(text(notice, "status"))) {
                JsonObject entrance = entrance(state, text(notice, "idEntrada"));
                if (lat != null && lng != null && entrance != null) {
                    double meters = distance(lat, lng, entrance.get("latitude").getAsDouble(), entrance.get("longitude").getAsDouble());
                    notice.addProperty("distancia", (float) meters);
                    nearest = nearest == null ? meters : Math.min(nearest, meters);
                }
                open.add(noticeJson(notice, user));
            } else {
                closed.add(notice.get("id"));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("notificacoes", open);
        answer.add("idsNotificacoesEncerradas", closed);
        if (nearest != null) {
            answer.addProperty("distancia", nearest.floatValue());
        }
        return Reply.ok(answer);
    }

    // ---- gate staff ----

    private static Reply queues(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        String stamp = now(); // taken before reading: a notice added meanwhile comes in the next poll
        JsonArray entrances = new JsonArray();
        for (JsonElement e : array(request.json(), "idsEntradas")) {
            JsonObject entrance = entrance(state, e.getAsString());
            if (entrance == null || !canSee(entrance, user)) {
                return Reply.error("1", "Sem permissão para esta portaria");
            }
            entrances.add(entranceJson(state, entrance, user, true, since(request.field("timestamp"))));
        }
        JsonObject answer = new JsonObject();
        answer.add("entradas", entrances);
        answer.addProperty("timestamp", stamp);
        return Reply.ok(answer);
    }

    private static Reply action(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        String action = request.field("acao");
        List<JsonObject> notices = new ArrayList<>();
        for (JsonElement e : array(request.json(), "idsNotificacoes")) {
            JsonObject notice = find(array(data(state), "notifications"), "id", e.getAsString());
            if (notice == null) {
                return Reply.error("2", "Aviso não encontrado");
            }
            notices.add(notice.deepCopy()); // changed as copies: none is stored unless every one is allowed
        }
        for (JsonObject notice : notices) {
            boolean sender = text(user, "id").equals(text(notice, "remetente"));
            JsonObject entrance = entrance(state, text(notice, "idEntrada"));
            boolean staff = entrance != null && canSee(entrance, user);
            boolean manager = entrance != null && canManage(entrance, user);
            if (action == null) {
                return Reply.error("2", "Ação não informada");
            }
            switch (action) {
                case "CANCELAR":
                    if (!sender) {
                        return Reply.error("1", "Só quem enviou pode cancelar");
                    }
                    notice.addProperty("status", "CANCELADO");
                    break;
                case "ALTERAR_MODAL":
                    if (!sender) {
                        return Reply.error("1", "Só quem enviou pode alterar");
                    }
                    notice.addProperty("modal", request.field("modal"));
                    break;
                case "LIBERAR":
                    if (!staff) {
                        return Reply.error("1", "Sem permissão para esta portaria");
                    }
                    notice.addProperty("liberado", true);
                    notice.addProperty("notificacaoEnviada", true);
                    break;
                case "DESFAZER_LIBERACAO":
                    if (!staff) {
                        return Reply.error("1", "Sem permissão para esta portaria");
                    }
                    notice.addProperty("liberado", false);
                    notice.addProperty("notificacaoEnviada", false);
                    break;
                case "ENCERRAR":
                    if (!manager) {
                        return Reply.error("1", "Sem permissão para esta portaria");
                    }
                    notice.addProperty("status", "FINALIZADO");
                    break;
                case "DESFAZER_ENCERRAMENTO":
                    if (!manager) {
                        return Reply.error("1", "Sem permissão para esta portaria");
                    }
                    notice.addProperty("status", "EM_ANDAMENTO");
                    break;
                default:
                    return Reply.error("2", "Ação desconhecida: " + action);
            }
        }
        for (JsonObject changed : notices) {
            JsonObject stored = find(array(data(state), "notifications"), "id", text(changed, "id"));
            for (String field : changed.keySet()) {
                stored.add(field, changed.get(field));
            }
        }
        return Reply.okMessage("Aviso atualizado");
    }

    // ---- pick-up permissions ----

    private static JsonObject permissionJson(ServerState state, JsonObject permission) {
        JsonObject json = new JsonObject();
        json.add("id", permission.get("id"));
        JsonObject person = find(array(data(state), "people"), "id", text(permission, "pessoa"));
        json.add("usuario", person == null ? JsonNull.INSTANCE : personJson(person));
        json.add("aluno", studentJson(state, text(permission, "aluno")));
        json.add("tipo", permission.get("tipo"));
        return json;
    }

    /** A student the user may manage permissions of: their own, or one of an entrance they staff. */
    private static boolean mayHandle(ServerState state, JsonObject user, String studentId) {
        if (userStudents(user).contains(studentId)) {
            return true;
        }
        for (String entranceId : entrancesOf(state, studentId)) {
            JsonObject entrance = entrance(state, entranceId);
            if (entrance != null && canSee(entrance, user)) {
                return true;
            }
        }
        return false;
    }

    private static Reply permissions(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        JsonArray list = new JsonArray();
        for (JsonElement e : array(data(state), "permissions")) {
            JsonObject permission = e.getAsJsonObject();
            if (mayHandle(state, user, text(permission, "aluno"))) {
                list.add(permissionJson(state, permission));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("autorizacoes", list);
        return Reply.ok(answer);
    }

    private static Reply person(ServerState state, Request request) {
        state.requireUser(request);
        String cpf = request.field("cpf");
        JsonObject person = find(array(data(state), "people"), "cpf", cpf);
        if (person == null) {
            return Reply.error("404", "CPF não encontrado");
        }
        JsonObject answer = new JsonObject();
        answer.add("pessoa", personJson(person));
        return Reply.ok(answer);
    }

    private static Reply createPermission(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        String cpf = request.field("cpf");
        String name = request.field("nome");
        String studentId = request.field("idAluno");
        String type = request.field("tipo");
        if (cpf == null || cpf.length() != 11 || name == null || name.trim().isEmpty()) {
            return Reply.error("2", "Informe o nome e o CPF");
        }
        if (!userStudents(user).contains(studentId)) {
            return Reply.error("1", "Aluno não pertence ao usuário");
        }
        JsonObject person = find(array(data(state), "people"), "cpf", cpf);
        if (person == null) {
            person = new JsonObject();
            person.addProperty("id", state.nextId());
            person.addProperty("nome", name.trim());
            person.addProperty("cpf", cpf);
            person.add("urlFoto", JsonNull.INSTANCE);
            array(data(state), "people").add(person);
        }
        JsonObject permission = new JsonObject();
        permission.addProperty("id", state.nextId());
        permission.add("pessoa", person.get("id"));
        permission.addProperty("aluno", studentId);
        permission.addProperty("tipo", "PERMANENTE".equals(type) ? "PERMANENTE" : "TEMPORARIA");
        array(data(state), "permissions").add(permission);
        return Reply.ok(permissionJson(state, permission));
    }

    private static Reply revokePermission(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        JsonArray permissions = array(data(state), "permissions");
        String id = request.field("idAutorizacao");
        for (int i = 0; i < permissions.size(); i++) {
            JsonObject permission = permissions.get(i).getAsJsonObject();
            if (id != null && id.equals(text(permission, "id"))) {
                if (!mayHandle(state, user, text(permission, "aluno"))) {
                    return Reply.error("1", "Sem permissão");
                }
                permissions.remove(i);
                return Reply.okMessage("Autorização revogada");
            }
        }
        return Reply.error("2", "Autorização não encontrada");
    }
}
