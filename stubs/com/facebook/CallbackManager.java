// Stand-in for the Facebook SDK (its sign-in service cannot be reached here): hands each activity
// result to the callback registered for its request code. A result that is not RESULT_OK is a
// cancel, an "error" extra is an error, anything else a success built from the extras.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A class here; in the SDK, CallbackManager is an interface and Factory.create returns an internal
 * implementation.
 */
public class CallbackManager {
    /** Builds a dialog's success from the extras of its activity's result. */
    public interface ResultParser<RESULT> {
        RESULT parse(Bundle extras);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, Registration<?>> registrations = new HashMap<Integer, Registration<?>>();

    public <RESULT> void registerCallback(int requestCode, ResultParser<RESULT> parser, FacebookCallback<RESULT> callback) {
        registrations.put(requestCode, new Registration<RESULT>(parser, callback));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Registration<?> registration = registrations.get(requestCode);
        if (registration == null) {
            return false;
        }
        registration.dispatch(resultCode, data);
        return true;
    }

    private static class Registration<RESULT> {
        private final ResultParser<RESULT> parser;
        private final FacebookCallback<RESULT> callback;

        Registration(ResultParser<RESULT> parser, FacebookCallback<RESULT> callback) {
            this.parser = parser;
            this.callback = callback;
        }

        void dispatch(int resultCode, Intent data) {
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else {
                callback.onSuccess(parser.parse(data.getExtras()));
            }
        }
    }
}
