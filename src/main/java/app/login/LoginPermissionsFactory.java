/*
 * A Gson-mapped bean of four flags read from the server's answer. All four are false until set,
 * and callers read them only through the getters.
 */
package app.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What the signed-in user may do, as the resources answer sets it: send messages, notify the
 * school of an arrival, list pick-up permissions, and whether the special menus are hidden.
 * setEnabled turns every permission on or off at once (the stored per-user flag).
 */
public class LoginPermissionsFactory {

    @Expose @SerializedName("podeEnviarMensagens")
    private boolean sendMessages;

    @Expose @SerializedName("podeNotificarChegada")
    private boolean notifyArrival;

    @Expose @SerializedName("podeListarAutorizacoes")
    private boolean listPermissions;

    @Expose @SerializedName("ocultarMenusEspeciais")
    private boolean hideSpecialMenus;

    public LoginPermissionsFactory() {
    }

    public boolean canSendMessages() {
        return sendMessages;
    }

    public boolean canNotifyArrival() {
        return notifyArrival;
    }

    public boolean canListPermissions() {
        return listPermissions;
    }

    public boolean hideSpecialMenus() {
        return hideSpecialMenus;
    }

    /**
     * hideSpecialMenus is left as it was; only the three permissions follow the flag.
     */
    public void setEnabled(boolean enabled) {
        this.sendMessages = enabled;
        this.notifyArrival = enabled;
        this.listPermissions = enabled;
    }
}
