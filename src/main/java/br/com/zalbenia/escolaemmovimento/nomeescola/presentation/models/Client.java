/*
 * Data object for a person linked to the account. Gson fills it from the resources answer and
 * Parceler passes it between screens, which is why no field is private. It also implements
 * SelectableItem so pick lists can show it: id is the identity, name the title, class description
 * the subtitle and the photo url the image, plus a local selected flag.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import model.SelectableItem;

/**
 * A student (or other person) linked to the signed-in account, as the resources answer lists it:
 * name, academic record, photo and the data printed on the digital id card. Listed for picking by
 * name, class and photo.
 */
@Parcel
public class Client implements SelectableItem {

    /**
     * Returned by both getId and getId_SelItem.
     */
    @Expose @SerializedName("id")
    String id;

    @Expose @SerializedName("nome")
    public String name;

    @Expose @SerializedName("nomeAbreviado")
    String shortName;

    @Expose @SerializedName("matricula")
    String academicRegister;

    @Expose @SerializedName("ra")
    String regId;

    @Expose @SerializedName("sexo")
    String gender;

    @Expose @SerializedName("dataNascimento")
    String birthDate;

    /**
     * Public, like name and docNumber, so other code can read or write it directly as well as
     * through the accessors.
     */
    @Expose @SerializedName("urlFoto")
    public String imageUrl;

    @Expose @SerializedName("cpf")
    public String docNumber;

    /**
     * Url of the QR code for the id card; this class only stores and returns it.
     */
    @Expose @SerializedName("urlQrCodeCarteirinha")
    String idCardQRCodeUrl;

    @Expose @SerializedName("validadeCarteirinha")
    String dateIdCard;

    @Expose @SerializedName("instituicao")
    String institutionName;

    @Expose @SerializedName("unidade")
    String unitDescription;

    @Expose @SerializedName("serie")
    String seriesDescription;

    @Expose @SerializedName("turma")
    String classDescription;

    @Expose @SerializedName("tipoSanguineo")
    String bloodType;

    @Expose @SerializedName("ultimaMensagem")
    String lastMessage;

    /**
     * A drawable shown instead of the photo (0 = none); set locally, never sent by the server.
     */
    int customAvatar;

    /**
     * Pick-list state only: it has no JSON mapping and starts false.
     */
    boolean selected;

    public Client() {
    }

    /**
     * For entries built locally: every other field stays null, customAvatar 0 and selected false.
     */
    public Client(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getAcademicRegister() {
        return academicRegister;
    }

    public String getRegId() {
        return regId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIdCardQRCodeUrl() {
        return idCardQRCodeUrl;
    }

    public String getDateIdCard() {
        return dateIdCard;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public String getUnitDescription() {
        return unitDescription;
    }

    public String getSeriesDescription() {
        return seriesDescription;
    }

    public String getClassDescription() {
        return classDescription;
    }

    public String getBloodType() {
        return bloodType;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getCustomAvatar() {
        return customAvatar;
    }

    public void setCustomAvatar(int customAvatar) {
        this.customAvatar = customAvatar;
    }

    @Override
    public String getId_SelItem() {
        return id;
    }

    @Override
    public String getTitle_SelItem() {
        return name;
    }

    @Override
    public String getDescription_SelItem() {
        // The class ("turma") serves as the subtitle; it is null when the answer had none.
        return classDescription;
    }

    @Override
    public String getImageUrl_SelItem() {
        // The same url getImageUrl returns; customAvatar is not considered here.
        return imageUrl;
    }

    @Override
    public boolean isSelected_SelItem() {
        return selected;
    }

    @Override
    public void setSelected_SelItem(boolean selected) {
        // Changed by the pick list; nothing in this class resets it.
        this.selected = selected;
    }
}
