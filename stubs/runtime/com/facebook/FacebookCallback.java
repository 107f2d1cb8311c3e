/*
 * Stand-in for the Facebook SDK (com.facebook), whose androidx dependencies no reachable registry
 * serves: only the members the SDK calls.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
