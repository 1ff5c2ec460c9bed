package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import static stubs.server.ServerState.array;
import static stubs.server.ServerState.find;
import static stubs.server.ServerState.flag;
import static stubs.server.ServerState.text;

/**
 * The stand-in school server's app and account routes: the app's sign-in options, the
 * signed-in user's resources (menus, students, school data, permissions), submenus, push-token
 * registration, sign-off, password change and recovery, registration of a new user, the
 * device-cache confirmation, and the images the state names or keeps under /imagens/. The helpers
 * here (user and context JSON, absolute URLs) serve the other areas' routes too.
 */
public final class AppAndAccountRoutes implements RouteModule {

    @Override
    public String dataFile() {
        return null;
    }

    @Override
    public void register(Routes routes, final ServerState state) {
        routes.get("/api/comum/configuracaoApp", request -> appSettings(state, request));
        routes.post("/api/recurso/recuperar-todos-recursos", request -> resources(state, request));
        routes.post("/api/menu/recuperar-sub-menus", request -> subMenus(state, request));
        routes.post("/api/comunicacao/token-push/v1", request -> registerPushToken(state, request));
        routes.post("/api/Logoff", request -> logoff(state, request));
        routes.post("/api/usuario/redefinir-senha/v1", request -> changePassword(state, request));
        routes.post("/api/AcessoMovel/SolicitarNovaSenha", request -> recoverPassword(state, request));
        routes.post("/api/usuario/CadastrarUsuarioExterno", request -> addUser(state, request));
        routes.post("/api/usuario/dispositivo/confirmarLimpezaCache", request -> confirmCacheClear(state, request));
        routes.get("/imagens/{name}", request -> image(state, request.pathParam("name")));
    }

    // ---- shared helpers ----

    /** "&lt;context host&gt;:&lt;port&gt;": the context's server address as the app stores it. */
    public static String contextHost(ServerState state, JsonObject context) {
        String port = state.host().substring(state.host().lastIndexOf(':') + 1);
        String host = text(context, "host");
        return (host != null ? host : "127.0.0.1") + ":" + port;
    }

    /** The context whose address the URL names ("http://host:port", "host:port"), or null. */
    public static JsonObject contextByUrl(ServerState state, String url) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        String host = url.replace("http://", "").replace("https://", "");
        host = host.contains("/") ? host.substring(0, host.indexOf('/')) : host;
        host = host.contains(":") ? host.substring(0, host.indexOf(':')) : host;
        return find(array(state.core(), "contexts"), "host", host);
    }

    /** A path on the context's server ("/imagens/x.png") as a full URL; other values as given. */
    public static String absolute(ServerState state, JsonObject context, String path) {
        if (path == null || !path.startsWith("/")) {
            return path;
        }
        return "http://" + contextHost(state, context) + path;
    }

    /** The user as the app reads it (User's JSON names), with the session token. */
    public static JsonObject userJson(ServerState state, JsonObject user, String token) {
        JsonObject context = state.contextOf(user);
        String host = contextHost(state, context);
        JsonObject json = new JsonObject();
        json.add("id", user.get("id"));
        json.addProperty("nome", text(user, "nome"));
        json.addProperty("email", text(user, "email"));
        json.addProperty("login", text(user, "login"));
        json.addProperty("token", token);
        json.addProperty("urlBase", host);
        json.addProperty("protocolo", "http");
        json.addProperty("urlApi", host);
        json.addProperty("urlImagem", absolute(state, context, text(user, "urlImagem")));
        json.addProperty("celular", text(user, "celular"));
        json.addProperty("telefone", text(user, "telefone"));
        json.addProperty("trocarSenha", flag(user, "trocarSenha"));
        json.addProperty("anonimo", flag(user, "anonimo"));
        json.addProperty("nomeApp", text(context, "nomeApp"));
        json.addProperty("urlIconeApp", absolute(state, context, text(context, "urlLogoContexto")));
        return json;
    }

    /** A student as the app's Client JSON. */
    public static JsonObject studentJson(ServerState state, JsonObject student) {
        JsonObject json = student.deepCopy();
        json.remove("contexto");
        json.remove("idTurma");
        json.addProperty("urlFoto", absolute(state, state.context(text(student, "contexto")), text(student, "urlFoto")));
        return json;
    }

    /** The user's students. */
    public static JsonArray studentsOf(ServerState state, JsonObject user) {
        JsonArray result = new JsonArray();
        JsonArray ids = array(user, "alunos");
        for (JsonElement id : ids) {
            JsonObject student = find(array(state.core(), "students"), "id", id.getAsString());
            if (student != null) {
                result.add(studentJson(state, student));
            }
        }
        return result;
    }

    /** The context's menus under the parent (null = top level), by "ordem", each with its submenus. */
    public static JsonArray menus(ServerState state, String contextId, Integer parentId) {
        JsonArray result = new JsonArray();
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement element : array(state.core(), "menus")) {
            JsonObject menu = element.getAsJsonObject();
            JsonElement parent = menu.get("idPai");
            Integer menuParent = parent == null || parent.isJsonNull() ? null : parent.getAsInt();
            if (contextId.equals(text(menu, "contexto"))
                    && (parentId == null ? menuParent == null : parentId.equals(menuParent))) {
                found.add(menu);
            }
        }
        found.sort((a, b) -> Integer.compare(a.get("ordem").getAsInt(), b.get("ordem").getAsInt()));
        for (JsonObject menu : found) {
            JsonObject json = menu.deepCopy();
            json.remove("contexto");
            json.remove("idPai");
            json.addProperty("urlImagemBadge", absolute(state, state.context(contextId), text(menu, "urlImagemBadge")));
            json.add("subMenus", menus(state, contextId, menu.get("id").getAsInt()));
            result.add(json);
        }
        return result;
    }

    // ---- routes ----

    /** The app's sign-in options, for a known app id. */
    static Reply appSettings(ServerState state, Request request) {
        JsonObject app = state.core().getAsJsonObject("app");
        String appId = request.query("appId");
        if (appId == null) {
            appId = request.header("AppId");
        }
        if (appId == null || !appId.equals(text(app, "appId"))) {
            return Reply.error("1", "Aplicativo não cadastrado.");
        }
        return Reply.ok(app.getAsJsonObject("permissoes").deepCopy());
    }

    /**
     * Everything the signed-in user's school shows in the app. The first fetch after the user's
     * first access marks the access as done.
     */
    static Reply resources(ServerState state, Request request) {
        String token = request.token();
        JsonObject user = state.requireUser(request);
        JsonObject context = state.contextOf(user);
        JsonObject app = state.core().getAsJsonObject("app");

        JsonObject json = new JsonObject();
        json.addProperty("status", "OK");
        json.addProperty("idUsuario", text(user, "id"));
        json.addProperty("idSessao", token);
        json.add("usuario", userJson(state, user, token));
        json.addProperty("tipoMenuPrincipal", text(user, "tipoMenuPrincipal") != null
                ? text(user, "tipoMenuPrincipal") : text(context, "tipoMenuPrincipal"));
        json.addProperty("tipoExibicaoMenu", text(context, "tipoExibicaoMenu"));
        json.add("menus", menus(state, text(context, "id"), null));
        MenuBadges.count(state, user, json.getAsJsonArray("menus"));
        // The school's list of the user's students starts with the entry "0", all of them: the
        // screens show it as the general filter ("all") and leave it out of the id cards.
        JsonArray clients = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("id", "0");
        all.addProperty("nome", "Todos");
        clients.add(all);
        clients.addAll(studentsOf(state, user));
        json.add("clientes", clients);
        for (String field : new String[]{"nomeEscola", "telefoneEscola", "emailEscola", "enderecoEscola", "siteEscola",
                "corPrimaria", "corSecundaria"}) {
            json.addProperty(field, text(context, field));
        }
        json.addProperty("carteirinhaDesabilitada", flag(context, "carteirinhaDesabilitada"));
        if (context.has("carteirinha")) {
            JsonObject card = context.getAsJsonObject("carteirinha").deepCopy();
            card.addProperty("urlLogo", absolute(state, context, text(card, "urlLogo")));
            card.addProperty("urlImagemFundo", absolute(state, context, text(card, "urlImagemFundo")));
            json.add("carteirinha", card);
        }
        json.addProperty("versaoMinima", text(app, "versaoMinima"));
        json.addProperty("versaoMaxima", text(app, "versaoMaxima"));
        JsonObject access = new JsonObject();
        access.addProperty("primeiroAcesso", flag(user, "primeiroAcesso"));
        json.add("acesso", access);
        user.addProperty("primeiroAcesso", false);
        json.add("permissoes", app.getAsJsonObject("permissoes").deepCopy());
        json.add("permissoesUsuario", user.has("permissoesUsuario") ? user.get("permissoesUsuario").deepCopy() : new JsonObject());
        for (String field : new String[]{"permissoesGerais", "funcionalidades", "traducoes", "tiposEvento"}) {
            if (context.has(field)) {
                json.add(field, context.get(field).deepCopy());
            }
        }
        return Reply.json(200, json);
    }

    /** The submenus of the menu "idPai" of the user's school. */
    static Reply subMenus(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        String parent = request.field("idPai");
        if (parent == null) {
            return Reply.error("2", "Informe o menu.");
        }
        int parentId = Integer.parseInt(parent);
        String contextId = text(user, "contexto");
        if (find(array(state.core(), "menus"), "id", parent) == null) {
            return Reply.error("2", "Menu não encontrado.");
        }
        JsonObject json = new JsonObject();
        json.add("menus", menus(state, contextId, parentId));
        return Reply.ok(json);
    }

    /** Keeps the device's push token for the user (one entry per user and token). */
    static Reply registerPushToken(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        String pushToken = request.field("tokenPush");
        if (pushToken == null || pushToken.trim().isEmpty()) {
            return Reply.error("2", "Token de notificação ausente.");
        }
        JsonArray tokens = array(state.core(), "pushTokens");
        for (JsonElement element : tokens) {
            JsonObject entry = element.getAsJsonObject();
            if (pushToken.equals(text(entry, "tokenPush")) && text(user, "id").equals(text(entry, "usuario"))) {
                return Reply.okMessage("Dispositivo já registrado.");
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("usuario", text(user, "id"));
        entry.addProperty("tokenPush", pushToken);
        tokens.add(entry);
        return Reply.okMessage("Dispositivo registrado.");
    }

    /** Ends the session of the token. */
    static Reply logoff(ServerState state, Request request) {
        String token = request.token();
        if (!state.closeSession(token)) {
            return Reply.error("999", "Sessão não encontrada.");
        }
        return Reply.okMessage("Sessão encerrada.");
    }

    /** Checks the signed-in user's current password and sets the new one. */
    static Reply changePassword(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        if (!String.valueOf(request.field("senhaAtual")).equals(text(user, "senha"))) {
            return Reply.error("2", "Senha atual incorreta.");
        }
        String newPassword = request.field("novaSenha");
        if (newPassword == null || newPassword.trim().isEmpty()) {
            return Reply.error("2", "Informe a nova senha.");
        }
        if (newPassword.equals(text(user, "senha"))) {
            return Reply.error("2", "A nova senha deve ser diferente da atual.");
        }
        user.addProperty("senha", newPassword);
        user.addProperty("trocarSenha", false);
        return Reply.okMessage("Senha alterada com sucesso.");
    }

    /** Sends (here: records) a new password for the e-mail's user and says where it went. */
    static Reply recoverPassword(ServerState state, Request request) {
        String email = request.field("email");
        JsonObject user = find(array(state.core(), "users"), "email", email);
        if (user == null) {
            return Reply.error("2", "Não encontramos um usuário com este e-mail.");
        }
        String temporary = "nova" + state.nextId();
        user.addProperty("senha", temporary);
        user.addProperty("trocarSenha", true);
        return Reply.okMessage("Enviamos uma nova senha para " + mask(email) + ".");
    }

    static String mask(String email) {
        int at = email.indexOf('@');
        return at <= 1 ? email : email.charAt(0) + "***" + email.substring(at);
    }

    /**
     * Registers a new user in the school of the signed-in user (or the first school when nobody
     * is signed in), with a temporary password to change at the first sign-in.
     */
    static Reply addUser(ServerState state, Request request) {
        JsonObject app = state.core().getAsJsonObject("app");
        if (!flag(app.getAsJsonObject("permissoes"), "podeCadastrarUsuario")) {
            return Reply.error("1", text(app.getAsJsonObject("permissoes"), "mensagemCadastroDesabilitado"));
        }
        String name = request.field("nome");
        String email = request.field("email");
        if (name == null || name.trim().isEmpty() || email == null || !email.contains("@")) {
            return Reply.error("2", "Informe nome e e-mail válidos.");
        }
        JsonArray users = array(state.core(), "users");
        if (find(users, "email", email) != null || find(users, "login", email) != null) {
            return Reply.error("ERROR_DUPLICATED_USER", null);
        }
        JsonObject requester = state.userByToken(request.token());
        String contextId = requester != null ? text(requester, "contexto")
                : text(array(state.core(), "contexts").get(0).getAsJsonObject(), "id");
        JsonObject user = new JsonObject();
        user.addProperty("id", state.nextId());
        user.addProperty("login", email);
        user.addProperty("senha", "cad" + state.nextId());
        user.addProperty("nome", name);
        user.addProperty("email", email);
        user.addProperty("telefone", request.field("telefone"));
        user.addProperty("celular", request.field("celular"));
        user.addProperty("observacoes", request.field("observacoes"));
        user.addProperty("contexto", contextId);
        user.add("alunos", new JsonArray());
        user.addProperty("trocarSenha", true);
        user.addProperty("primeiroAcesso", true);
        users.add(user);
        JsonObject registration = new JsonObject();
        registration.addProperty("usuario", text(user, "id"));
        registration.addProperty("cadastradoPor", requester != null ? text(requester, "id") : null);
        array(state.core(), "externalUsers").add(registration);
        return Reply.okMessage("Cadastro realizado. Enviamos a senha de acesso para " + mask(email) + ".");
    }

    /** Records that the user's device cleared its cache. */
    static Reply confirmCacheClear(ServerState state, Request request) {
        JsonObject user = state.requireUser(request);
        JsonObject entry = new JsonObject();
        entry.addProperty("usuario", text(user, "id"));
        entry.addProperty("numero", state.nextId());
        array(state.core(), "cacheClears").add(entry);
        return Reply.okMessage("Limpeza registrada.");
    }

    /**
     * An image: the bytes uploaded under the name, else the placeholder PNG (stubs/data/files) for a
     * name the state names; HTTP 404 for any other name.
     */
    static Reply image(ServerState state, String name) throws IOException {
        byte[] uploaded = state.file("/imagens/" + name);
        if (uploaded != null) {
            return Reply.bytes(200, java.net.URLConnection.guessContentTypeFromName(name), uploaded);
        }
        if (!state.refersTo("/imagens/" + name)) {
            return Reply.text(404, "Imagem não encontrada: " + name);
        }
        return Reply.bytes(200, "image/png", state.placeholder("png"));
    }
}
