/*
 * Holds a fixed catalog of child event types, each pairing a numeric id with an icon resource, an
 * active icon resource and a colour resource. getTypes builds the list on its first call and keeps
 * it in a static field, so every later call returns the same list. fromId searches that list
 * linearly and falls back to the entry with id 5 for any id it does not contain.
 */
package app.model;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import java.util.ArrayList;
import java.util.List;

public class ChildEventType {
    /**
     * Null until the first getTypes call; it then holds the shared list.
     */
    private static List<ChildEventType> types;
    private int id;
    private int iconRes;
    private int activeIconRes;
    private int colorRes;

    private ChildEventType(int id, int icon, int activeIcon, int color) {
        this.id = id;
        this.iconRes = icon;
        this.activeIconRes = activeIcon;
        this.colorRes = color;
    }

    public static List<ChildEventType> getTypes() {
        if (types == null) {
            types = createTypes();
        }

        return types;
    }

    /**
     * Unknown ids such as 9, 10, 26 or 27 resolve to id 5. The recursive call ends at once,
     * because 5 is in the list.
     */
    public static ChildEventType fromId(int id) {
        for (ChildEventType type : getTypes()) {
            if (type.getId() == id) {
                return type;
            }
        }

        return fromId(5);
    }

    /**
     * Entries are not in id order (23 and 24 come before 19 to 22), which only affects the search
     * order and the order getTypes returns. In every entry the icon and the active icon are the
     * same resource. Several ids share resources: for example, 8, 13, 14 and 15 all use the event
     * icon and the event colour, and 5 and 6 share an icon but not a colour.
     */
    private static List<ChildEventType> createTypes() {

        List<ChildEventType> tmpTypes = new ArrayList<>();
        tmpTypes.add(new ChildEventType(1, R.drawable.ic_alimentacao, R.drawable.ic_alimentacao, R.color.color_alimentation));
        tmpTypes.add(new ChildEventType(2, R.drawable.ic_banheiro, R.drawable.ic_banheiro, R.color.color_physiology));
        tmpTypes.add(new ChildEventType(3, R.drawable.ic_foto, R.drawable.ic_foto, R.color.color_photo));
        tmpTypes.add(new ChildEventType(4, R.drawable.ic_sono, R.drawable.ic_sono, R.color.color_sleeping));
        tmpTypes.add(new ChildEventType(5, R.drawable.ic_comunicado, R.drawable.ic_comunicado, R.color.color_comunication));
        tmpTypes.add(new ChildEventType(6, R.drawable.ic_comunicado, R.drawable.ic_comunicado, R.color.color_chat_log));
        tmpTypes.add(new ChildEventType(7, R.drawable.ic_medicacao, R.drawable.ic_medicacao, R.color.color_medication));
        tmpTypes.add(new ChildEventType(8, R.drawable.ic_evento, R.drawable.ic_evento, R.color.color_evento));
        tmpTypes.add(new ChildEventType(11, R.drawable.ic_presenca, R.drawable.ic_presenca, R.color.color_presenca));
        tmpTypes.add(new ChildEventType(12, R.drawable.ic_presenca, R.drawable.ic_presenca, R.color.color_ausencia));
        tmpTypes.add(new ChildEventType(13, R.drawable.ic_evento, R.drawable.ic_evento, R.color.color_evento));
        tmpTypes.add(new ChildEventType(14, R.drawable.ic_evento, R.drawable.ic_evento, R.color.color_evento));
        tmpTypes.add(new ChildEventType(15, R.drawable.ic_evento, R.drawable.ic_evento, R.color.color_evento));
        tmpTypes.add(new ChildEventType(16, R.drawable.ic_relatorio, R.drawable.ic_relatorio, R.color.color_comunication));
        tmpTypes.add(new ChildEventType(17, R.drawable.ic_relatorio, R.drawable.ic_relatorio, R.color.color_comunication));
        tmpTypes.add(new ChildEventType(18, R.drawable.ic_noticias, R.drawable.ic_noticias, R.color.color_noticias));
        tmpTypes.add(new ChildEventType(23, R.drawable.ic_banho, R.drawable.ic_banho, R.color.color_banho));
        tmpTypes.add(new ChildEventType(24, R.drawable.ic_banho_sol, R.drawable.ic_banho_sol, R.color.color_banho_sol));
        tmpTypes.add(new ChildEventType(21, R.drawable.ic_entrada, R.drawable.ic_entrada, R.color.color_chegada));
        tmpTypes.add(new ChildEventType(22, R.drawable.ic_saida, R.drawable.ic_saida, R.color.color_saida));
        tmpTypes.add(new ChildEventType(19, R.drawable.ic_ocorrencia, R.drawable.ic_ocorrencia, R.color.color_ocorrencia));
        tmpTypes.add(new ChildEventType(20, R.drawable.ic_portifolio, R.drawable.ic_portifolio, R.color.color_portfolio));
        tmpTypes.add(new ChildEventType(25, R.drawable.ic_atividade, R.drawable.ic_atividade, R.color.color_portfolio));
        tmpTypes.add(new ChildEventType(28, R.drawable.ic_enquete, R.drawable.ic_enquete, R.color.color_portfolio));
        tmpTypes.add(new ChildEventType(29, R.drawable.ic_act_video_white_24dp, R.drawable.ic_act_video_white_24dp, R.color.color_portfolio));

        return tmpTypes;
    }

    public int getId() {
        return id;
    }

    public int getActiveIconRes() {
        return activeIconRes;
    }
}
