/*
 * Uploads an account's profile photo, given as FileData for a User, and reports the server's
 * ApiResponse through a ResultCallback; cancelRequests drops calls still under way.
 */
package services;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.searchFiles.FileData;

import api.ApiResponse;
import callbacks.ResultCallback;

/**
 * Profile operations of an account on the school's server: uploading its photo.
 */
public interface UserService {

    void uploadPhoto(FileData file, User user, ResultCallback<ApiResponse> callback);

    void cancelRequests();
}
