/*
 * Checked exception with an optional numeric error code; only the (int, String) constructor sets
 * it, so the other constructors leave it 0.
 */
package com.sytatia.genseelive.exception;

public class LiveException extends Exception {

    public int errorCode;

    public LiveException(){
        super();
    }

    public LiveException(int errorCode, String detailMessage) {
        super(detailMessage);

        this.errorCode = errorCode;
    }

    public LiveException(String message, Throwable cause) {
        super(message, cause);
    }

    public LiveException(Throwable cause) {
        super(cause);
    }

}
