package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.ServerState.array;
import static stubs.server.ServerState.find;
import static stubs.server.ServerState.flag;
import static stubs.server.ServerState.text;

/**
 * The stand-in school server's sign-in routes: the access calls of the sign-in screens (answers in
 * the shape services.AccessResponse reads: status "OK", "mensagem", "usuario", "contextos",
 * "tempoReenvio"): school contexts of a login or e-mail, sign-in with a password, anonymously, with
 * a provider token or an SMS code, and the first-access password change. The SMS codes sent are
 * kept in the state's "smsCodes"; the seconds before another may be asked for are the app
 * settings' "tempoReenvio".
 */
public final class AccessRoutes implements RouteModule {

    @Override
    public String dataFile() {
        return null;
    }

    @Override
    public void register(Routes routes, final ServerState state) {
        routes.post("/api/acesso/listarContextos/v1", request -> contexts(state, request, "login"));
        routes.post("/api/acesso/recuperacaoSenha/v1", request -> contexts(state, request, "email"));
        routes.post("/api/acesso/login/v1", request -> login(state, request));
        routes.post("/api/v1/acesso/login/senha", request -> changeFirstPassword(state, request));
        routes.get("/api/v1/Acesso/ObterInfoUsuarioSimples", request -> userInfo(state, request));
        routes.post("/api/acesso/enviarCodigoTelefone/v1", request -> sendSmsCode(state, request));
        routes.post("/api/acesso/loginTelefone/v1", request -> smsLogin(state, request));
    }

    private static JsonObject contextJson(ServerState state, JsonObject context) {
        JsonObject json = new JsonObject();
        json.addProperty("url", AppAndAccountRoutes.contextHost(state, context));
        json.addProperty("nomeApp", text(context, "nomeApp"));
        json.addProperty("urlLogoContexto", AppAndAccountRoutes.absolute(state, context, text(context, "urlLogoContexto")));
        json.addProperty("urlRecuperarSenha", text(context, "urlRecuperarSenha"));
        return json;
    }

    /** The contexts whose users have the login (or e-mail) given in the body field. */
    static Reply contexts(ServerState state, Request request, String field) {
        String value = request.field(field);
        if (value == null || value.trim().isEmpty()) {
            return Reply.error("2", "login".equals(field) ? "Informe o usuário." : "Informe o e-mail.");
        }
        JsonArray result = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonElement element : array(state.core(), "users")) {
            JsonObject user = element.getAsJsonObject();
            if (value.equalsIgnoreCase(text(user, "login")) || value.equalsIgnoreCase(text(user, "email"))) {
                if (seen.add(text(user, "contexto"))) {
                    result.add(contextJson(state, state.contextOf(user)));
                }
            }
        }
        if (result.size() == 0) {
            return Reply.error("2", "Usuário não encontrado.");
        }
        JsonObject json = new JsonObject();
        json.add("contextos", result);
        return Reply.ok(json);
    }

    /** The user with the login (or e-mail), in the context the URL names when it names one. */
    private static JsonObject findUser(ServerState state, String login, String contextUrl) {
        JsonObject context = AppAndAccountRoutes.contextByUrl(state, contextUrl);
        for (JsonElement element : array(state.core(), "users")) {
            JsonObject user = element.getAsJsonObject();
            boolean sameLogin = login != null
                    && (login.equalsIgnoreCase(text(user, "login")) || login.equalsIgnoreCase(text(user, "email")));
            if (sameLogin && (context == null || text(context, "id").equals(text(user, "contexto")))) {
                return user;
            }
        }
        return null;
    }

    private static void keepPushToken(ServerState state, JsonObject user, String pushToken) {
        if (pushToken == null || pushToken.trim().isEmpty()) {
            return;
        }
        JsonArray tokens = array(state.core(), "pushTokens");
        for (JsonElement element : tokens) {
            JsonObject entry = element.getAsJsonObject();
            if (pushToken.equals(text(entry, "tokenPush")) && text(user, "id").equals(text(entry, "usuario"))) {
                return;
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("usuario", text(user, "id"));
        entry.addProperty("tokenPush", pushToken);
        tokens.add(entry);
    }

    private static Reply signedIn(ServerState state, JsonObject user, String pushToken) {
        keepPushToken(state, user, pushToken);
        String token = state.openSession(user);
        JsonObject json = new JsonObject();
        json.add("usuario", AppAndAccountRoutes.userJson(state, user, token));
        return Reply.ok(json);
    }

    /**
     * Password sign-in, or anonymous sign-in ("anonimo": true) when the app allows it: a visitor
     * account of the school the URL names (else the first school).
     */
    static Reply login(ServerState state, Request request) {
        JsonObject permissions = state.core().getAsJsonObject("app").getAsJsonObject("permissoes");
        if (Boolean.parseBoolean(request.field("anonimo"))) {
            if (!flag(permissions, "exibirLoginAnonimo") && !flag(permissions, "somenteLoginAnonimo")) {
                return Reply.error("1", "Acesso sem cadastro não permitido.");
            }
            JsonObject context = AppAndAccountRoutes.contextByUrl(state, request.field("customBaseURL"));
            if (context == null) {
                context = array(state.core(), "contexts").get(0).getAsJsonObject();
            }
            JsonObject visitor = new JsonObject();
            visitor.addProperty("id", state.nextId());
            visitor.addProperty("login", "visitante-" + state.nextId());
            visitor.addProperty("nome", "Visitante");
            visitor.addProperty("contexto", text(context, "id"));
            visitor.addProperty("anonimo", true);
            visitor.add("alunos", new JsonArray());
            array(state.core(), "users").add(visitor);
            return signedIn(state, visitor, null);
        }
        String login = request.field("login");
        String password = request.field("senha");
        if (login == null || login.trim().isEmpty() || password == null || password.isEmpty()) {
            return Reply.error("2", "Informe usuário e senha.");
        }
        JsonObject user = findUser(state, login, request.field("urlContexto"));
        if (user == null || !password.equals(text(user, "senha"))) {
            return Reply.error("2", "Usuário ou senha inválidos.");
        }
        return signedIn(state, user, request.field("tokenPush"));
    }

    /** First-access password change: checks the current password, sets the new one, signs in. */
    static Reply changeFirstPassword(ServerState state, Request request) {
        JsonObject user = findUser(state, request.field("login"), request.field("urlContexto"));
        if (user == null || !String.valueOf(request.field("senhaAtual")).equals(text(user, "senha"))) {
            return Reply.error("2", "Senha atual incorreta.");
        }
        String newPassword = request.field("novaSenha");
        if (newPassword == null || newPassword.length() < 4) {
            return Reply.error("2", "A nova senha deve ter ao menos 4 caracteres.");
        }
        if (newPassword.equals(text(user, "senha"))) {
            return Reply.error("2", "A nova senha deve ser diferente da atual.");
        }
        user.addProperty("senha", newPassword);
        user.addProperty("trocarSenha", false);
        return signedIn(state, user, request.field("tokenPush"));
    }

    /** The user of the token in the "token" header (a provider's sign-in). */
    static Reply userInfo(ServerState state, Request request) {
        String token = request.token();
        JsonObject user = state.requireUser(request);
        JsonObject json = new JsonObject();
        json.add("usuario", AppAndAccountRoutes.userJson(state, user, token));
        return Reply.ok(json);
    }

    private static String digits(String value) {
        return value == null ? "" : value.replaceAll("[^0-9]", "");
    }

    private static JsonObject userByPhone(ServerState state, String areaCode, String phone) {
        String wanted = digits(areaCode) + digits(phone);
        for (JsonElement element : array(state.core(), "users")) {
            JsonObject user = element.getAsJsonObject();
            // The app sends the country code (55 for Brazil) apart from the phone with its DDD.
            String cell = digits(text(user, "celular"));
            if (!wanted.isEmpty() && (wanted.equals(cell) || digits(phone).equals(cell))) {
                return user;
            }
        }
        return null;
    }

    /** Sends (here: keeps in "smsCodes") a 6-digit code for the phone's user. */
    static Reply sendSmsCode(ServerState state, Request request) {
        JsonObject user = userByPhone(state, request.field("codigoArea"), request.field("telefone"));
        if (user == null) {
            return Reply.error("2", "Telefone não cadastrado.");
        }
        String code = String.format("%06d", state.nextId() * 7919 % 1000000);
        JsonObject entry = new JsonObject();
        entry.addProperty("telefone", digits(request.field("codigoArea")) + digits(request.field("telefone")));
        entry.addProperty("codigo", code);
        entry.addProperty("usuario", text(user, "id"));
        array(state.core(), "smsCodes").add(entry);
        JsonObject json = new JsonObject();
        json.add("tempoReenvio", state.core().getAsJsonObject("app").get("tempoReenvio"));
        json.addProperty("mensagem", "Código enviado por SMS.");
        return Reply.ok(json);
    }

    /** Signs in with the last code sent to the phone. */
    static Reply smsLogin(ServerState state, Request request) {
        String phone = digits(request.field("codigoArea")) + digits(request.field("telefone"));
        JsonObject last = null;
        for (JsonElement element : array(state.core(), "smsCodes")) {
            if (phone.equals(text(element.getAsJsonObject(), "telefone"))) {
                last = element.getAsJsonObject();
            }
        }
        if (last == null || !text(last, "codigo").equals(request.field("codigo"))) {
            return Reply.error("2", "Código inválido.");
        }
        return signedIn(state, state.userById(text(last, "usuario")), request.field("tokenPush"));
    }
}
