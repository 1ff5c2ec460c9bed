package builders;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.LoginPermissions;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import request.RequestJsonBuilder;

/**
 * Request bodies of the account calls (change password, sign off, register, recover password).
 */
public final class UserJsonBuilder {

    private UserJsonBuilder() {
    }

    /** {"token", "senhaAtual", "novaSenha"} */
    public static JSONObject buildChangePasswordJson(User user, String currentPassword, String newPassword) throws JSONException {
        JSONObject json = RequestJsonBuilder.fromToken(user.getToken());
        json.put("senhaAtual", currentPassword);
        json.put("novaSenha", newPassword);
        return json;
    }

    /** {"token"} */
    public static JSONObject buildLogoffJson(User user) throws JSONException {
        return RequestJsonBuilder.fromToken(user.getToken());
    }

    /** {"token" (of the signed-in user, when any), "nome", "email", "telefone", "celular", "observacoes"} */
    public static JSONObject buildAddUserJson(User user) throws JSONException {
        JSONObject json = RequestJsonBuilder.fromToken(user.getToken());
        json.put("nome", user.getName());
        json.put("email", user.getEmail());
        json.put("telefone", user.getPhoneNumber());
        json.put("celular", user.getCellPhoneNumber());
        json.put("observacoes", user.getComments());
        return json;
    }

    /** {"email"} */
    public static JSONObject buildNewPasswordJson(String email) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("email", email);
        return json;
    }

    /** The sign-in options as JSON, as LoginParser.parsePermissions reads them back. */
    public static String permissionsToJson(LoginPermissions permissions) {
        return new Gson().toJson(permissions);
    }
}
