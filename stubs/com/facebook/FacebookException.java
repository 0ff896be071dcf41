// Stand-in for the Facebook SDK (its sign-in service cannot be reached here): a dialog's error.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
