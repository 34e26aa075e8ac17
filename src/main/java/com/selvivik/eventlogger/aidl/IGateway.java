/*
 * Defines a Binder IPC contract of seven calls and the two halves that carry it across processes.
 * A client gets an IGateway from asInterface, which returns either the local Stub itself or a
 * Proxy. Each Proxy method writes the interface token and its arguments into a Parcel, sends them
 * under a numeric transaction code, and reads back an exception marker and a result. On the
 * serving side, Stub.onTransact matches the code, checks the token, reads the arguments in the
 * same order, calls the implementing subclass and writes the reply. Default answers every call
 * with nothing, false or null.
 */
package com.selvivik.eventlogger.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IGateway extends IInterface {


    /**
     * Server side of the contract: a subclass implements the seven methods, and Binder delivers
     * incoming calls to onTransact.
     */
    public static abstract class Stub extends Binder implements IGateway {

        /**
         * Used by attachInterface, queryLocalInterface, writeInterfaceToken and enforceInterface.
         * Both sides must use the same string, because enforceInterface rejects a call whose token
         * does not match.
         */
        private static final String DESCRIPTOR = "com.selvivik.eventlogger.aidl.IGateway";

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface return it for
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. If the binder belongs to this process and holds an IGateway,
         * that object is returned and called directly with no marshalling. Otherwise the binder is
         * wrapped in a Proxy that sends each call as a transaction.
         */
        public static IGateway asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                if ((iInterface == null) || (!(iInterface instanceof IGateway))) {
                    return new Proxy(iBinder);
                } else {
                    return (IGateway) iInterface;
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads arguments in the order the matching Proxy method writes them. It writes
         * the no-exception marker before any result, because the Proxy calls readException before
         * reading the result. Codes not listed here fall through to Binder's own handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;

            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the interface query with the descriptor, with no token check and no
                    // exception marker.
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_recordEvent:
                    data.enforceInterface(descriptor);
                    String type = data.readString();
                    recordEvent(type);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_flush:
                    data.enforceInterface(descriptor);
                    flush();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getVersion:
                    data.enforceInterface(descriptor);
                    String version = getVersion();
                    reply.writeNoException();
                    reply.writeString(version);
                    return true;
                case TRANSACTION_isEnabled:
                    data.enforceInterface(descriptor);
                    boolean isEnabled = isEnabled();
                    reply.writeNoException();
                    // The boolean travels as an int, and the Proxy treats any nonzero value as
                    // true.
                    reply.writeInt(isEnabled ? 1 : 0);
                    return true;
                case TRANSACTION_getConfigValue:
                    data.enforceInterface(descriptor);
                    String key = data.readString();
                    String value = getConfigValue(key);
                    reply.writeNoException();
                    reply.writeString(value);
                    return true;
                case TRANSACTION_lookupValue:
                    data.enforceInterface(descriptor);
                    String type2value = data.readString();
                    String transData = lookupValue(type2value);
                    reply.writeNoException();
                    reply.writeString(transData);
                    return true;
                case TRANSACTION_getAppConfig:
                    data.enforceInterface(descriptor);
                    AppConfig appConfig = getAppConfig();
                    reply.writeNoException();
                    // A leading int of 1 means an AppConfig follows, and 0 means null. The Proxy
                    // reads this marker before deciding whether to call CREATOR.
                    if (appConfig != null) {
                        reply.writeInt(1);
                        appConfig.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes are numbered upward from FIRST_CALL_TRANSACTION; for example, getAppConfig is
         * FIRST_CALL_TRANSACTION + 1. Client and server must agree on every number, or a call is
         * dispatched to the wrong case.
         */
        static final int TRANSACTION_recordEvent = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_getAppConfig = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_flush = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_isEnabled = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getConfigValue = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_lookupValue = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getVersion = (IBinder.FIRST_CALL_TRANSACTION + 6);

        /**
         * Always returns null. When transact reports failure, the Proxy calls it but ignores the
         * result, so execution goes on to readException.
         */
        public static IGateway getDefaultImpl() {
            return null;
        }

        // Rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Client side of the contract, used when the binder lives in another process. binder is
         * the remote object that every call is sent to.
         */
        public static class Proxy implements IGateway {
            public IBinder binder;

            public Proxy(IBinder _binder) {
                binder = _binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void recordEvent(String type) {
                // Both parcels come from Parcel's pool and go back to it in the finally block,
                // whether the call succeeds or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // The token must come first, because the Stub's enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeString(type);

                    // Flags 0 makes this a two-way call that blocks until the remote side has
                    // written its reply.
                    boolean _status = binder.transact(TRANSACTION_recordEvent, _data, _reply, 0);
                    if (!_status) {
                        Stub.getDefaultImpl();
                    }

                    // Rethrows any exception the remote side recorded in the reply. Otherwise it
                    // only consumes the no-exception marker.
                    _reply.readException();
                } catch (RemoteException e) {
                    // Passes the RemoteException on unchecked, since the interface methods declare
                    // no checked exceptions.
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void flush() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = binder.transact(TRANSACTION_flush, _data, _reply, 0);
                    if (!_status) {
                        Stub.getDefaultImpl();
                    }

                    _reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getVersion() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = binder.transact(TRANSACTION_getVersion, _data, _reply, 0);
                    if (!_status) {
                        Stub.getDefaultImpl();
                    }

                    _reply.readException();
                    // The result must be read before the finally block recycles the reply parcel.
                    _result = _reply.readString();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isEnabled() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = binder.transact(TRANSACTION_isEnabled, _data, _reply, 0);
                    if (!_status) {
                        Stub.getDefaultImpl();
                    }

                    _reply.readException();
                    // Reverses the Stub's 1/0 encoding, so any nonzero int becomes true.
                    _result = (0 != _reply.readInt());
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getConfigValue(String key) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // The key is the only argument, and the Stub reads it back with a single
                    // readString.
                    _data.writeString(key);

                    boolean _status = binder.transact(TRANSACTION_getConfigValue, _data, _reply, 0);
                    if (!_status) {
                        Stub.getDefaultImpl();
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public String lookupValue(String type) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeString(type);

                    boolean _status = binder.transact(TRANSACTION_lookupValue, _data, _reply, 0);
                    if (!_status) {
                        Stub.getDefaultImpl();
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public AppConfig getAppConfig() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                AppConfig _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = binder.transact(TRANSACTION_getAppConfig, _data, _reply, 0);
                    if (!_status) {
                        Stub.getDefaultImpl();
                    }

                    _reply.readException();
                    // Reads the presence marker written by the Stub. For 0 the result is null and
                    // nothing more is read.
                    if ((0 != _reply.readInt())) {
                        // CREATOR reads the ten AppConfig strings in writeToParcel order, straight
                        // from the current reply position.
                        _result = AppConfig.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Each method below corresponds to one transaction code, and its Stub case and Proxy method
     * must write and read the same values in the same order.
     */
    public void recordEvent(String type);

    public void flush();

    public String getVersion();

    public boolean isEnabled();

    public String getConfigValue(String key);

    public String lookupValue(String type);

    public AppConfig getAppConfig();

    /**
     * No-op implementation. Each call does nothing or returns null or false, and asBinder returns
     * null, so it has no binder to transact through.
     */
    class Default implements IGateway {

        @Override
        public void recordEvent(String type) {
        }

        @Override
        public void flush() {
        }

        @Override
        public String getVersion() {
            return null;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public String getConfigValue(String key) {
            return null;
        }

        @Override
        public String lookupValue(String type) {
            return null;
        }

        @Override
        public AppConfig getAppConfig() {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
