/*
 * Turns API responses into listener calls and keeps one RxJava disposable set per repository.
 * Subclasses pass each response to dispatchResult or dispatchResultWithRequest, which choose
 * onSuccess or onError by hasErrors. The error object comes from buildError, whose resource id
 * comes from getErrorMessageResId. Subscriptions added through getSubscriptions are disposed
 * together in onDestroy.
 */
package app.data.remote;

import android.text.TextUtils;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import io.reactivex.disposables.CompositeDisposable;

import api.ApiRequest;
import api.ApiResponse;
import app.media.AppUtils;
import callbacks.ResultCallback;
import callbacks.ResultWithRequestCallback;
import errors.ApiException;
import services.BaseService;

public abstract class BaseRepository implements BaseService {
    private CompositeDisposable subscriptions;

    /**
     * A null listener makes the call a no-op. The response must not be null, because hasErrors is
     * called on it.
     */
    protected <T extends ApiResponse, Q extends ApiRequest> void dispatchResultWithRequest(T response, Q request, ResultWithRequestCallback<T, Q> listener) {
        if (listener == null) return;
        if (response.hasErrors()) {
            listener.onError(buildError(response));
        } else {
            listener.onSuccess(response, request);
        }
    }

    protected <T extends ApiResponse> void dispatchResult(T response, ResultCallback<T> listener) {
        if (listener == null) return;

        if (response.hasErrors()) {
            listener.onError(buildError(response));
        } else {
            listener.onSuccess(response);
        }
    }

    /**
     * Recreates the set when it is missing or already disposed, so subscriptions added after
     * onDestroy are kept instead of being disposed at once by a dead set.
     */
    public CompositeDisposable getSubscriptions() {
        if (subscriptions == null || subscriptions.isDisposed()) {
            subscriptions = new CompositeDisposable();
        }
        return subscriptions;
    }

    /**
     * Returns null when the response carries a non-blank message, so that message takes priority
     * over a local text. Otherwise the status picks a string resource, and String.matches needs
     * the whole status to match. For example, status "2" gives validation_error, while "12" or an
     * empty status gives null.
     */
    public <T extends ApiResponse> Integer getErrorMessageResId(T response) {
        if (!AppUtils.isBlank(response.getMessage())) {
            return null;
        }

        String status = response.getStatus();

        Integer erroId = null;

        if (!TextUtils.isEmpty(status)) {
            if (status.matches("Erro")) {
                erroId = R.string.error;
            } else if (status.matches("-1")) {
                erroId = R.string.commom_error;
            } else if (status.matches("1")) {
                erroId = R.string.no_permission_error;
            } else if (status.matches("2")) {
                erroId = R.string.validation_error;
            } else if (status.matches("555")) {
                erroId = R.string.error_message_empty_token;
            } else if (status.matches("ERROR_DUPLICATED_USER")){
                erroId = R.string.add_user_error_message;
            }

        }

        return erroId;
    }

    public <T extends ApiResponse> ApiException buildError(T response) {
        return new ApiException(response.getStatus(), response.getMessage(), getErrorMessageResId(response));
    }

    @Override
    public void onDestroy() {
        getSubscriptions().dispose();
    }
}
