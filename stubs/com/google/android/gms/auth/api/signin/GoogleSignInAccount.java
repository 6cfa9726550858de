// Stand-in for Google Sign-In's GoogleSignInAccount (not served): compile-only, for GoogleSignInAccountCreator.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.util.ArrayList;

public class GoogleSignInAccount {
    /**
     * Discards every argument; Google's class keeps them for its getters.
     */
    public GoogleSignInAccount(int versionCode, String id, String idToken, String email, String displayName,
                               Uri photoUrl, String serverAuthCode, long expirationTimeSecs, String obfuscatedIdentifier,
                               ArrayList grantedScopes, String givenName, String familyName) {
    }
}
