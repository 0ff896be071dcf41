// Stand-in for the Facebook SDK (its sign-in service cannot be reached here): a dialog's answer.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
