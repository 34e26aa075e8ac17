/*
 * Wraps an IR-remote cloud client behind asynchronous calls that deliver a result through a
 * callback. The constructor reads the app config from the event logger. Once the config is
 * available, it initializes the static ClientConfig with the cloud key, cloud secret, a fixed
 * URL_CN region and the device language, and then creates the IRClient. Until then it retries once
 * a second on a Handler. Each public request method starts a new thread that calls one IRClient
 * method and passes its TuyaResult, or an error result built from the exception message, to an
 * ITuyaCloudApiResult callback on that worker thread. Requests made before initialization finishes
 * have no client, so they come back as error results.
 */
package org.telvofen.tuyahttp.handler;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.selvivik.eventlogger.EventLogger;
import com.selvivik.eventlogger.aidl.AppConfig;

import java.util.List;

import org.telvofen.tuyahttp.client.ir.IRClient;
import org.telvofen.tuyahttp.client.ir.models.Code;
import org.telvofen.tuyahttp.common.ClientConfig;
import org.telvofen.tuyahttp.common.RegionEnum;
import org.telvofen.tuyahttp.common.TuyaResult;

/**
 * One instance owns one IRClient and one retry Handler. The request methods may be called any
 * number of times. Each call only starts a thread and returns, so the caller's thread is never
 * blocked waiting on IRClient.
 */
public class TuyaSDKHandler {

    private static final String TAG = "TuyaSDKHandler";
    /**
     * Null until initInternal finds an app config. Any request made before then throws a
     * NullPointerException inside its worker thread, and the callback receives it as an error
     * result.
     */
    private IRClient mIRClient;
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * builds this object. That thread must have a Looper, and every one-second retry of
     * initInternal runs on it.
     */
    private final Handler mHandler = new Handler();
    private EventLogger mLogger;
    /**
     * Becomes true only in the same step that creates mIRClient, right after ClientConfig has been
     * initialized.
     */
    private boolean mInitDone;
    /**
     * Kept so the delayed retries can still reach the context after the constructor has returned.
     * It is used both for the language lookup and for constructing IRClient.
     */
    private Context mContext;

    /**
     * Returns at once even when the app config is not ready. In that case initialization finishes
     * later on the handler's thread, and requests issued in the meantime fail with error results.
     */
    public TuyaSDKHandler(Context context, EventLogger logger) {
        mLogger = logger;
        mContext = context;
        initInternal();
    }


    private void initInternal() {
        // Any exception from getAppConfig is swallowed and leaves cfg null. A thrown error and a
        // missing config therefore both lead to the retry branch.
        AppConfig cfg = null;
        try {
            cfg = mLogger.getAppConfig();
        } catch (Exception ex) {

        }
        // A non-null config is the only condition that starts setup. Nothing else is checked
        // before initClient reads the key and secret from it.
        if(cfg != null) {
            // ClientConfig is initialized before IRClient is constructed, so the key, secret,
            // region and language are already set when the client comes into existence. The region
            // passed from here is always URL_CN.
            initClient(RegionEnum.URL_CN, mContext);
            mIRClient = new IRClient(mContext);
            mInitDone = true;
        } else {
            // App config not available yet, retry on the handler in a second, as BaseApplication does
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each retry calls initInternal again, which posts the next retry if the
                    // config is still missing. Attempts therefore repeat once per second, with no
                    // limit, until a config appears.
                    initInternal();
                }
            }, 1000);
        }
    }

    /**
     * Fetches the app config again instead of receiving the one initInternal already checked. It
     * passes the cloud key and secret, the given region and the language derived from the context
     * to the static ClientConfig.init.
     */
    private void initClient(RegionEnum re, Context context) {
        AppConfig cfg = null;
        try {
            cfg = mLogger.getAppConfig();
        } catch (Exception ex) {

        }

        ClientConfig.init(cfg.getCloudKey(), cfg.getCloudSecret(), re, getLanguageCode(context));
    }

    /**
     * Returns the language part of the first locale in the device configuration. This is public
     * and static, so it can be used without an instance.
     */
    public static String getLanguageCode(Context context) {
        try {
            // get(0) takes the highest-priority locale. Its toString joins language, country and
            // variant with underscores.
            String locale = context.getResources().getConfiguration().getLocales().get(0).toString();
            // For a locale printed as en_US, splitting on the underscore gives [en, US], and en is
            // returned. A locale with no underscore, such as fr, is returned whole.
            return locale.split("_")[0];
        } catch (Exception ex) {
            // Any exception during the lookup, for example a null context, falls back to zh.
            return "zh";
        }
    }

    /**
     * Single callback type shared by every request method. onDone runs on the worker thread that
     * made the request, not on the main thread, so an implementer that touches UI must post that
     * work to the main thread itself.
     */
    public interface ITuyaCloudApiResult {
        void onDone(TuyaResult response);
    }

    /**
     * All request methods below follow this same pattern. Each call gets a new thread, so
     * concurrent calls run in parallel and their callbacks may arrive in any order. On any
     * exception from IRClient, a new error result carrying the message is passed instead. If
     * the callback itself throws, it is invoked a second time with the error result.
     */
    public void getCategories(final String deviceId, final ITuyaCloudApiResult callback) {
        // The thread is neither stored nor joined. A request therefore cannot be cancelled, and
        // onDone may run after the caller no longer needs the answer.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A result returned by IRClient is passed through unchanged. This handler
                    // never inspects or alters a success or failure reported inside it.
                    TuyaResult response = mIRClient.getCategories(deviceId);
                    callback.onDone(response);
                } catch (Exception ex) {
                    // ex.getMessage() can be null. In that case both the log line and the result
                    // text read "Error null".
                    Log.e(TAG, "Error "+  ex.getMessage());
                    // The false flag marks the result as failed. This result is built here rather
                    // than returned by IRClient, so its text is only the exception message with an
                    // "Error " prefix.
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Forwards the device id and category string to IRClient.getBrandForCategory on a fresh
     * thread.
     */
    public void getBrandForCategory(final String deviceId, final String category, final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.getBrandForCategory(deviceId, category);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Takes category and brand together and forwards all three strings unchanged to
     * IRClient.getIRLibForBrand.
     */
    public void getIRLibForBrand(final String deviceId, final String category, final String brand, final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.getIRLibForBrand(deviceId, category, brand);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Delegates to IRClient.getPairedIRRemotes; the two method names order the words differently.
     * Only the device id is needed.
     */
    public void getIRPairedRemotes(final String deviceId, final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.getPairedIRRemotes(deviceId);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Forwards devId, category, brand and remoteIndex as strings, unchanged, to
     * IRClient.getNonStandardRules.
     */
    public void getNonStandardRules(final String devId, final String category, final String brand, final String remoteIndex, final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.getNonStandardRules(devId, category, brand, remoteIndex);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Category and remote are ints here, while most other methods take strings. They are passed to
     * IRClient.testRCKey as given, with no conversion.
     */
    public void testRCKey(final String devId, final int category, final int remote, final String key, final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.testRCKey(devId, category, remote, key);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Forwards both the ids and the display names of the remote and brand. The argument order is
     * category, brand, remote, remoteName, brandName, and because all are strings a caller that
     * swaps two of them still compiles.
     */
    public void addNormalRemote(final String devId, final String category, final String brand, final String remote, final String remoteName, final String brandName, final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.addNormalRemote(devId, category, brand, remote, remoteName, brandName);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }
    /**
     * Unlike testRCKey, the key is also an int here. All four values go unchanged to
     * IRClient.testNonStandardKey.
     */
    public void testNonStandardKey(final String devId, final int category, final int remote, final int key, final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.testNonStandardKey(devId, category, remote, key);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Calls IRClient.sendStandardKey with the key as a string. sendRawKey below is the variant
     * that takes an int key.
     */
    public void sendKey(final String devId, final String remote,  final String key,  final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.sendStandardKey(devId,remote, key);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Takes the same device and remote as sendKey, but the key is an int and the call goes to
     * IRClient.sendRawKey.
     */
    public void sendRawKey(final String devId, final String remote,  final int key,  final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.sendRawKey(devId,remote, key);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Forwards the new name in remote_name to IRClient.setRemoteAlias. No local copy of the name
     * is kept.
     */
    public void setRemoteAlias(final String devId, final String remote, final String remote_name, final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.setRemoteAlias(devId, remote, remote_name);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Delegates to IRClient.getRemoteKeys for a single remote on the device.
     */
    public void getRemoteKeys(final String devId, final String remote, final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.getRemoteKeys(devId, remote);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Delegates to IRClient.deleteRemote. This handler keeps no list of remotes, so nothing local
     * needs updating afterwards.
     */
    public void deleteRemote(final String devId, final String remote, final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.deleteRemote(devId, remote);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Takes category as an int and remote as a string, plus a key name and an int value. All five
     * go unchanged to IRClient.testACRC.
     */
    public void testACRC(final String devId, final int category, final String remote, final String key, final int value, final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.testACRC(devId, category, remote, key, value);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Delegates to IRClient.sendACRCCode with the same key and value pair as testACRC but without
     * a category.
     */
    public void sendACRC(final String devId, final String remote, final String key, final int value, final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.sendACRCCode(devId, remote, key, value);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Delegates to IRClient.getAirConditionStatus for the given remote. The handler does not cache
     * the status, so each call makes a new request.
     */
    public void getACStatus(final String devId, final String remote, final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.getAirConditionStatus(devId, remote);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Passes the boolean straight to IRClient.updateLearnStatus. The handler keeps no learning
     * state of its own, so callers track whether learning is on.
     */
    public void updateLearnStatus(final String devId, final boolean learningstate, final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.updateLearnStatus(devId, learningstate);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Forwards the time string unchanged to IRClient.queryLearnedCode. Its format is not checked
     * here.
     */
    public void queryLearnedCode(final String devId, final String time, final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.queryLearnedCode(devId, time);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * This method hands the same list object cs to the worker thread without copying it, so the
     * caller should not change the list until onDone fires. Forwards all values to
     * IRClient.saveLearnedCodes.
     */
    public void saveLearnedIRCodes(final String devId, final String brandId, final  String remoteIndex, final String remote_id, final  List<Code> cs, final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.saveLearnedCodes(devId, brandId, remoteIndex, remote_id, cs);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * As with saveLearnedIRCodes, the list is passed to the thread as the same object. The call
     * goes to IRClient.updateLearnCodes with only the device and remote ids.
     */
    public void updateLearnedIRCodes(final String devId, final String remote_id, final  List<Code> cs, final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.updateLearnCodes(devId,  remote_id, cs);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Of the location methods, this is the only one that needs nothing beyond the device id.
     * getCities takes a province id, getAreas takes a province id and a city id, and getOperators
     * takes an area id.
     */
    public void getProvinces(final String devId, final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.getProvinces(devId);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Forwards province_id unchanged to IRClient.getCities.
     */
    public void getCities(final String devId, final String province_id, final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.getCities(devId, province_id);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Needs both province_id and city_id and forwards them to IRClient.getAreas.
     */
    public void getAreas(final String devId, final String province_id, final String city_id, final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.getAreas(devId, province_id, city_id);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Delegates to IRClient.getOperatorInArea with the area id.
     */
    public void getOperators(final String devId, final String area_id, final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.getOperatorInArea(devId, area_id);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Delegates to IRClient.getBrandsForOperator, passing the operator id and the country code.
     */
    public void getSetTopBoxBrands(final String devId, final String operator_id, final String country_code,
                                   final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.getBrandsForOperator(devId, operator_id, country_code);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Delegates to IRClient.getSetTopBoxRemotes, which takes the operator id together with the
     * brand id.
     */
    public void getSetopTopBoxRemoteLibs(final String devId, final String operator_id, final String brand_id,
                                         final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.getSetTopBoxRemotes(devId, operator_id, brand_id);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Passes the eleven string arguments to IRClient.addSetopTopBoxRemote in the same positional
     * order. Because all of them are strings, swapping two still compiles, so callers must keep
     * the order exactly.
     */
    public void addSetTopBoxRemote(final String devId, final String categoryId, final String brandId,
                                   final String brandName, final String remoteIndex, final String remoteName,
                                   final String iptv_type, final String operator_id, final String operator_name,
                                   final String area_id, final String area_name,
                                   final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.addSetopTopBoxRemote(devId, categoryId, brandId,
                            brandName, remoteIndex, remoteName, iptv_type,
                            operator_id, operator_name,
                            area_id, area_name);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Delegates to IRClient.queryChannelList for the given remote.
     */
    public void queryChannelList(final String devId, final String remote,
                                 final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.queryChannelList(devId, remote);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Forwards channel_num as a string, unchanged, to IRClient.switchChannel.
     */
    public void switchChannel(final String devId, final String remote, final String channel_num,
                                 final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.switchChannel(devId, remote, channel_num);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Delegates to IRClient.getLearnedCodes for one remote.
     */
    public void getLearnedCodes(final String devId, final String remote,
                              final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.getLearnedCodes(devId, remote);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }

    /**
     * Forwards the code string as given to IRClient.sendLearnedCode. The code is not checked here.
     */
    public void sendLearnedCode(final String devId, final String remote, final String code,
                                final ITuyaCloudApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TuyaResult response = mIRClient.sendLearnedCode(devId, remote, code);
                    callback.onDone(response);
                } catch (Exception ex) {
                    Log.e(TAG, "Error "+  ex.getMessage());
                    TuyaResult mErrorResponse = new TuyaResult(false, "Error "+ ex.getMessage());
                    callback.onDone(mErrorResponse);
                }
            }
        }).start();
    }
}
