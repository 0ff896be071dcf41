// Stand-in for the Facebook SDK (its sign-in service cannot be reached here): what a dialog is
// asked to show, kept as the extras of the dialog's intent; a field that is not set is absent.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
    final Bundle extras = new Bundle();

    public Bundle getExtras() {
        return extras;
    }
}
