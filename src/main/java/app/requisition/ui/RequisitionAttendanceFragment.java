/*
 * Shows a requisition's details to the attending side and drives its replies and status changes
 * from the views and two choice dialogs. Clicks arrive in onClick and open either the
 * attendance-options dialog (request code 10) or the common-answers dialog (request code 20). The
 * choices from those dialogs come back through onAnswerSelected and onNegativeButtonClicked, which
 * either set the requisition status or fill the message field. selectedAnswerId carries the id of
 * a picked common answer to the comment that is later built or sent. After its first load, the
 * common-answer list is cached in commonAnswers so later clicks can reuse it.
 */
package app.requisition.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.button.FeedLikeButton;

import java.util.List;

import answers.CommonAnswer;
import app.dialogs.BaseChoiceDialog;
import app.dialogs.CommonAnswersDialog;
import app.ui.dialog.ProgressDialogFragment;
import androidx.core.content.ContextCompat;
import comments.Comment;
import json.JsonUtils;
import listeners.AnswerDialogListener;
import ui.images.ImageUtils;

public class RequisitionAttendanceFragment extends RequisitionDetailsFragment implements AnswerDialogListener {


    private FeedLikeButton initAttendanceButton;
    private List<CommonAnswer> commonAnswers;
    /**
     * Id of the common answer chosen in dialog 20, or -1 when none is chosen; it is reset each
     * time that dialog opens and after the close button attaches it to a comment.
     */
    private int selectedAnswerId;

    /**
     * Ao clicar em 'Respostas', verifica se ja possui um histórico de respostas.
     * Caso exista, lista em um dialog para o atendente escolher uma das respostas,
     * do contrário, verifica na controller se existe um histórico
     * e retorna o mesmo pelo metodo onHistoryLoaded()
     */
    private void sendAnswer() {
        // A cached non-empty list opens the dialog at once, while a null or empty cache shows a
        // progress dialog and asks the presenter instead.
        if (commonAnswers != null && commonAnswers.size() > 0) {
            showCommonAnswersDialog(commonAnswers);
        } else {
            actionListener.showDialog(ProgressDialogFragment
                    .newInstance(getContext().getString(R.string.post_message_sending), false));
            requisitionPresenter.send();
        }
    }

    // ativa campo de enviar pergunta ou comentário
    private void enableSendButton() {
        messageEdit.setBackgroundResource(R.color.white);
        messageEdit.setTextColor(getResources().getColor(R.color.black));
        messageEdit.setEnabled(true);
    }

    // desativa campo de enviar pergunta ou comentário
    private void disableSendButton() {
        messageEdit.setBackgroundDrawable(ImageUtils.getTintedDrawable(R.drawable.round_shape_requisition,
                ContextCompat.getColor(getContext(), R.color.feed_light_gray), activity));
        messageEdit.setTextColor(getResources().getColor(R.color.white));
        // Disabling keeps a chosen common answer's text from being edited before it is sent;
        // onCommentSent and the back button enable the field again.
        messageEdit.setEnabled(false);
    }

    // mostra dialog de mensagens comuns, com uma barra de digitar e opção de confirmar
    private void showCommonAnswersDialog(List<CommonAnswer> historyCommonAnswers) {
        // Caching the list lets the next sendAnswer skip the presenter, and the previous selection
        // is dropped so a cancelled dialog leaves no stale id behind.
        commonAnswers = historyCommonAnswers;
        selectedAnswerId = -1;
        try {
            // hasDialog is true only when the requisition is not attendable; the list is passed to
            // the dialog as a JSON string, and any failure while building or showing the dialog is
            // reported through showError.
            boolean hasDialog = !getRequisition().isAttendable();
            CommonAnswersDialog dialog = CommonAnswersDialog.newInstance(
                    actionListener.getDialogTitle(),
                    20,
                    R.string.req_message_choose_option,
                    R.string.dialog_message_yes,
                    R.string.dialog_message_cancel,
                    hasDialog,
                    JsonUtils.toJson(historyCommonAnswers).toString()
            );
            dialog.setListener(this);
            dialog.show(getFragmentManager(), "commonAnswerDialog");
        } catch (Exception e) {
            actionListener.showError(e);
        }
    }

    // erro ao cancelar caixa de diálogo
    @Override
    public void onCancelFailed(Exception exc) {
        actionListener.dismissDialog("DIALOG_MESSAGE");
        actionListener.showError(exc);
    }

    // cria a view do fragmento
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = createView(inflater, container, R.layout.requisition_details_attendance_fragment);

        // Assigned before refreshStatusUi runs below, because hideSendBar and refreshStatusUi both
        // change this button's visibility.
        initAttendanceButton = (FeedLikeButton) view.findViewById(R.id.attendant_options_init_attendance);
        ImageButton commonAnswersButton = (ImageButton) view.findViewById(R.id.req_details_common_answers);

        initAttendanceButton.setOnClickListener(this);
        commonAnswersButton.setOnClickListener(this);
        view.findViewById(R.id.req_details_message_send_close_button).setOnClickListener(this);

        // Only attendants see the common-answers button.
        commonAnswersButton.setVisibility(getRequisition().isAttendant()
                ? View.VISIBLE : View.GONE);

        selectedAnswerId = -1;

        // muda texto da área de entrada de texto
        messageEdit.setHint(R.string.support_attendance_placeholder);

        refreshStatusUi();
        return view;
    }

    // carrega dados relativos ao histórico da resposta
    @Override
    public void onHistoryLoaded(List<CommonAnswer> answers) {
        actionListener.dismissDialog("DIALOG_MESSAGE");
        showCommonAnswersDialog(answers);
    }

    // resultado do diálogo de respostas comuns (código 20)
    @Override
    public void onNegativeButtonClicked(int requestCode) {
        // Only dialog 20 is handled here; cancelling it on an attendable requisition redraws the
        // status views.
        if (requestCode == 20) {
            if (getRequisition().isAttendable()) {
                refreshStatusUi();
            }
        }
    }

    // esconde a barra de envio
    @Override
    protected void hideSendBar() {
        super.hideSendBar();
        initAttendanceButton.setVisibility(View.GONE);
    }

    // clique das opções para falar com atendente
    @Override
    public void onAnswerSelected(int requestCode, int position) {
        switch (requestCode) {
            case 10:
                initAttendanceButton.setVisibility(View.GONE);
                // matches treats its argument as a regular expression, but this literal has no
                // special characters, so the check passes only when the whole status string is
                // AGUARDANDO.
                boolean canAttendToo = getRequisition().getStatus().matches("AGUARDANDO");
                String status;
                Comment comment;

                // Example: position 0 completes the requisition, and position 1 with status
                // AGUARDANDO moves it to EM_ATENDIMENTO. Position 1 with any other status sends
                // the comment without a status change and returns before updateStatus.
                if (position == 0) {
                    status = "CONCLUIDA";
                    comment = buildComment(selectedAnswerId);
                } else if (canAttendToo) {
                    status = "EM_ATENDIMENTO";
                    comment = buildComment(selectedAnswerId);
                } else {
                    sendComment(selectedAnswerId);
                    return;
                }

                updateStatus(status, comment);
                break;
            case 20:
                // A non-negative position indexes commonAnswers, copies that answer into the
                // message field, records its id and locks the field; a negative position unlocks
                // the field.
                if (position >= 0) {
                    CommonAnswer answer = commonAnswers.get(position);
                    messageEdit.setText(answer.getText());
                    selectedAnswerId = answer.getId();
                    disableSendButton();
                } else {
                    enableSendButton();
                }
        }
    }

    // chamado após o envio de um comentário para a requisição
    @Override
    protected void onCommentSent(boolean success) {
        super.onCommentSent(success);
        if (success) {
            if (getRequisition().isAttendable()) {
                refreshStatusUi();
            }
            // Unlocks the field that a chosen common answer had disabled.
            enableSendButton();
        }
    }

    // refresca o status da requisição
    @Override
    protected void afterStatusChanged() {
        refreshStatusUi();
    }

    // erro caso não consiga executar o diálogo
    @Override
    public void onError(Exception exc) {
        actionListener.showError(exc);
    }

    // atualiza status de solicitação
    @Override
    protected void refreshStatusUi() {
        // Example: status CANCELADA makes isActive false, hides the attendance button and shows
        // req_cancelled. Status EM_ATENDIMENTO on an editable requisition shows the button and
        // leaves statusText unchanged.
        boolean isCancelled = getRequisition().getStatus().matches("CANCELADA");
        boolean isCompleted = getRequisition().getStatus().matches("CONCLUIDA");
        boolean isActive = !isCancelled && !isCompleted;
        boolean canInteract = getRequisition().isEditable() || getRequisition().isForwardable();

        // hideSendBar also hides the attendance button, so the branch below decides its final
        // visibility.
        hideSendBar();
        if (canInteract && isActive) {
            initAttendanceButton.setVisibility(View.VISIBLE);

        } else {
            initAttendanceButton.setVisibility(View.GONE);
        }

        if (!isActive) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(isCancelled ? R.string.req_cancelled
                    : R.string.req_completed);
        }
    }

    /**
     * Attendants go straight on to the common answers after the comment input opens.
     */
    @Override
    protected void showCommentInput(int id) {
        super.showCommentInput(id);
        if (getRequisition().isAttendant()) {
            sendAnswer();
        }

    }

    // função que acontece quando se clica em um botão
    @Override
    public void onClick(View v) {
        // The superclass handles its own views first, and the ids below are then handled here as
        // well.
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.attendant_options_init_attendance:
                showCommentInput(viewId);
                break;
            case R.id.req_details_message_back_btn:
                enableSendButton();
                break;
            case R.id.req_details_common_answers:
                sendAnswer();
                break;
            case R.id.req_details_message_send_button:

            // The options dialog is shown only while a fragment manager exists, and its choice
            // comes back as request code 10.
            if (getFragmentManager() != null) {
                    BaseChoiceDialog dialog = BaseChoiceDialog.newInstance(
                            actionListener.getDialogTitle(),
                            10,
                            R.array.attendance_options,
                            R.string.req_message_choose_option,
                            R.string.dialog_message_yes,
                            R.string.dialog_message_cancel
                    );
                    dialog.setListener(this);
                    dialog.show(getFragmentManager(), "optionsAttendance");
                }
                break;
            case R.id.req_details_message_send_close_button:
                Comment comment = new Comment();
                comment.setText(messageEdit.getText().toString());
                // Only a positive id is attached, and it is then cleared so a later comment does
                // not reuse it; this comment always completes the requisition.
                if (selectedAnswerId > 0) {
                    comment.setAnswerId(selectedAnswerId);
                    selectedAnswerId = -1;
                }
                updateStatus("CONCLUIDA", comment);
                break;
        }
    }


}
