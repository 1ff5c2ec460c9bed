package chat.provider.contract;

/**
 * Common parent of the content-provider contracts. Each contract holds its own URIs, column names
 * and table SQL as static members.
 */
public abstract class BaseProviderContract {
}
