/* Stand-in for the Facebook SDK (facebook-core): an error reported by the SDK. */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
