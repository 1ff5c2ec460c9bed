/*
 * Requester's version of the request detail screen: below the shared comment list it shows an
 * answer button, which opens the comment input, and a cancel button, which asks for confirmation
 * and then asks the presenter to set the status to CANCELADA. refreshStatusUi decides which of the
 * two buttons remain and widens the one that is left. When no button remains, it either hides the
 * options row or, for a closed request, shows a cancelled or completed label. After a successful
 * status change, afterStatusChanged marks the local request cancelled, redraws the adapter's first
 * row and recomputes the buttons.
 */
package app.requisition.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.button.FeedLikeButton;

import app.media.DialogUtils;

public class RequesterDetailsFragment extends RequisitionDetailsFragment {
    private View optionsLayout;
    private FeedLikeButton answerButton;
    private FeedLikeButton cancelButton;

    /**
     * Gives the first view weight 2 and zero margins and the second view weight 0, so the
     * remaining button fills the row; refreshStatusUi always passes the button it just hid as the
     * second argument.
     */
    private void setButtonWeights(View weightButton, View zeroButton) {
        LinearLayout.LayoutParams answerParams = (LinearLayout.LayoutParams) weightButton.getLayoutParams();
        answerParams.weight = 2;
        answerParams.setMargins(0, 0, 0, 0);

        LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) zeroButton.getLayoutParams();
        cancelParams.weight = 0;
    }

    private void confirmCancel() {
        DialogUtils.showAlertDialog(getActivity(), actionListener.getDialogTitle(), actionListener.getDialogMessage(),
                R.string.req_confirm_cancel, R.string.dialog_message_yes, R.string.dialog_message_no, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs only when the user confirms; the null comment means the status
                        // change carries no message.
                        updateStatus("CANCELADA", null);
                    }
                }).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // createView has to run before the lookups below, because it inflates this layout, finds
        // the shared views and injects the presenters that later code uses.
        View view = createView(inflater, container, R.layout.requisition_details_requester_fragment);

        optionsLayout = view.findViewById(R.id.requester_options_btn_ln);
        cancelButton = (FeedLikeButton) view.findViewById(R.id.requester_options_btn_cancel);
        answerButton = (FeedLikeButton) view.findViewById(R.id.requester_options_btn_answer);

        cancelButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);

        messageEdit.setHint(R.string.support_requester_placeholder);

        // Runs last, because it reads optionsLayout and both buttons found above.
        refreshStatusUi();
        return view;
    }

    @Override
    protected void afterStatusChanged() {
        // Status is set to CANCELADA because the cancel action is the only status change this
        // screen sends; row 0 is then redrawn with the updated request.
        getRequisition().setStatus("CANCELADA");
        if (getCommentsAdapter() != null) {
            getCommentsAdapter().setRequisition(getRequisition());
            getCommentsAdapter().notifyItemChanged(0);
        }
        refreshStatusUi();
    }

    @Override
    protected void refreshStatusUi() {
        boolean cancelled = getRequisition().getStatus().matches("CANCELADA");
        boolean completed = getRequisition().getStatus().matches("CONCLUIDA");
        hideSendBar();
        // Stays true when the user is not the requester, so that case goes straight to the closed
        // or open handling below.
        boolean hideButtons = true;
        if (getRequisition().requesterUserOrFalse()) {
            optionsLayout.setVisibility(View.VISIBLE);
            // Example: a request that is open, not cancelable and allows comments hides only
            // cancel, answer takes weight 2, hideButtons ends false and the method returns.
            if (!getRequisition().cancelableOrFalse() || cancelled || completed) {
                cancelButton.setVisibility(View.GONE);
                setButtonWeights(answerButton, cancelButton);
            }
            if (!getRequisition().allowsCommentsOrFalse() || cancelled || completed) {
                answerButton.setVisibility(View.GONE);
                setButtonWeights(cancelButton, answerButton);
            }
            hideButtons = answerButton.getVisibility() == View.GONE && cancelButton.getVisibility() == View.GONE;
        }
        // At least one button is still visible, so the send bar hidden above stays hidden and the
        // options row stays shown.
        if (!hideButtons) {
            return;
        }
        // Open request with nothing to offer: the whole options area and its bottom padding are
        // removed; a closed request shows its final status instead.
        if (!cancelled && !completed) {
            optionsLayout.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            removeBottomPadding();
        } else {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(cancelled ? R.string.req_cancelled : R.string.req_completed);
        }
    }

    @Override
    protected void showCommentInput(int id) {
        super.showCommentInput(id);
        // The base method only shows the input row; the requester also needs the send button made
        // visible.
        sendButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // super handles the shared controls first; the send case below passes -1, which
        // buildComment treats as having no answer id because it only stores ids above zero.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.requester_options_btn_answer:
                optionsLayout.setVisibility(View.GONE);
                showCommentInput(R.id.requester_options_btn_answer);
                break;
            case R.id.req_details_message_send_button:
                sendComment(-1);
                break;
            case R.id.requester_options_btn_cancel:
                confirmCancel();
                break;
            default:
                break;
        }
    }
}
