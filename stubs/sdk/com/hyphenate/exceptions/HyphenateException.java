// Stand-in for Hyphenate SDK's HyphenateException.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    /**
     * This stub takes only a message, while the SDK class also carries an error code.
     */
    public HyphenateException(String message) {
        super(message);
    }
}
