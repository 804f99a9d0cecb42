// Stand-in for the bokecc (CC video) SDK's DreamwinException, which no registry serves: the error
// its downloader hands to DownloadListener.handleException; the app only stores and logs it.
package com.bokecc.sdk.mobile.exception;

public class DreamwinException extends Exception {

    public DreamwinException(String message) {
        super(message);
    }
}
