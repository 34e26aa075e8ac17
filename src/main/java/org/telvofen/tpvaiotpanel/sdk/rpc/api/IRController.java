/*
 * Routes IR remote requests that arrive as Android Messages to mTuyaSDKHandler and hands each
 * answer back through an IDone<Bundle> callback. handleMessage reads the request type from the
 * "IR_MSG" entry of the message data and calls one private method per type. Each method unpacks
 * its own Bundle keys, calls the matching handler method and puts the TuyaResult's string form
 * under "result". Lookups of categories, brands, code libraries, set-top box data and remote keys
 * check CacheUtil first and store only successful responses, and a locale-change receiver clears
 * that cache. The instance from getInstance needs init before any request, and cleanup releases
 * the logger and the receiver.
 */
package org.telvofen.tpvaiotpanel.sdk.rpc.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;

import com.selvivik.eventlogger.EventLogger;

import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotpanel.sdk.rpc.PlfMessengerService;
import org.telvofen.tpvaiotpanel.sdk.utils.CacheUtil;
import org.telvofen.tuyahttp.client.ir.models.Code;
import org.telvofen.tuyahttp.common.ClientConfig;
import org.telvofen.tuyahttp.common.TuyaResult;
import org.telvofen.tuyahttp.handler.TuyaSDKHandler;

/**
 * Central Controller for IR Services
 */

public class IRController {
    private static final String TAG = IRController.class.getSimpleName();
    /**
     * Set by init and used as the Context for the logger, the handler, the cache and receiver
     * registration; it stays null until init runs.
     */
    PlfMessengerService mService;

    /**
     * Lazily created by getInstance; creating it does not run init, so every caller relies on init
     * having been called once on this shared object.
     */
    private static IRController mIRController = null;
    /**
     * Assigned either at once in init or later from the EventLogger ready callback; any request
     * that reaches this field before then has no handler to call.
     */
    private TuyaSDKHandler mTuyaSDKHandler;

    private EventLogger mEventLogger;
    /**
     * Backing store for every cached lookup below; its getters are used with isEmpty(), so they
     * must return a non-null string, with an empty string meaning no usable entry.
     */
    private CacheUtil mCacheUtil;


    /**
     * Result callback for each request path; the request methods never return a value directly
     * because the handler answers through its own callback.
     */
    public interface IDone<T> {
        void onDone(T result);
    }
    /**
     * Registered in init for ACTION_LOCALE_CHANGED. The cache is cleared before ClientConfig gets
     * the new language code, so responses stored under the old language are not served afterwards.
     */
    private BroadcastReceiver mLanguageChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Both steps share one try block: if invalidate throws, updateLanguage is skipped
                // and the error is swallowed. A broadcast delivered before init assigns mCacheUtil
                // also lands in this catch.
                mCacheUtil.invalidate();
                ClientConfig.updateLanguage(TuyaSDKHandler.getLanguageCode(context));
            } catch (Exception e) {
                //IGNORE
            }
        }
    } ;
    /**
     * Private so the only way to get an instance is getInstance.
     */
    private IRController() {}

    /**
     * Releases what init set up; the logger is checked for null so cleanup before init does not
     * fail on it.
     */
    public void cleanup() {
        if (mEventLogger != null) {
            mEventLogger.release();
        }
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, and a null mService throws too; both are caught so cleanup can run more
            // than once or before init.
            mService.unregisterReceiver(mLanguageChangeReceiver);
        } catch (Exception e) {
            //IGNORE
        }
    }

    public static IRController getInstance () {
        if ( mIRController == null) {
            mIRController = new IRController();
        }
        return mIRController;
    }

    /**
     * Must run before handleMessage, because every request path uses mCacheUtil and most use
     * mTuyaSDKHandler. It sets the service, starts the logger, registers the locale receiver and
     * creates the cache, in that order.
     */
    public void init(PlfMessengerService service){
        mService = service;

        // The handler needs a ready logger, so it is built in onReady. If the logger reports ready
        // at once (checked below), the handler is also built straight away; when both fire, the
        // later assignment replaces the earlier handler.
        mEventLogger = new EventLogger(mService, new EventLogger.IReady() {
            @Override
            public void onReady() {
                mTuyaSDKHandler = new TuyaSDKHandler(mService,mEventLogger);

            }
        });

        // Covers a logger that is ready as soon as it is constructed, so the handler exists
        // without waiting for the callback.
        if (mEventLogger.isReady()) {
            mTuyaSDKHandler = new TuyaSDKHandler(mService,mEventLogger);
        }

        // Only locale changes are watched; the receiver's job is to clear the cache and update the
        // client language.
        IntentFilter watchFilter = new IntentFilter();
        watchFilter.addAction(Intent.ACTION_LOCALE_CHANGED);

        mService.registerReceiver(mLanguageChangeReceiver,watchFilter);

        // Created after the receiver is registered, so a locale broadcast in between finds
        // mCacheUtil still null and is swallowed by the receiver's catch.
        mCacheUtil = new CacheUtil(mService);

    }

    /**
     * Category list, cached under one global entry: the cache lookup takes no arguments, so a list
     * fetched with one devid is also served for any other devid until the cache is invalidated.
     */
    public void getCategories(final Bundle msgData, final IDone<Bundle> done ) {

        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        //return data from cache if present
        String response = mCacheUtil.getCategories();
        // A non-empty cached string is returned as is under "result" without calling the handler.
        if (!response.isEmpty()) {
            Bundle result = new Bundle();
            result.putString("result",response);
            done.onDone(result);
            return;
        }

        // On a cache miss the request goes to the handler; the reply is passed on whether it
        // succeeded or not.
        mTuyaSDKHandler.getCategories(devId,new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());
                //cache categories data if successful
                if (response.getSuccess()) {
                    // Failed replies are not stored, so the next request retries the handler
                    // instead of replaying an error from the cache.
                    mCacheUtil.setCategories(response.toString());
                }
                done.onDone(result);
            }
        });
    }

    /**
     * Brand list for one category, cached per category string; devid is passed to the handler but
     * is not part of the cache key.
     */
    public void getBrands(final Bundle msgData, final IDone<Bundle> done) {
        double homeID = msgData.getDouble("homeid");
        final String devId = msgData.getString("devid");
        final String category = msgData.getString("category");

        //return data from cache if present
        String response = mCacheUtil.getBrands(category);
        // Cache hit for this category: the stored string is returned and the handler is not
        // called.
        if (!response.isEmpty()) {
            Bundle result = new Bundle();
            result.putString("result",response);
            done.onDone(result);
            return;
        }

        // category is final because the callback below uses it as the cache key when the reply
        // arrives.
        mTuyaSDKHandler.getBrandForCategory(devId,category,new TuyaSDKHandler.ITuyaCloudApiResult(){
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());
                if (response.getSuccess()) {
                    // Only a successful reply is cached, keyed by the same category used for the
                    // lookup above.
                    mCacheUtil.setBrands(category,response.toString());
                }
                done.onDone(result);
            }
        });
    }

    /**
     * Code library for one brand in one category, cached under the pair (category, brand); e.g.
     * category "5" with brand "12" only hits an entry stored for exactly that pair.
     */
    public void getIRCodes(final Bundle msgData, final IDone<Bundle> done) {

        double homeID = msgData.getDouble("homeid");
        final String devId = msgData.getString("devid");
        final String category = msgData.getString("category");
        final String brand = msgData.getString("brand");


        //return data from cache if present
        String response = mCacheUtil.getRCForBrand(category,brand);

        // Cache hit for the (category, brand) pair ends the request here.
        if (!response.isEmpty()) {
            Bundle result = new Bundle();
            result.putString("result",response);
            done.onDone(result);
            return;
        }



        // category and brand are final so the callback can store the reply under the same pair
        // that was looked up.
        mTuyaSDKHandler.getIRLibForBrand(devId, category, brand, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());

                //cache successful responses
                if (response.getSuccess()) {
                    // The write uses the same (category, brand) key as the read, so the next
                    // request for that pair is answered from the cache.
                    mCacheUtil.setRCForBrand(category,brand,response.toString());
                }
                done.onDone(result);
            }
        });
    }


    /**
     * Remotes paired to the device; never cached, so each request goes to the handler.
     */
    private void getIRPairedRemotes(final Bundle msgData, final IDone<Bundle> done) {

        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");

        // The TuyaResult's string form is passed on as "result" whatever its success flag.
        mTuyaSDKHandler.getIRPairedRemotes(devId, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());
                done.onDone(result);
            }
        });

    }


    /**
     * Rules for a non-standard remote; every argument is passed as a raw string and nothing is
     * cached.
     */
    private void getNonStandardRules(final Bundle msgData, final IDone<Bundle> done) {
        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        String category = msgData.getString("category");
        String brand = msgData.getString("brand");
        String remote = msgData.getString("remote");

        // A missing Bundle key reaches the handler as null; nothing here checks the values.
        mTuyaSDKHandler.getNonStandardRules(devId, category, brand, remote, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());
                done.onDone(result);
            }
        });

    }

    /**
     * Tests one key on a remote; category and remote are sent as strings in the Bundle but the
     * handler takes them as ints.
     */
    private void testKey(final Bundle msgData, final IDone<Bundle> done) {

        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        // Integer.parseInt throws NumberFormatException for a missing (null) or non-numeric value,
        // e.g. "7" gives 7 but "tv" throws; nothing here catches it, so it leaves handleMessage
        // and done is not called.
        int category = Integer.parseInt(msgData.getString("category"));
        int remote = Integer.parseInt(msgData.getString("remote"));
        String key = msgData.getString("key");

        mTuyaSDKHandler.testRCKey(devId, category, remote, key, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());
                done.onDone(result);
            }
        });

    }

    /**
     * Adds a standard remote from a category, brand and remote index plus display names; nothing
     * is cached, so cached keys for this remote are not touched here.
     */
    private void addNormalRemote(final Bundle msgData, final IDone<Bundle> done) {

        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        String category = msgData.getString("category");
        String brand = msgData.getString("brand");
        String remote = msgData.getString("remote");
        String remoteName = msgData.getString("remote_name");
        String brand_name = msgData.getString("brand_name");

        // Arguments go in the handler's order: ids first, then remote_name before brand_name.
        mTuyaSDKHandler.addNormalRemote(devId, category, brand, remote, remoteName,brand_name, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());
                done.onDone(result);
            }
        });

    }

    /**
     * Tests one key of a non-standard remote; unlike testKey, the key itself is also numeric.
     */
    private void testNonStandardKey(final Bundle msgData, final IDone<Bundle> done) {
        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        // Each of the three parseInt calls throws NumberFormatException on a missing or
        // non-numeric string, and the exception is not caught in this method.
        int category = Integer.parseInt(msgData.getString("category"));
        int remote = Integer.parseInt(msgData.getString("remote"));
        int key = Integer.parseInt(msgData.getString("key"));

        mTuyaSDKHandler.testNonStandardKey(devId, category, remote, key, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());
                done.onDone(result);
            }
        });
    }

    /**
     * Sends a key press, choosing the path by whether a "key" string is present.
     */
    private void dispatchKey(final Bundle msgData, final IDone<Bundle> done) {

        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        String keyValue = msgData.getString("key");

        // With "key" present the named-key path is used; otherwise the request must carry
        // "raw_key" as a numeric string.
        if ( keyValue != null) {
            String remote = msgData.getString("remote");
            // Reads the same "key" entry as keyValue above, so key is non-null on this path.
            String key = msgData.getString("key");
            mTuyaSDKHandler.sendKey(devId, remote, key, new TuyaSDKHandler.ITuyaCloudApiResult() {
                @Override
                public void onDone(TuyaResult response) {
                    Bundle result = new Bundle();
                    result.putString("result", response.toString());
                    done.onDone(result);
                }
            });
        } else {
            String remote = msgData.getString("remote");
            // Only reached when "key" is absent; e.g. raw_key "23" is sent as 23, while a missing
            // or non-numeric raw_key throws NumberFormatException before the handler is called.
            int key = Integer.parseInt(msgData.getString("raw_key"));
            mTuyaSDKHandler.sendRawKey(devId,remote, key, new TuyaSDKHandler.ITuyaCloudApiResult() {
                @Override
                public void onDone(TuyaResult response) {
                    Bundle result = new Bundle();
                    result.putString("result", response.toString());
                    done.onDone(result);
                }
            });
        }
    }



    /**
     * Renames a remote; the reply is passed on unchanged and no cached data is updated.
     */
    private void setRemoteAlias(final Bundle msgData, final IDone<Bundle> done) {
        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        String remote = msgData.getString("remote");
        String remoteName = msgData.getString("remote_name");

        mTuyaSDKHandler.setRemoteAlias(devId, remote,remoteName, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());
                done.onDone(result);
            }
        });
    }


    /**
     * Serves the cached keys unless forcefetch is set or the cache returns an empty string, which
     * is the cache's miss marker. Only a successful fetch is written to the cache, but every answer
     * is passed on to done.
     */
    private void getRemoteKeys(String devId, final String remote, boolean forcefetch, final IDone<Bundle> done) {
        // query cache for keys
        String cachedRemoteKeys = mCacheUtil.getCachedRemoteKeys(remote);
        // One Bundle serves both the cached and the fetched answer, and is final so the callback
        // can fill it.
        final Bundle result = new Bundle();
        // forcefetch true skips the cache even when it holds keys, but a successful fetch still
        // overwrites the cached entry.
        if ( !forcefetch && !cachedRemoteKeys.isEmpty()) {
            result.putString("result",cachedRemoteKeys);
            done.onDone(result);
            return;
        }

        // remote is final so the callback can use it as the cache key.
        mTuyaSDKHandler.getRemoteKeys(devId, remote, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                // Failed replies are passed to done but not cached, so the previous cached value,
                // if any, stays in place.
                if (response.getSuccess()) {
                    mCacheUtil.setCachedRemoteKeys(remote,response.toString());
                }
                result.putString("result", response.toString());
                done.onDone(result);
            }
        });
    }


    /**
     * Same cache-then-fetch pattern as getRemoteKeys(String…) but for learned codes, and the
     * answer goes under "result_learnedkey" instead of "result".
     */
    private void getLearnedCodes(String devId, final String remote, boolean forcefetch, final IDone<Bundle> done) {

        String cachedLearnedCode = mCacheUtil.getCachedLearnedCodes(remote);
        final Bundle result = new Bundle();
        // A cached entry is used only when forcefetch is false and the cache returns a non-empty
        // string.
        if (!forcefetch && !cachedLearnedCode.isEmpty()) {
            result.putString("result_learnedkey",cachedLearnedCode);
            done.onDone(result);
            return;
        }

        // The fetched reply is stored only on success and is passed on either way.
        mTuyaSDKHandler.getLearnedCodes(devId, remote, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                if (response.getSuccess()) {
                    mCacheUtil.setCachedLearnedCodes(remote,response.toString());
                }
                // The key differs from "result" so the caller combining keys and learned codes can
                // keep both in one Bundle.
                result.putString("result_learnedkey", response.toString());
                done.onDone(result);
            }
        });
    }

    /**
     * Answers IR_GET_REMOTE_KEYS by chaining two lookups: remote keys first, then learned codes,
     * with done called once with both.
     */
    private void  getRemoteKeys(final Bundle msgData, final IDone<Bundle> done) {
        double homeID = msgData.getDouble("homeid");
        final String devId = msgData.getString("devid");
        final String remote = msgData.getString("remote");
        // A missing "forcefetch" key means false, so a plain request may be served from the cache.
        final boolean forcefetch = msgData.containsKey("forcefetch") ? msgData.getBoolean("forcefetch") : false;
            // The same forcefetch applies to both lookups, but each uses its own cache entry; e.g.
            // with forcefetch false, cached keys and no cached learned codes, the keys come from
            // the cache and only the learned codes are fetched.
            getRemoteKeys(devId,remote,forcefetch, new IDone<Bundle>() {
                @Override
                public void onDone(Bundle result) {
                    final Bundle remotesAndLearnedKeys = new Bundle();
                    remotesAndLearnedKeys.putString("result", result.getString("result"));
                    // Starts only after the key lookup has answered, so the learned-code lookup
                    // always follows the key lookup.
                    getLearnedCodes(devId, remote, forcefetch, new IDone<Bundle>() {
                        @Override
                        public void onDone(Bundle result) {
                            // The final Bundle holds "result" from the key lookup and
                            // "result_learnedkey" from this one; if either lookup failed, its
                            // error string sits in its entry.
                            remotesAndLearnedKeys.putString("result_learnedkey", result.getString("result_learnedkey"));
                            done.onDone(remotesAndLearnedKeys);
                    }
                });
            }
        });
    }

    /**
     * Deletes a remote on the device; remote is final because the callback uses it to update the
     * cache.
     */
    private void deleteRemote(final Bundle msgData, final IDone<Bundle> done) {
        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        final String remote = msgData.getString("remote");

        mTuyaSDKHandler.deleteRemote(devId, remote, new TuyaSDKHandler.ITuyaCloudApiResult() {

            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());
                // Cached keys for the remote are dropped only after a successful delete, so a
                // failed delete leaves them cached. The learned-code cache for the remote is not
                // touched here.
                if(response.getSuccess()){
                    mCacheUtil.removeCachedRemoteKey(remote);
                }
                done.onDone(result);

            }
        });
    }


    /**
     * Tests an AC remote; category_id and value are parsed to int, while remote_index and code
     * stay strings.
     */
    private void testACRC(final Bundle msgData, final IDone<Bundle> done) {

        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        // Both parseInt calls throw NumberFormatException on a missing or non-numeric string, e.g.
        // value "26" gives 26 and "high" throws; the exception is not caught here.
        int category_id = Integer.parseInt(msgData.getString("category_id"));
        String remote_index = msgData.getString("remote_index");
        String code = msgData.getString("code");
        int value = Integer.parseInt(msgData.getString("value"));

        mTuyaSDKHandler.testACRC(devId, category_id, remote_index, code, value, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());
                done.onDone(result);
            }
        });

    }

    /**
     * Sends one AC code with a value to a paired remote; nothing is cached.
     */
    private void sendACRCKey(final Bundle msgData, final IDone<Bundle> done) {

        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        String remote_id = msgData.getString("remote");
        String code = msgData.getString("code");
        // value must be a numeric string; parseInt throws for null or non-numeric input before the
        // handler is called.
        int value = Integer.parseInt(msgData.getString("value"));

        mTuyaSDKHandler.sendACRC(devId,remote_id, code, value, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());
                done.onDone(result);
            }
        });

    }

    /**
     * Reads the AC state of a remote; the reply is passed through without caching.
     */
    private void getACStatus(final Bundle msgData, final IDone<Bundle> done) {

        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        String remote_id = msgData.getString("remote");

        mTuyaSDKHandler.getACStatus(devId,remote_id,new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());
                done.onDone(result);
            }
        });
    }

    /**
     * Turns learning mode on or off for the device.
     */
    private void updateLearnStatus(final Bundle msgData, final IDone<Bundle> done) {

        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        // getBoolean returns false when "learningstate" is missing, so a request without it turns
        // learning off.
        boolean state = msgData.getBoolean("learningstate");

        mTuyaSDKHandler.updateLearnStatus(devId, state, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());
                done.onDone(result);
            }
        });

    }


    /**
     * Asks for a code learned during learning mode, keyed by "learntime", which is passed as a
     * string.
     */
    private void queryLearnedCode(final Bundle msgData, final IDone<Bundle> done) {

        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        String time = msgData.getString("learntime");

        mTuyaSDKHandler.queryLearnedCode(devId, time, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());
                done.onDone(result);
            }
        });

    }

    /**
     * Saves a list of learned codes. Everything up to the handler call is inside a try, so a bad
     * request ends in an error reply through done instead of an exception.
     */
    private void saveLearnedCodes(final Bundle msgData, final IDone<Bundle> done) {

        try {
            double homeID = msgData.getDouble("homeid");
            String devId = msgData.getString("devid");
            // These three default to "" when missing or null, so the handler gets empty strings
            // rather than null.
            String brand = msgData.getString("brand", "");
            String remote = msgData.getString("remote", "");
            String remote_index = msgData.getString("remote_index", "");


            // Each entry of "codes" is a Bundle with "code", "name" and "key_name"; a missing list
            // makes the loop throw, which is handled by the catch below.
            List<Bundle> bList = msgData.getParcelableArrayList("codes");
            ArrayList<Code> codeList = new ArrayList<Code>();
            // Copies entries in order into Code objects; e.g. one entry {code "A1", name "Power",
            // key_name "power"} gives one Code with those three values.
            for (Bundle b : bList) {
                String code = b.getString("code");
                String name = b.getString("name");
                String key_name = b.getString("key_name");
                codeList.add(new Code(code, name,key_name));
            }


            mTuyaSDKHandler.saveLearnedIRCodes(devId, brand, remote_index, remote, codeList, new TuyaSDKHandler.ITuyaCloudApiResult() {

                @Override
                public void onDone(TuyaResult response) {
                    Bundle result = new Bundle();
                    result.putString("result", response.toString());
                    done.onDone(result);
                }
            });
        }catch (Exception e) {
            // Builds a failed TuyaResult whose message is "Error msg " plus the exception message,
            // and sends its string form under "result", the same key a normal reply uses.
            TuyaResult<String> result = new TuyaResult<>(false,"");
            result.setMsg("Error msg "+e.getMessage());
            Bundle err = new Bundle();
            err.putString("result",result.toString());
            done.onDone(err);
        }

    }


    /**
     * Replaces the learned codes of an existing remote, using the same "codes" layout and error
     * handling as saveLearnedCodes; remote has no default here and may reach the handler as null.
     */
    private void updateLearnedCodes(final Bundle msgData, final IDone<Bundle> done) {

        try {
            double homeID = msgData.getDouble("homeid");
            String devId = msgData.getString("devid");
            String remote = msgData.getString("remote");


            // A missing "codes" list throws when the loop starts and is turned into the error
            // reply below.
            List<Bundle> bList = msgData.getParcelableArrayList("codes");
            ArrayList<Code> codeList = new ArrayList<Code>();
            for (Bundle b : bList) {
                String code = b.getString("code");
                String name = b.getString("name");
                String key_name = b.getString("key_name");
                codeList.add(new Code(code, name, key_name));
            }


            mTuyaSDKHandler.updateLearnedIRCodes(devId, remote, codeList, new TuyaSDKHandler.ITuyaCloudApiResult() {

                @Override
                public void onDone(TuyaResult response) {
                    Bundle result = new Bundle();
                    result.putString("result", response.toString());
                    done.onDone(result);
                }
            });

        }catch (Exception e) {
            // Same error shape as in saveLearnedCodes, so callers parse failures from both
            // requests in one way.
            TuyaResult<String> result = new TuyaResult<>(false,"");
            result.setMsg("Error msg "+e.getMessage());
            Bundle err = new Bundle();
            err.putString("result",result.toString());
            done.onDone(err);
        }

    }



    /**
     * Entry point for all IR requests. The switch picks the method by the "IR_MSG" string, and
     * each method later calls done with a Bundle carrying "result", plus "result_learnedkey" for
     * IR_GET_REMOTE_KEYS.
     */
    public void handleMessage(Message msg, final IDone<Bundle> done) {


        Bundle msgData = msg.getData();
        // messageType must be present: a switch on a null String throws NullPointerException.
        String messageType = msgData.getString("IR_MSG");

        // Each case only starts the request; the answer comes later through done, not from this
        // method.
        switch (messageType) {

            case "IR_GET_CATEGORIES" : {
                getCategories(msgData,done);
                break;
            }


            case "IR_GET_BRANDS" : {
                getBrands(msgData,done);
                break;
            }
            case "IR_GET_IRCODES" : {
                getIRCodes(msgData,done);
                break;
            }
            case "IR_GET_PAIRED_REMOTES": {
                getIRPairedRemotes(msgData,done);
                break;
            }
            case "IR_TEST_REMOTE_KEY": {
                testKey(msgData,done);
                break;
            }

            case "IR_ADD_NORMAL_REMOTE": {
                addNormalRemote(msgData,done);
                break;
            }
            case "IR_TEST_NONSTD_REMOTE_KEY": {
                testNonStandardKey(msgData,done);
                break;
            }

            case "IR_SEND_KEY": {
                dispatchKey(msgData,done);
                break;
            }

            case "IR_REMOTE_SETALIAS": {
                setRemoteAlias(msgData,done);
                break;
            }

            case "IR_GET_REMOTE_KEYS": {
                getRemoteKeys(msgData,done);
                break;
            }

            case "IR_GET_NON_STANDARD_REMOTE_RULES": {
                getNonStandardRules(msgData,done);
                break;
            }

            case "IR_DELETE_REMOTE": {
                deleteRemote(msgData,done);
                break;
            }

            case "IR_TEST_AC_RC": {
                testACRC(msgData,done);
                break;
            }

            case "IR_SEND_AC_RC_KEY": {
                sendACRCKey(msgData,done);
                break;
            }

            case "IR_GET_AC_STATUS": {
                getACStatus(msgData,done);
                break;
            }

            case "IR_LEARN_STATUS": {
                updateLearnStatus(msgData,done);
                break;
            }
            case "IR_QUERY_LEARNEDCODE" : {
                queryLearnedCode(msgData,done);
                break;
            }
            case "IR_SAVE_LEARNEDCODES" : {
                saveLearnedCodes(msgData,done);
                break;
            }
            case "IR_ADD_SETOPBOX_REMOTE" : {
                addSetTopBoxRemote(msgData,done);
                break;
            }
            case "IR_GET_AREAS" : {
                getAreas(msgData,done);
                break;
            }
            case "IR_GET_CITIES" : {
                getCities(msgData,done);
                break;
            }
            case "IR_GET_PROVINCES" : {
                getProvinces(msgData,done);
                break;
            }
            case "IR_GET_OPERATORS" : {
                getOperators(msgData,done);
                break;
            }
            case "IR_GET_LEARNEDCODES" :{
                getLearnedCode(msgData,done);
                break;
            }
            case "IR_SEND_LEARNEDCODES" :{
                sendLearnedCode(msgData,done);
                break;
            }
            case "IR_UPDATE_LEARNEDCODES" :{
                updateLearnedCodes(msgData,done);
                break;
            }
            case "IR_GET_OPERATOR_BRANDS" : {
                getSetTopBoxBrands(msgData,done);
                break;
            }
            case "IR_GET_SETOPBOX_REMOTE_INDEX" : {
                getSetTopBoxRemotes(msgData,done);
                break;
            }
            case "IR_SETTOPBOX_CHANNELLIST" : {
                queryChannelList(msgData,done);
                break;
            }
            case "IR_SETTOPBOX_SWITCH" : {
                switchChannel(msgData,done);
                break;
            }

            // An unrecognized type falls into default and done is not called for that message.
            default : break;
        }

    }


    /**
     * Sends one learned code to a remote; the code string is passed unchanged.
     */
    private void sendLearnedCode(final Bundle msgData, final IDone<Bundle> done) {

        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        String remote = msgData.getString("remote");
        String code = msgData.getString("code");

        mTuyaSDKHandler.sendLearnedCode(devId, remote, code, new TuyaSDKHandler.ITuyaCloudApiResult() {

            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());
                done.onDone(result);
            }
        });
    }

    /**
     * Serves IR_GET_LEARNEDCODES directly from the handler: unlike getLearnedCodes, it never reads
     * or writes the cache and puts the reply under "result".
     */
    private void getLearnedCode(final Bundle msgData, final IDone<Bundle> done) {

        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        String remote = msgData.getString("remote");

        // Uses the same handler call as getLearnedCodes, so the two requests fetch the same data
        // under different Bundle keys.
        mTuyaSDKHandler.getLearnedCodes(devId, remote, new TuyaSDKHandler.ITuyaCloudApiResult() {

            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                // The key here is "result", not "result_learnedkey".
                result.putString("result", response.toString());
                done.onDone(result);
            }
        });
    }

    /**
     * Switches a set-top box remote to a channel; channel_num stays a string and is not checked
     * here.
     */
    private void switchChannel(final Bundle msgData,final IDone<Bundle> done) {

        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        String remote = msgData.getString("remote");
        String channel_num = msgData.getString("channel_num");

        mTuyaSDKHandler.switchChannel(devId, remote, channel_num, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());
                done.onDone(result);
            }
        });
    }

    /**
     * Fetches a set-top box remote's channel list on every request; nothing is cached.
     */
    private void queryChannelList(final Bundle msgData,final IDone<Bundle> done) {

        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        String remote = msgData.getString("remote");

        mTuyaSDKHandler.queryChannelList(devId, remote, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());
                done.onDone(result);
            }
        });
    }

    /**
     * Adds a set-top box remote with brand, operator and area details; missing keys reach the
     * handler as null.
     */
    private void addSetTopBoxRemote(final Bundle msgData,final IDone<Bundle> done) {

        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        String category = msgData.getString("category");
        String brand = msgData.getString("brand");
        String remote = msgData.getString("remote");
        String remoteName = msgData.getString("remote_name");
        String brandName = msgData.getString("brand_name");

        String iptv_type = msgData.getString("iptv_type");
        String operator_id = msgData.getString("operator_id");
        String operator_name = msgData.getString("operator_name");
        String area_id = msgData.getString("area_id");
        String area_name = msgData.getString("area_name");



        // brandName comes right after brand here, unlike addNormalRemote, where the names come
        // after the remote index.
        mTuyaSDKHandler.addSetTopBoxRemote(devId, category, brand, brandName, remote, remoteName, iptv_type, operator_id, operator_name, area_id, area_name, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());
                done.onDone(result);
            }
        });
    }

    /**
     * Set-top box remote library for one operator and brand, cached under the pair (operator_id,
     * brand_id).
     */
    private void getSetTopBoxRemotes(final Bundle msgData,final IDone<Bundle> done) {


        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        final String operator_id = msgData.getString("operator_id");
        final String brand_id = msgData.getString("brand_id");


        // look and return from cache if it is valid
        String response = mCacheUtil.getSetopTopBoxRemotes(operator_id,brand_id);

        // A non-empty cached string for the pair ends the request without calling the handler.
        if (!response.isEmpty()) {
            Bundle result = new Bundle();
            result.putString("result",response);
            done.onDone(result);
            return;
        }

        mTuyaSDKHandler.getSetopTopBoxRemoteLibs(devId, operator_id, brand_id, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());

                //cache successful responses
                if (response.getSuccess()) {
                    // Only successful replies are stored, under the same pair used for the lookup.
                    mCacheUtil.setSetopTopBoxRemotes(operator_id,brand_id,response.toString());
                }
                done.onDone(result);
            }
        });
    }

    /**
     * Set-top box brands for one operator in one country, cached under (operator_id,
     * country_code).
     */
    private void getSetTopBoxBrands(final Bundle msgData,final IDone<Bundle> done) {

        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        final String operator_id = msgData.getString("operator_id");
        final String country_code = msgData.getString("country_code");

        //return result from cache if present
        String response = mCacheUtil.getSetTopBoxBrands(operator_id,country_code);
        if (!response.isEmpty()) {
            Bundle result = new Bundle();
            result.putString("result",response);
            done.onDone(result);
            return;
        }

        mTuyaSDKHandler.getSetTopBoxBrands(devId, operator_id, country_code, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());

                //cache successful responses
                if (response.getSuccess()) {
                    // The write key matches the lookup key, so repeated requests with the same
                    // pair are served from the cache until it is invalidated.
                    mCacheUtil.setSetTopBoxBrands(operator_id,country_code,response.toString());
                }
                done.onDone(result);
            }
        });
    }

    /**
     * Operators for one area, cached per area_id; devid is not part of the key.
     */
    private void getOperators(final Bundle msgData,final IDone<Bundle> done) {

        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        final String area_id = msgData.getString("area_id");

        // return result from cache if present
        String response = mCacheUtil.getOperators(area_id);
        if (!response.isEmpty()) {
            Bundle result = new Bundle();
            result.putString("result",response);
            done.onDone(result);
            return;
        }

        mTuyaSDKHandler.getOperators(devId, area_id, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());

                // cache successfull responses
                if (response.getSuccess()) {
                    // Failed replies are passed on without caching, so the next request for the
                    // area asks the handler again.
                    mCacheUtil.setOperators(area_id,response.toString());
                }
                done.onDone(result);
            }
        });
    }

    /**
     * Areas for a province and city, cached under (province_id, city_id).
     */
    private void getAreas(final Bundle msgData,final IDone<Bundle> done) {

        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        final String province_id = msgData.getString("province_id");
        final String city_id = msgData.getString("city_id");

        // return result from cache if present
        String response = mCacheUtil.getAreas(province_id,city_id);
        if (!response.isEmpty()) {
            Bundle result = new Bundle();
            result.putString("result",response);
            done.onDone(result);
            return;
        }

        mTuyaSDKHandler.getAreas(devId, province_id, city_id, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());

                //cache successful responses
                if (response.getSuccess()) {
                    // Stored under the same two ids used for the lookup.
                    mCacheUtil.setAreas(province_id,city_id,response.toString());
                }
                done.onDone(result);
            }
        });
    }

    /**
     * Cities for one province, cached per province_id.
     */
    private void getCities(final Bundle msgData,final IDone<Bundle> done) {

        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");
        final String province_id = msgData.getString("province_id");

        // return result from cache if present
        String response = mCacheUtil.getCities(province_id);
        if (!response.isEmpty()) {
            Bundle result = new Bundle();
            result.putString("result",response);
            done.onDone(result);
            return;
        }

        mTuyaSDKHandler.getCities(devId, province_id, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());

                //cache successful responses
                if (response.getSuccess()) {
                    mCacheUtil.setCities(province_id,response.toString());
                }
                done.onDone(result);
            }
        });
    }

    /**
     * Province list, cached under one global entry that ignores devid, like the category list.
     */
    private void getProvinces(final Bundle msgData,final IDone<Bundle> done) {

        double homeID = msgData.getDouble("homeid");
        String devId = msgData.getString("devid");

        // return result from cache if present
        String response = mCacheUtil.getProvinces();
        if (!response.isEmpty()) {
            Bundle result = new Bundle();
            result.putString("result",response);
            done.onDone(result);
            return;
        }

        mTuyaSDKHandler.getProvinces(devId, new TuyaSDKHandler.ITuyaCloudApiResult() {
            @Override
            public void onDone(TuyaResult response) {
                Bundle result = new Bundle();
                result.putString("result", response.toString());

                //cache successful responses
                if (response.getSuccess()) {
                    // Only a successful province list is stored; an empty or failed reply leaves
                    // the next request to call the handler.
                    mCacheUtil.setProvinces(response.toString());
                }
                done.onDone(result);
            }
        });
    }

}
