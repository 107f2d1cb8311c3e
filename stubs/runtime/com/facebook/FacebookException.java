/*
 * Stand-in for the Facebook SDK (com.facebook), whose androidx dependencies no reachable registry
 * serves: only the members the SDK calls.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
