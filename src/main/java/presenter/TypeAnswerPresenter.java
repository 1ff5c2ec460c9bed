/*
 * Builds the rows of the answer settings list and keeps the chosen answer type and deadline for a
 * NewsToPostRequest. Row 0 shows the answer type. Rows 1 onward form a single-choice group, and
 * select keeps exactly one of them selected. The constructor restores both choices from the
 * request, selectItem and the dialog callbacks change them, and save writes them back. On save, a
 * custom date is turned into a whole number of days.
 */
package presenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.receiver.ReceiverTypeFactoryHelper;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.postMessage.NewsToPostRequest;

/**
 * Answer settings of a message being written: the answer type (row 0) and the deadline to answer
 * (row 1 no deadline, then a few numbers of days, then a chosen date). save hands back the request
 * with typeAnswer and daysWaitingAnswer set.
 */
public class TypeAnswerPresenter {

    /** Deadline choices offered, in days. */
    static final int[] DAY_OPTIONS = {1, 2, 3, 5, 7};

    private final String[] typeAnswers;
    private final NewsToPostRequest request;
    private final List<ReceiverTypeFactoryHelper> items = new ArrayList<>();
    private TypeAnswerView view;
    /**
     * An index into typeAnswers, restored from the request or else 0.
     */
    private int typeAnswer;

    public TypeAnswerPresenter(String[] typeAnswers, NewsToPostRequest request, TypeAnswerView view) {
        this.typeAnswers = typeAnswers;
        this.request = request;
        this.view = view;
        typeAnswer = request.getTypeAnswer() != null ? request.getTypeAnswer() : 0;

        items.add(new ReceiverTypeFactoryHelper(ReceiverTypeFactoryHelper.TYPE_ANSWER, null));
        items.add(new ReceiverTypeFactoryHelper(ReceiverTypeFactoryHelper.TYPE_DAYS, null));
        for (int days : DAY_OPTIONS) {
            items.add(new ReceiverTypeFactoryHelper(ReceiverTypeFactoryHelper.TYPE_DAYS, days));
        }
        items.add(new ReceiverTypeFactoryHelper(ReceiverTypeFactoryHelper.TYPE_CUSTOM_DATE, null));

        Integer waiting = request.getDaysWaitingAnswer();
        // Row 1 (no deadline) is the default when the request has no positive day count.
        int selected = 1;
        if (waiting != null && waiting > 0) {
            // Starts on the custom-date row; the loop then moves the choice to a preset row with
            // matching days. Rows 2 to 6 hold 1, 2, 3, 5 and 7 days, so 5 picks row 5, while 4
            // matches none and stays on row 7.
            selected = items.size() - 1;
            for (int i = 2; i < items.size() - 1; i++) {
                if (waiting.equals(items.get(i).getDays())) {
                    selected = i;
                }
            }
            if (selected == items.size() - 1) {
                // A day count with no preset row becomes a date that many days from now. For
                // example, 4 gives the date four days ahead, which the custom row then shows.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, waiting);
                items.get(selected).setDate(calendar.getTime());
            }
        }
        select(selected);
        // The answer row's text and the rows' active flags are set only after all the rows exist.
        updateAnswerRow();
    }

    public void attach(TypeAnswerView view) {
        this.view = view;
    }

    public void stop() {
        view = null;
    }

    public int getCount() {
        return items.size();
    }

    public ReceiverTypeFactoryHelper getItem(int position) {
        return items.get(position);
    }

    public void selectItem(int position) {
        // Taps are ignored while no view is attached, since every branch needs the view to show a
        // dialog or refresh.
        if (view == null || position < 0 || position >= items.size()) {
            return;
        }
        ReceiverTypeFactoryHelper item = items.get(position);
        if (item.getType() == ReceiverTypeFactoryHelper.TYPE_ANSWER) {
            view.showTypeAnswerDialog(typeAnswers, typeAnswer);
        } else if (item.getType() == ReceiverTypeFactoryHelper.TYPE_CUSTOM_DATE) {
            view.showDialog();
        } else {
            // Preset and no-deadline rows are selected at once. The answer row and the custom date
            // instead wait for selectAnswer or setDate from their dialogs.
            select(position);
            view.refresh();
        }
    }

    /** The answer type picked in the dialog (its index in the list of types). */
    public void selectAnswer(int answerValue) {
        // An out-of-range index from the dialog is ignored, which keeps typeAnswer a valid index.
        if (answerValue < 0 || answerValue >= typeAnswers.length) {
            return;
        }
        typeAnswer = answerValue;
        updateAnswerRow();
        if (view != null) {
            view.refresh();
        }
    }

    /** The custom deadline date picked in the date dialog. */
    public void setDate(Date date) {
        // The custom-date row is always the last one.
        int last = items.size() - 1;
        items.get(last).setDate(date);
        select(last);
        if (view != null) {
            view.refresh();
        }
    }

    public void save() {
        request.setTypeAnswer(typeAnswer);
        request.setDaysWaitingAnswer(selectedDays());
        if (view != null) {
            view.finishWithResult(request);
        }
    }

    private Integer selectedDays() {
        // Starts at 1 because row 0 is the answer-type row, never part of the selection.
        for (int i = 1; i < items.size(); i++) {
            ReceiverTypeFactoryHelper item = items.get(i);
            if (!item.isSelected()) {
                continue;
            }
            if (item.getType() == ReceiverTypeFactoryHelper.TYPE_CUSTOM_DATE && item.getDate() != null) {
                // Rounds the time left up to whole days, with a minimum of 1. Example: 36 hours
                // ahead gives (36h + 24h - 1 ms) / 24h = 2, and a date already past gives 1.
                long millis = item.getDate().getTime() - System.currentTimeMillis();
                return (int) Math.max(1, (millis + TimeUnit.DAYS.toMillis(1) - 1) / TimeUnit.DAYS.toMillis(1));
            }
            // Any other selected row returns its stored day count.
            return item.getDays();
        }
        // Null when no row is selected.
        return null;
    }

    private void select(int position) {
        // Starts at 1, so row 0's selection is never touched.
        for (int i = 1; i < items.size(); i++) {
            items.get(i).setSelected(i == position);
        }
    }

    private void updateAnswerRow() {
        if (typeAnswers.length > 0) {
            // Math.min caps an index past the end: a restored type of 5 with 3 types shows the
            // last type.
            items.get(0).setValueText(typeAnswers[Math.min(typeAnswer, typeAnswers.length - 1)]);
        }
        // The first answer type asks for no answer, so it takes no deadline.
        for (int i = 1; i < items.size(); i++) {
            items.get(i).setActive(typeAnswer != 0);
        }
    }
}
