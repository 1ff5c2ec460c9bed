/*
 * Keeps each label in a package-private field that Gson fills from the session JSON and Parceler
 * copies, read only through getters, so nothing here changes a label after parsing. A key the
 * server leaves out leaves its getter returning null.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * The school's own names for the student fields (student, registration, class, grade, unit),
 * sent with the session. A null name means the app's default label.
 */
@Parcel
public class Translations {

    @Expose
    @SerializedName("nomeCampoAluno")
    String studentFieldName;

    @Expose
    @SerializedName("nomeCampoMatricula")
    String academicRecordFieldName;

    @Expose
    @SerializedName("nomeCampoTurma")
    String classFieldName;

    @Expose
    @SerializedName("nomeCampoSerie")
    String gradeFieldName;

    @Expose
    @SerializedName("nomeCampoUnidade")
    String schoolUnitFieldName;

    /**
     * Gson and Parceler both build instances through this no-argument constructor.
     */
    public Translations() {
    }

    public String getStudentFieldName() {
        return studentFieldName;
    }

    public String getAcademicRecordFieldName() {
        return academicRecordFieldName;
    }

    public String getClassFieldName() {
        return classFieldName;
    }

    public String getGradeFieldName() {
        return gradeFieldName;
    }

    public String getSchoolUnitFieldName() {
        return schoolUnitFieldName;
    }
}
