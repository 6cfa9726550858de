/*
 * Fills SignalBase's three generator hooks from a context and a zzbny value. fallbackSignal
 * supplies nothing. createRemoteGenerator asks the given zzce client for a generator.
 * createLocalGenerator loads the named implementation class through zzbzx and calls zze on it.
 * Both generator paths wrap the context in an ObjectWrapper and pass the same signalCreator and
 * the same constant.
 */
package com.evlalor.editor.decorate;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.client.zzce;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzbny;
import com.google.android.gms.internal.ads.zzbyk;
import com.google.android.gms.internal.ads.zzbym;
import com.google.android.gms.internal.ads.zzbyn;
import com.google.android.gms.internal.ads.zzbzw;
import com.google.android.gms.internal.ads.zzbzx;

public final class SignalGeneratorAdapter extends SignalBase {
   
   public final Context context;
   public final zzbny signalCreator;
   
   public SignalGeneratorAdapter(Context context, zzbny signalCreator) {
      this.context = context;
      this.signalCreator = signalCreator;
   }     @Nullable @Override public final Object fallbackSignal() {
      // A null result means this adapter has no fallback value.
      return null;
   }     @Override public final Object createRemoteGenerator(zzce clientApi)throws RemoteException {
      // Each call wraps the context in a new ObjectWrapper before passing it on.
      final IObjectWrapper wrappedContext = ObjectWrapper.wrap(context);
      // Any RemoteException thrown here reaches the caller, unlike on the local path below.
      return clientApi.zzp(wrappedContext, signalCreator,
                231700000);
   }     @Nullable @Override public final Object createLocalGenerator()throws RemoteException {
      zzbyk result = null;
      final IObjectWrapper wrappedContext = ObjectWrapper.wrap(context);
      // Each of the three caught failures leaves result at its initial null, so a failed load or
      // call gives the caller null instead of an exception.
      try {
         result = ((zzbyn) zzbzx.zzb(
                context, "com.google.android.gms.ads.DynamiteSignalGeneratorCreatorImpl",
                zzbym::zzb)).
             zze(wrappedContext, signalCreator,
                  231700000);
      } catch (zzbzw e) {
          // ignored, null is returned
      } catch (RemoteException e) {
          // ignored, null is returned
      } catch (NullPointerException e) {
          // ignored, null is returned
      }
      return result;
   }
}
