/*
 * Generic so each optional module picks its result type; the tests' game module delivers a string.
 */
package link.enjoy.global.base;

/**
 * Result of starting an optional module.
 */
public interface InitCallback<T> {
    void onSuccess(T result);
}
