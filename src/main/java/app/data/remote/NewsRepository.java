/*
 * Posts news and fetches news lists through a Retrofit service with RxJava, and keeps a boolean
 * "news posted" flag in SessionCache. Both calls run on the io scheduler and deliver on the
 * Android main thread. Each adds its subscription to the base set, so onDestroy can dispose it.
 * postNews writes the flag on both success and error, and getNewsPostedFlag reads it back.
 */
package app.data.remote;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.postMessage.NewsToPostRequest;

import java.net.SocketTimeoutException;

import api.ApiResponse;
import app.session.SessionCache;
import callbacks.ResultCallback;
import config.DebugConfig;
import errors.ApiException;
import requests.DataRequest;
import models.DataResponse;
import services.ConnectionMonitor;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

public class NewsRepository extends BaseRepository implements ConnectionMonitor {
    private Retrofit serviceFactory;
    private SessionCache preferences;

    public NewsRepository(Retrofit serviceFactory, SessionCache preferences) {
        this.serviceFactory = serviceFactory;
        this.preferences = preferences;
    }

    @Override
    public Boolean getNewsPostedFlag() {
        return this.preferences.getBoolean(DebugConfig.NEWS_PREFS, DebugConfig.KEY_NEWS_POSTED);
    }

    @Override
    public void postNews(NewsToPostRequest request, final ResultCallback<ApiResponse> listener) {
        // Subscribes through toObservable and a DisposableObserver. Completion needs no handling
        // because the result is delivered in onNext.
        getSubscriptions().add(this.serviceFactory.create(NewsServiceType.class).post(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toObservable().subscribeWith(new DisposableObserver<ApiResponse>() {
            @Override
            public void onError(Throwable e) {
                // Any failure clears the flag. A SocketTimeoutException becomes an ApiException
                // with status "408" and the timeout text; other errors are wrapped in a plain
                // Exception.
                NewsRepository.this.saveNewsPostedFlag(Boolean.valueOf(false));
                if (e instanceof SocketTimeoutException) {
                    listener.onError(new ApiException("408", "", R.string.timeout_exceeded));
                } else {
                    listener.onError(new Exception(e));
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(ApiResponse itemResponse) {
                // The flag is set before dispatchResult inspects hasErrors, so it records that an
                // answer arrived even when that answer carries errors.
                NewsRepository.this.saveNewsPostedFlag(Boolean.valueOf(true));
                NewsRepository.this.dispatchResult(itemResponse, listener);
            }
        }));
    }

    public void saveNewsPostedFlag(Boolean isPosted) {
        this.preferences.putBoolean(DebugConfig.NEWS_PREFS, DebugConfig.KEY_NEWS_POSTED, isPosted);
    }

    @Override
    public void fetchNewsList(DataRequest request, final ResultCallback<DataResponse> listener) {
        NewsServiceType service = serviceFactory.create(NewsServiceType.class);

        // Unlike postNews, no flag is touched here. Transport errors are wrapped in a plain
        // Exception, and answers go through dispatchResult.
        Disposable subscription = service.fetchList(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toObservable().subscribeWith(new DisposableObserver<DataResponse>() {
            @Override
            public void onError(Throwable e) {
                listener.onError(new Exception(e));
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(DataResponse itemResponse) {
                dispatchResult(itemResponse, listener);
            }
        });

        getSubscriptions().add(subscription);
    }

}
