/*
 * Receivers are mapped by Gson from id, nome and tipo and compared by id and type only, so a list
 * or set of them treats the same class or student as one receiver whatever name it carries.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage;

import org.parceler.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Who a message is sent to: a whole class (TURMA) or one student (ALUNO), by id.
 */
@Parcel
public class Receiver {

    public static final String TYPE_CLASS = "TURMA";
    public static final String TYPE_STUDENT = "ALUNO";

    @SerializedName("id")
    @Expose
    public Integer id;

    @SerializedName("nome")
    @Expose
    public String name;

    @SerializedName("tipo")
    @Expose
    public String type;

    public Receiver() {
    }

    public Receiver(Integer id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Receiver)) {
            return false;
        }
        Receiver other = (Receiver) o;
        // name is ignored: class 5 named "A" and class 5 named "B" are equal, but TURMA 5 and
        // ALUNO 5 are not; a null part matches only null.
        return (id == null ? other.id == null : id.equals(other.id))
                && (type == null ? other.type == null : type.equals(other.type));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal receivers hash alike; a null part adds 0.
        return 31 * (id != null ? id.hashCode() : 0) + (type != null ? type.hashCode() : 0);
    }
}
