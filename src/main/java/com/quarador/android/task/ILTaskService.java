/*
 * Defines the three binder calls, stop, addTask and removeTask, used to drive the task service
 * across processes. Stub is the service-side base: asInterface returns the local object when the
 * binder lives in this process and otherwise wraps it in Proxy. Its onTransact turns incoming
 * transaction codes back into method calls on a concrete subclass. Proxy writes the interface
 * token and arguments into a Parcel, sends them with transact, and rethrows any exception the
 * service wrote back. If transact reports failure and a default implementation was registered, the
 * call goes to that instead.
 */
package com.quarador.android.task;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILTaskService extends IInterface {
    /* Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements ILTaskService{
        private static final String DESCRIPTOR = "com.quarador.android.task.ILTaskService";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.quarador.android.task.ILTaskService interface,
         * generating a proxy if needed.
         */
        public static ILTaskService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds the object only when the constructor's attachInterface ran
            // in this same process, which lets in-process callers skip parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ILTaskService))) {
                return ((ILTaskService) iin);
            }
            return new ILTaskService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query so a client can check which interface
                // this binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_stop: {
                    // Rejects a parcel whose interface token differs from DESCRIPTOR before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addTask: {
                    data.enforceInterface(DESCRIPTOR);
                    com.quarador.android.task.LTask _arg0;
                    // A leading int of 0 means the caller passed null. Any other value means the
                    // LTask fields follow, in the order LTask.writeToParcel wrote them.
                    if ((0 != data.readInt())) {
                        _arg0 = com.quarador.android.task.LTask.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.addTask(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeTask: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.removeTask(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed here fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Proxy类：通过transact把请求发送给远程服务，
         * 远程服务执行onTransact方法，根据code，转给Stub相应的方法执行。
         */
        private static class Proxy implements ILTaskService{
            /**
             * Fallback used by every Proxy instance when transact returns false; it is set once
             * through setDefaultImpl.
             */
            public static ILTaskService sDefaultImpl;

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void stop() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a two-way call that waits for the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
                    // 如果服务端方法执行过程中抛出异常的话，会调用_reply.writeException()将异常传回，并在下边抛出。
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().stop();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addTask(LTask ltask) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // This 1/0 marker must match the check in onTransact, or the service would
                    // misread the fields that follow.
                    if ((ltask != null)) {
                        _data.writeInt(1);
                        ltask.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_addTask, _data, _reply, 0);
                    // 如果服务端方法执行过程中抛出异常的话，会调用_reply.writeException()将异常传回，并在下边抛出。
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().addTask(ltask);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeTask(String className) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null class name is written and read back as null, so the service receives
                    // it unchanged.
                    _data.writeString(className);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_removeTask, _data, _reply, 0);
                    // 如果服务端方法执行过程中抛出异常的话，会调用_reply.writeException()将异常传回，并在下边抛出。
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().removeTask(className);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Both sides must agree on these codes. Reordering them, or inserting a call in the
         * middle, would route calls to the wrong method.
         */
        static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_addTask = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_removeTask = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * For a null impl this returns false and changes nothing. It throws if a default is
         * already set, so the default can be set at most once per process.
         */
        public static boolean setDefaultImpl(ILTaskService impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ILTaskService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation whose asBinder returns null. A member class of an interface is
     * implicitly static, so it can be created without an outer instance.
     */
    public class Default implements ILTaskService {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void stop() throws RemoteException {

        }

        @Override
        public void addTask(LTask ltask) throws RemoteException{

        }

        @Override
        public void removeTask(String className) throws RemoteException{

        }

    }

    public void stop() throws RemoteException;

    public void addTask(com.quarador.android.task.LTask ltask) throws RemoteException;

    public void removeTask(java.lang.String className) throws RemoteException;

}
