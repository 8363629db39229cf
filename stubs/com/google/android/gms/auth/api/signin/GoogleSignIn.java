// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn of play-services-auth (not
// served by a registry; Google sign-in is a service this build has no part of). The signed-in
// account is the one kept in play-services-base's sign-in Storage: nobody is signed in until an
// account is saved there (a test does that).
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.auth.api.signin.internal.Storage;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    /** The account last signed in on this device, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return Storage.getInstance(context).getSavedDefaultGoogleSignInAccount();
    }

    /** Whether [account] has been granted every scope [extension] needs; false without an account. */
    public static boolean hasPermissions(GoogleSignInAccount account, GoogleSignInOptionsExtension extension) {
        return account != null && account.getRequestedScopes().containsAll(extension.getImpliedScopes());
    }
}
