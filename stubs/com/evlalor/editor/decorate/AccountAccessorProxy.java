// Stand-in for Google Play services' IAccountAccessor binder proxy (compile-only, for AccountAccessor).
package com.evlalor.editor.decorate;

import android.accounts.Account;
import android.os.IBinder;

import com.google.android.gms.internal.common.zza;

public final class AccountAccessorProxy extends zza implements AccountAccessor {
    public AccountAccessorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.IAccountAccessor");
    }

    @Override
    public Account getAccount() {
        // Always null; the real proxy asks the remote accessor for the account over the binder.
        return null;
    }
}
