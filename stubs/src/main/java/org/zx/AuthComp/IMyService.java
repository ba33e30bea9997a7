package org.zx.AuthComp;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the binder interface of the separate account app (package org.zx.AuthComp), a
 * sign-in service that is not rebuilt. Only a service in this process (queryLocalInterface) is
 * handed back; a remote one is not spoken to, so the app binds to nothing and falls back to its
 * web sign-in.
 */
public interface IMyService extends IInterface {
    String DESCRIPTOR = "org.zx.AuthComp.IMyService";

    Bundle startAccountManagerActivity() throws RemoteException;

    String getUser() throws RemoteException;

    Bitmap getUserImage() throws RemoteException;

    abstract class Stub extends Binder implements IMyService {
        public static IMyService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMyService ? (IMyService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
