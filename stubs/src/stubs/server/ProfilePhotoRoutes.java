package stubs.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.server.ServerState.text;

/**
 * The stand-in school server's profile-photo route: the upload of the change-photo screen. The other
 * sign-in and account calls are served by AccessRoutes and AppAndAccountRoutes.
 */
public final class ProfilePhotoRoutes implements RouteModule {

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]+)\"(?:; *filename=\"([^\"]*)\")?");

    @Override
    public String dataFile() {
        return null;
    }

    @Override
    public void register(Routes routes, final ServerState state) {
        routes.post("/api/usuario/foto/v1", request -> uploadPhoto(state, request));
    }

    /**
     * Multipart form: "idUsuario" (whose photo; the signed-in user when empty) and the "foto"
     * file. The user's photo becomes a new image address, which serves the uploaded bytes.
     */
    static Reply uploadPhoto(ServerState state, Request request) {
        JsonObject signedIn = state.requireUser(request);
        String contentType = request.header("Content-Type");
        if (contentType == null || !contentType.startsWith("multipart/form-data")) {
            return Reply.error("2", "Envie a foto como multipart/form-data.");
        }
        String boundary = contentType.replaceAll("(?s).*boundary=\"?([^\";]+)\"?.*", "$1");
        String userId = null;
        String fileName = null;
        byte[] fileBytes = new byte[0];
        // One char per byte, so the file part's bytes come back as sent.
        String body = new String(request.bodyBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            Matcher matcher = PART_NAME.matcher(part.substring(0, split));
            if (!matcher.find()) {
                continue;
            }
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            if ("idUsuario".equals(matcher.group(1))) {
                userId = content.trim();
            } else if ("foto".equals(matcher.group(1))) {
                fileName = matcher.group(2);
                fileBytes = content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (fileName == null || fileBytes.length == 0) {
            return Reply.error("2", "Nenhuma foto enviada.");
        }
        JsonObject target = userId == null || userId.isEmpty() ? signedIn : state.userById(userId);
        if (target == null) {
            return Reply.error("2", "Usuário não encontrado.");
        }
        String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
        target.addProperty("urlImagem", "/imagens/foto-" + text(target, "id") + "-" + state.nextId() + extension);
        state.keepFile(text(target, "urlImagem"), fileBytes);
        JsonObject json = new JsonObject();
        json.addProperty("mensagem", "Foto atualizada.");
        json.addProperty("urlImagem", text(target, "urlImagem"));
        return Reply.ok(json);
    }
}
