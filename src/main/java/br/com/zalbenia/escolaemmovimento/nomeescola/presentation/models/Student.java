/*
 * Plain value for one message destination, filled by Gson from the JSON keys "id", "nome" and
 * "turma" through the no-argument constructor, or built by hand with the three-argument one.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A student that can be chosen as a message destination: id, name and class.
 */
public class Student {

    @Expose @SerializedName("id")
    private Integer id;

    @Expose @SerializedName("nome")
    private String name;

    @Expose @SerializedName("turma")
    private String className;

    /**
     * Needed so Gson can create an empty instance before setting fields by reflection.
     */
    public Student() {
    }

    public Student(Integer id, String name, String className) {
        this.id = id;
        this.name = name;
        this.className = className;
    }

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

    /**
     * There is no setter, so the class name is fixed once the object is built or deserialized.
     */
    public String getClassName() {
        return className;
    }
}
