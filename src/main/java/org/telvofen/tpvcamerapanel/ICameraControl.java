/*
 * Defines a Binder IPC interface with five calls that take no arguments and each return a boolean:
 * four start a pan in one direction and one stops it. Stub is the receiving side: an
 * implementation subclasses it, and onTransact maps each incoming transaction code to the matching
 * method and writes the result back. Proxy is the calling side: it writes the interface token,
 * sends the code, then reads an exception marker and an int result. asInterface picks between the
 * two, and setDefaultImpl registers a fallback that proxies use when transact reports the call
 * unhandled.
 */
package org.telvofen.tpvcamerapanel;

public interface ICameraControl extends android.os.IInterface
{
    /** Default implementation for ICameraControl. */
    public static class Default implements org.telvofen.tpvcamerapanel.ICameraControl
    {
        /**
         * Each method of Default returns false and its asBinder returns null, so it has no Binder
         * to hand to another process. It fits as the fallback passed to setDefaultImpl.
         */
        @Override public boolean startCameraPanRight() throws android.os.RemoteException
        {
            return false;
        }
        @Override public boolean startCameraPanLeft() throws android.os.RemoteException
        {
            return false;
        }
        @Override public boolean startCameraPanUp() throws android.os.RemoteException
        {
            return false;
        }
        @Override public boolean startCameraPanDown() throws android.os.RemoteException
        {
            return false;
        }
        @Override public boolean stopCameraPan() throws android.os.RemoteException
        {
            return false;
        }
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements org.telvofen.tpvcamerapanel.ICameraControl
    {
        /**
         * Identifies this interface on both sides: the proxy writes it as the interface token,
         * onTransact checks it, and attachInterface registers the stub under it. Both processes
         * must use the identical string.
         */
        private static final java.lang.String DESCRIPTOR = "org.telvofen.tpvcamerapanel.ICameraControl";
        /** Construct the stub and attach it to the interface. */
        public Stub()
        {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on this Binder
            // returns it. That lets asInterface hand back the object itself within the same
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an org.telvofen.tpvcamerapanel.ICameraControl interface,
         * generating a proxy if needed.
         */
        public static org.telvofen.tpvcamerapanel.ICameraControl asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            // If the binder lives in this process and was attached under DESCRIPTOR, the local
            // object is used directly and calls skip parceling. Otherwise a Proxy wraps the binder
            // and sends every call as a transaction.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof org.telvofen.tpvcamerapanel.ICameraControl))) {
                return ((org.telvofen.tpvcamerapanel.ICameraControl)iin);
            }
            return new org.telvofen.tpvcamerapanel.ICameraControl.Stub.Proxy(obj);
        }
        @Override public android.os.IBinder asBinder()
        {
            return this;
        }
        /**
         * Runs on the receiving side for each incoming call. Each reply is an exception marker
         * followed by an int, 1 for true and 0 for false, which is exactly the layout Proxy reads
         * back.
         */
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code)
            {
                // Answers the system's interface query with the descriptor, without checking a
                // token first.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_startCameraPanRight:
                {
                    // Checks that the caller wrote the same interface token. A mismatch throws
                    // before the method runs, and the same check guards each of the five calls.
                    data.enforceInterface(descriptor);
                    boolean _result = this.startCameraPanRight();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_startCameraPanLeft:
                {
                    data.enforceInterface(descriptor);
                    boolean _result = this.startCameraPanLeft();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_startCameraPanUp:
                {
                    data.enforceInterface(descriptor);
                    boolean _result = this.startCameraPanUp();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_startCameraPanDown:
                {
                    data.enforceInterface(descriptor);
                    boolean _result = this.startCameraPanDown();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_stopCameraPan:
                {
                    data.enforceInterface(descriptor);
                    boolean _result = this.stopCameraPan();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
            }
            // Codes not matched above go to Binder's default handling, which covers system codes
            // and returns false for unknown ones.
            return super.onTransact(code, data, reply, flags);
        }
        private static class Proxy implements org.telvofen.tpvcamerapanel.ICameraControl
        {
            /**
             * The remote binder given at construction. Every call goes through it, and asBinder
             * returns it.
             */
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }
            @Override public android.os.IBinder asBinder()
            {
                return mRemote;
            }
            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
            @Override public boolean startCameraPanRight() throws android.os.RemoteException
            {
                // Parcels come from a pool and go back to it through recycle in the finally block.
                // That block runs on every exit, including the early fallback return and any
                // thrown exception.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    // The token must be written first, because onTransact's enforceInterface reads
                    // it before anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call that waits for the reply. transact returns
                    // false when the receiver did not handle the code, and in that case a
                    // registered default implementation answers instead.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startCameraPanRight, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().startCameraPanRight();
                    }
                    // Rethrows any exception the remote method reported. Otherwise the next int is
                    // the result, and any nonzero value means true.
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean startCameraPanLeft() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startCameraPanLeft, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().startCameraPanLeft();
                    }
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean startCameraPanUp() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startCameraPanUp, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().startCameraPanUp();
                    }
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean startCameraPanDown() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startCameraPanDown, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().startCameraPanDown();
                    }
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean stopCameraPan() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_stopCameraPan, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().stopCameraPan();
                    }
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Shared by every proxy in the process and set only through Stub.setDefaultImpl.
             */
            public static org.telvofen.tpvcamerapanel.ICameraControl sDefaultImpl;
        }
        /**
         * The codes are FIRST_CALL_TRANSACTION plus 0 to 4, in method order. Caller and receiver
         * must agree on them, so renumbering or reordering breaks calls between builds that
         * differ.
         */
        static final int TRANSACTION_startCameraPanRight = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_startCameraPanLeft = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_startCameraPanUp = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_startCameraPanDown = android.os.IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_stopCameraPan = android.os.IBinder.FIRST_CALL_TRANSACTION + 4;
        /**
         * Allows one fallback per process. The already-set check runs first, so after a successful
         * call any further call throws, even with null. A null impl before that returns false and
         * sets nothing. For example, setDefaultImpl(a) returns true, and a later setDefaultImpl(b)
         * throws IllegalStateException.
         */
        public static boolean setDefaultImpl(org.telvofen.tpvcamerapanel.ICameraControl impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        public static org.telvofen.tpvcamerapanel.ICameraControl getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
    /**
     * Each method returns the boolean produced by the receiving implementation, or by the
     * fallback. Each can throw RemoteException when the call across processes fails.
     */
    public boolean startCameraPanRight() throws android.os.RemoteException;
    public boolean startCameraPanLeft() throws android.os.RemoteException;
    public boolean startCameraPanUp() throws android.os.RemoteException;
    public boolean startCameraPanDown() throws android.os.RemoteException;
    public boolean stopCameraPan() throws android.os.RemoteException;
}
