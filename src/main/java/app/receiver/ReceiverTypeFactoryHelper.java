/*
 * Row model for the answer settings list. Type and days are fixed at construction, while
 * selection, enabled state, shown text and chosen date change as the user edits the rows.
 */
package app.receiver;

import java.util.Date;

/**
 * One row of the answer settings list: the answer type row (type 0), a deadline of some days
 * (type 2; no days means no deadline) or a deadline on a chosen date (type 1).
 */
public class ReceiverTypeFactoryHelper {

    public static final int TYPE_ANSWER = 0;
    public static final int TYPE_CUSTOM_DATE = 1;
    public static final int TYPE_DAYS = 2;

    private final int type;
    /**
     * Null where the row carries no day count.
     */
    private final Integer days;
    private boolean selected;
    /**
     * Starts true, so a new row stays active until setActive(false) is called.
     */
    private boolean active = true;
    private String valueText;
    /**
     * Set only through setDate; null until then.
     */
    private Date date;

    public ReceiverTypeFactoryHelper(int type, Integer days) {
        this.type = type;
        this.days = days;
    }

    public int getType() {
        return type;
    }

    public Integer getDays() {
        return days;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** False while the chosen answer type takes no deadline. */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getValueText() {
        return valueText;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
