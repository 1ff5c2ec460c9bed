/*
 * Maps the server's numeric message types to enum constants, each with a display label and an
 * icon. Lookups by id or by constant name return null for unknowns. The label and icon finders
 * fall back to COMUNICADO, so list rows always have something to show. addTypeNames fills a search
 * request with every constant name.
 */
package app.media;

import java.util.ArrayList;
import java.util.List;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import models.ListHolder;

/**
 * The kinds of message the school sends, with the type id the server gives each entry, the label
 * shown in lists and the icon. REL_DIARIO_MASC is the daily report written for a boy.
 */
public enum MessageType {
    COMUNICADO(5, "Comunicado", R.drawable.ic_comunicado),
    ENQUETE(28, "Enquete", R.drawable.ic_enquete),
    FOTO(3, "Foto", R.drawable.ic_foto),
    NOTICIA(18, "Notícia", R.drawable.ic_noticias),
    OCORRENCIA(19, "Ocorrência", R.drawable.ic_ocorrencia),
    PORTIFOLIO(20, "Portfólio", R.drawable.ic_portifolio),
    VIDEO(29, "Vídeo", R.drawable.ic_act_video_white_24dp),
    ENTRADA(21, "Entrada", R.drawable.ic_entrada),
    SAIDA(22, "Saída", R.drawable.ic_saida),
    REL_DIARIO(16, "Relatório diário", R.drawable.ic_relatorio),
    REL_DIARIO_MASC(17, "Relatório diário", R.drawable.ic_relatorio),
    DEVER_CASA(25, "Lição de casa", R.drawable.ic_atividade),
    MATERIA_LECIONADA(26, "Conteúdo ministrado", R.drawable.ic_relatorio);

    /**
     * typeId is the server's id, label the text shown in lists, and iconRes a drawable resource
     * id.
     */
    private final int typeId;
    private final String label;
    private final int iconRes;

    MessageType(int typeId, String label, int iconRes) {
        this.typeId = typeId;
        this.label = label;
        this.iconRes = iconRes;
    }

    public int getTypeId() {
        return typeId;
    }

    /** The type with this id, or null. */
    public static MessageType fromTypeId(Integer typeId) {
        // After this null check the Integer is unboxed for the loop's comparison; for example, 28
        // finds ENQUETE and 99 finds nothing, so null is returned.
        if (typeId == null) {
            return null;
        }
        for (MessageType type : values()) {
            if (type.typeId == typeId) {
                return type;
            }
        }
        return null;
    }

    /** The type with this name (see name()), or null. */
    public static MessageType fromName(String name) {
        // The match is exact and case-sensitive, so "foto" or a null name gives null.
        for (MessageType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }

    /** Label of the type id; an unknown id reads as a notice ("Comunicado"). */
    public static String findLabelByType(Integer typeId) {
        MessageType type = fromTypeId(typeId);
        // For example, 17 gives "Relatório diário", the same label as 16.
        return type != null ? type.label : COMUNICADO.label;
    }

    /** Icon of the type id; an unknown id gets the notice icon. */
    public static TypeIcon findIconByType(Integer typeId) {
        MessageType type = fromTypeId(typeId);
        // Returns a new TypeIcon on each call. MATERIA_LECIONADA shares the report icon with both
        // daily reports.
        return new TypeIcon(type != null ? type.iconRes : COMUNICADO.iconRes);
    }

    /** A search with no message type chosen searches them all: every type name goes into its keywords. */
    public static ListHolder addTypeNames(ListHolder request) {
        // All 13 names, in declaration order, replace any keywords the request held; the same
        // holder is returned, changed.
        List<String> names = new ArrayList<>();
        for (MessageType type : values()) {
            names.add(type.name());
        }
        request.setKeywords(names);
        return request;
    }

    /**
     * The icon shown for a message type.
     */
    public static class TypeIcon {
        private int iconRes;

        /**
         * The no-argument constructor defaults to the notice icon, just as an unknown type does.
         */
        public TypeIcon() {
            this(COMUNICADO.iconRes);
        }

        public TypeIcon(int iconRes) {
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }
    }
}
