/*
 * Realm-stored value for one school class, filled by Gson from the JSON keys "id", "nome" and
 * "serie"; Realm and Gson both rely on the implicit no-argument constructor to create instances.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A school class ("turma"): its id, name and grade. Stored in Realm as part of a support request.
 */
public class Team extends RealmObject {

    @Expose @SerializedName("id")
    private Integer id;

    @Expose @SerializedName("nome")
    private String name;

    /**
     * Only a getter is offered, so the grade comes solely from the JSON key "serie".
     */
    @Expose @SerializedName("serie")
    private String grade;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGrade() {
        return grade;
    }
}
