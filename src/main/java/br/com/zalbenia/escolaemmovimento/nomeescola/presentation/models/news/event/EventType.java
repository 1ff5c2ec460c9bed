/*
 * Models one event kind as Gson parses it from the login resources: the exposed fields are read
 * from their Portuguese JSON keys, while selected has no JSON key and changes only through
 * setSelected. The two capability flags are boxed Booleans, so an absent key stays null, and their
 * getters turn that null into false. The constructor builds a type outside Gson with every value
 * given.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A kind of calendar event (meeting, exam, trip...), sent with the login resources. It decides the
 * colour of its events, whether they have a place, and whether the user may create events of it.
 */
public class EventType {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("nome")
    private String name;

    @Expose
    @SerializedName("cor")
    private String color;

    @Expose
    @SerializedName("ajuda")
    private String help;

    /** Chosen in the type filter; local only. */
    private boolean selected;

    /**
     * Boxed, so a JSON without suportaLocal leaves null; getSupportPlace reads that the same as an
     * explicit false.
     */
    @Expose
    @SerializedName("suportaLocal")
    private Boolean supportPlace;

    @Expose
    @SerializedName("usuarioPodeCriarAgenda")
    private Boolean userCanCreateCalendar;

    public EventType() {
    }

    /**
     * The primitive flags autobox into the Boolean fields, so a type built here never has a null
     * flag.
     */
    public EventType(String id, String name, String color, String help, boolean selected,
                     boolean supportPlace, boolean userCanCreateCalendar) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.help = help;
        this.selected = selected;
        this.supportPlace = supportPlace;
        this.userCanCreateCalendar = userCanCreateCalendar;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getHelp() {
        return help;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** A missing flag counts as false. */
    public boolean getSupportPlace() {
        return supportPlace != null && supportPlace;
    }

    /** A missing flag counts as false. */
    public boolean getUserCanCreateCalendar() {
        return userCanCreateCalendar != null && userCanCreateCalendar;
    }
}
