// Stand-in for the Facebook SDK (its sign-in service cannot be reached here): the answer of
// LoginManager.retrieveLoginStatus.
package com.facebook;

public interface LoginStatusCallback {
    void onCompleted(AccessToken accessToken);

    void onFailure();

    void onError(Exception exception);
}
