/*
 * Lifecycle contract: the owner calls onDestroy when it no longer needs the service.
 */
package services;

/**
 * A data service that holds work (requests, subscriptions) to release when its owner goes away.
 */
public interface BaseService {
    void onDestroy();
}
