/*
 * Holds the card settings as package-private fields that Gson fills and Parceler copies; all are
 * read through getters and none is changed here after parsing. Only the layout flag is
 * interpreted: showHorizontalCard reads a missing value as false.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * Look of the digital id card, sent by the server with the session: colours, logos, layout and
 * the kind of code printed on it.
 */
@Parcel
public class IdCardInfo {

    @Expose
    @SerializedName("cartaoHorizontal")
    Boolean horizontalCard;

    /**
     * Colour strings are returned exactly as sent, with no parsing or check in this class.
     */
    @Expose
    @SerializedName("corTexto")
    String textColor;

    @Expose
    @SerializedName("corFundo")
    String backgroundColor;

    @Expose
    @SerializedName("urlLogo")
    String urlLogo;

    @Expose
    @SerializedName("urlImagemFundo")
    String urlBackgroundLogo;

    /**
     * "QR_CODE" prints the child's QR code on the card.
     */
    @Expose
    @SerializedName("tipoLeitor")
    String readerType;

    public IdCardInfo() {
    }

    public boolean showHorizontalCard() {
        return horizontalCard != null && horizontalCard;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getUrlLogo() {
        return urlLogo;
    }

    public String getUrlBackgroundLogo() {
        return urlBackgroundLogo;
    }

    public String getReaderType() {
        return readerType;
    }
}
