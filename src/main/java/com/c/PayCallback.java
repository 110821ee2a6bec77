/*
 * Outcome of one pay call: success, failure, or airplane-mode cancel.
 */
package com.c;

public interface PayCallback {

    void onSuccess();
    
    void onFailure();

    void onCancel();
}
