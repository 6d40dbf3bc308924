/*
 * Stand-in for the networking library's error (the library is served by no registry here): a
 * failed request, an HTTP error status or a body that is not the asked JSON.
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
