// Stand-in for the Facebook SDK's FacebookException: carries the "error" text of a stand-in
// screen's answer.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
