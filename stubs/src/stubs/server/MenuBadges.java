package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.ServerState.text;

/**
 * Stand-in school server: the unread counts ("naoLidos") of the menus in the resources answer, from
 * the server's state: a feed menu counts the user's feed entries not yet read (FeedRoutes' entries
 * and interactions).
 */
final class MenuBadges {

    private MenuBadges() {
    }

    /** Sets "naoLidos" on each menu (and sub-menu) of the user's answer. */
    static void count(ServerState state, JsonObject user, JsonArray menus) {
        int unreadFeed = -1;
        for (JsonElement element : menus) {
            JsonObject menu = element.getAsJsonObject();
            if ("FEED".equals(text(menu, "tipoMenu"))) {
                if (unreadFeed < 0) {
                    unreadFeed = 0;
                    for (JsonObject entry : FeedRoutes.feedOf(state, user, null)) {
                        if (entry.get("isUnread").getAsBoolean()) {
                            unreadFeed++;
                        }
                    }
                }
                menu.addProperty("naoLidos", unreadFeed);
            }
            if (menu.has("subMenus")) {
                count(state, user, menu.getAsJsonArray("subMenus"));
            }
        }
    }
}
