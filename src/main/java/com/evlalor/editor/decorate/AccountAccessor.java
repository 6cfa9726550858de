/*
 * Declares a binder interface with one account getter. Stub.asInterface turns an IBinder into that
 * interface: it returns null for a null binder and returns the in-process object when the binder
 * was registered under the same descriptor. Any other binder is wrapped in an AccountAccessorProxy
 * for cross-process calls.
 */
package com.evlalor.editor.decorate;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.common.zzb;

public interface AccountAccessor extends IInterface {
    @NonNull
    Account getAccount() throws RemoteException;

    public static abstract class Stub extends zzb implements AccountAccessor {
        @NonNull
        public static AccountAccessor asInterface(@NonNull IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // The local lookup only succeeds when this descriptor string matches exactly the one
            // the Stub constructor passes to its base.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            if (queryLocalInterface instanceof AccountAccessor) {
                return (AccountAccessor)queryLocalInterface;
            }
            // Reached for binders from another process, or for local binders registered under a
            // different descriptor.
            return new AccountAccessorProxy(iBinder);
        }

        protected Stub() {
            // Uses the same descriptor as asInterface, so a Stub in this process is found by
            // queryLocalInterface.
            super("com.google.android.gms.common.internal.IAccountAccessor");
        }
    }
}
