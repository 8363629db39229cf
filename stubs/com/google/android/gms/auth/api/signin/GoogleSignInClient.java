// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient of play-services-auth
// (not served by a registry; there is no Google sign-in service here): the intent that asks for a
// sign-in with its options, and signing out of the account kept in the sign-in Storage.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    /** The action of the sign-in intent; its answer carries "googleSignInAccount" / "googleSignInStatus". */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Activity activity;
    private final GoogleSignInOptions options;

    public GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /** The intent to start for a result; it asks for an account with the options' scopes. */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .setPackage("com.google.android.gms")
                .putExtra("config", options);
    }

    /** Forgets the signed-in account. */
    public Task<Void> signOut() {
        Storage.getInstance(activity).clear();
        return Tasks.forResult(null);
    }
}
