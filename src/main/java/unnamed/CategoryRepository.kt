/*
 * Serves three levels of device categories plus two gateway entries and a gateway list, keeping an
 * in-memory cache over CategoryStore and network requests made by CategoryRequester. Getters named
 * *Cache or cached* read memory only, while the list and item getters fall back to the store when
 * memory has nothing. Each request method hands the requester a private listener. On success that
 * listener fills memory and the store; on failure it answers from the store, so a previously
 * stored result can still satisfy a call that fails on the network. clear() empties memory only
 * and leaves stored copies in place.
 */
package unnamed

import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelTwoBean
import com.calverex.smart.activator.core.kit.bean.CategoryResultBean
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import java.util.ArrayList
import java.util.HashMap

/**
 * Category data orchestrator
 *
 * Responsible for organization coordination of cache memory, disk storage and network request
 */
class CategoryRepository {
    companion object

    /**
     * Performs the network calls. Each request method passes it one of the listeners at the bottom
     * of this class, and those listeners write back into the fields below.
     */
    private val requester = CategoryRequester()

    // Memory cache
    private var levelOne = ArrayList<CategoryLevelOneBean>()
    /**
     * Keyed by levelCode only. The type argument of the level-two methods is not part of the key,
     * so two types with the same code share one entry.
     */
    private var levelTwo = HashMap<String, List<CategoryLevelTwoBean>>()
    /**
     * Keyed by bizValue followed directly by bizType: bizValue "abc" with bizType 2 gives "abc2".
     * The same key, prefixed with category_level_3_, names the stored copy.
     */
    private var levelThird = HashMap<String, CategoryLevelThirdBean>()
    private var cableGateway: CategoryLevelThirdBean? = null
    private var wifiGateway: CategoryLevelThirdBean? = null
    /**
     * Null means not yet loaded. An empty list read from the store is kept and not re-read.
     */
    private var gatewayConfigureInfo: List<CategoryLevelThirdBean>? = null

    // ==================== Level 1 classification ====================

    fun levelOneCache(): List<CategoryLevelOneBean> = levelOne

    /**
     * An empty memory list is treated as not fetched, so the stored list is returned instead. That
     * list is not copied into memory, so every call made while memory is empty reads the store
     * again.
     */
    fun levelOneList(): List<CategoryLevelOneBean>? {
        return levelOne.ifEmpty {
            CategoryStore.getList(
                "category_level_1",
                CategoryLevelOneBean::class.java
            )
        }
    }

    /**
     * The result arrives only through callback; LevelOneResultListener fills memory and the store.
     */
    fun requestLevelOne(callback: IResultResponse<List<CategoryLevelOneBean>>) {
        requester.requestLevelOne(LevelOneResultListener(callback))
    }

    // ==================== Second-level classification ====================

    fun cachedLevelTwo(levelCode: String, type: Int): List<CategoryLevelTwoBean>? {
        return levelTwo[levelCode]
    }

    fun levelTwoList(levelCode: String, type: Int): List<CategoryLevelTwoBean>? {
        // An empty cached list is treated like a missing one. Unlike the gateway loaders, a store
        // hit is returned without being put back into memory.
        return levelTwo[levelCode]?.takeIf { it.isNotEmpty() } ?: CategoryStore.getList(
            "category_level_2_$levelCode", CategoryLevelTwoBean::class.java
        )
    }

    fun requestLevelTwo(
        levelCode: String,
        type: Int,
        callback: IResultResponse<List<CategoryLevelTwoBean>>,
    ) {
        requester.requestLevelTwo(levelCode, type, LevelTwoResultListener(levelCode, callback))
    }

    // ==================== Three-level classification ====================

    fun levelThirdMap(): HashMap<String, CategoryLevelThirdBean> = levelThird

    fun cachedLevelThird(bizType: Int, bizValue: String): CategoryLevelThirdBean? {
        return levelThird["$bizValue$bizType"]
    }

    fun levelThird(bizType: Int, bizValue: String): CategoryLevelThirdBean? {
        val key = "$bizValue$bizType"
        // Checks memory first, then the stored copy under the same composite key. A store hit is
        // not cached.
        return levelThird[key] ?: CategoryStore.getItem(
            "category_level_3_$key", CategoryLevelThirdBean::class.java
        )
    }

    fun requestLevelThird(
        bizType: Int,
        bizValue: String,
        callback: IResultResponse<CategoryLevelThirdBean>,
    ) {
        requester.requestLevelThird(bizType, bizValue, LevelThirdResultListener(bizValue, bizType, callback))
    }

    // ==================== Wired gateway ====================

    fun cableGatewayCache(): CategoryLevelThirdBean? = cableGateway

    /**
     * Reads the store only while the field is null. A null store result leaves the field null, so
     * the next call tries the store again.
     */
    fun loadCableGateway(): CategoryLevelThirdBean? {
        cableGateway = cableGateway ?: CategoryStore.getItem(
            "cable_gateway_type", CategoryLevelThirdBean::class.java
        )
        return cableGateway
    }

    /**
     * Memory and store are both written, so a later loadCableGateway finds the bean even after
     * clear().
     */
    fun saveCableGateway(bean: CategoryLevelThirdBean) {
        this.cableGateway = bean
        CategoryStore.putItem(bean, "cable_gateway_type")
    }

    // ==================== WiFi gateway ====================

    fun wifiGatewayCache(): CategoryLevelThirdBean? = wifiGateway

    /**
     * Uses the same lazy load as the wired gateway, under its own store key.
     */
    fun loadWifiGateway(): CategoryLevelThirdBean? {
        wifiGateway = wifiGateway ?: CategoryStore.getItem(
            "wifi_gateway_type", CategoryLevelThirdBean::class.java
        )
        return wifiGateway
    }

    fun saveWifiGateway(bean: CategoryLevelThirdBean) {
        this.wifiGateway = bean
        CategoryStore.putItem(bean, "wifi_gateway_type")
    }

    // ==================== Gateway configuration information
    // ====================

    fun gatewayConfigureList(): List<CategoryLevelThirdBean>? {
        // Reads from the store only while nothing is held, so after clear() the next call reads it
        // again.
        if (gatewayConfigureInfo == null) {
            gatewayConfigureInfo = CategoryStore.getList(
                "gateway_configure_info_data", CategoryLevelThirdBean::class.java
            )
        }
        return gatewayConfigureInfo
    }

    fun saveGatewayConfigureList(data: List<CategoryLevelThirdBean>) {
        // An empty list is ignored, so it can neither wipe memory nor overwrite the stored list.
        if (data.isNotEmpty()) {
            this.gatewayConfigureInfo = data
            CategoryStore.putList(data, "gateway_configure_info_data")
        }
    }

    // ==================== Classification results
    // ================================

    fun requestCategoryResult(callback: IResultResponse<CategoryResultBean>) {
        // This request has no caching or store fallback; the listener forwards the result or the
        // error unchanged.
        requester.requestCategoryResult(CategoryResultListener(callback))
    }

    // ==================== Clear cache ====================

    fun clear() {
        // Only memory is reset. Stored copies remain, and the store-backed getters still return
        // them.
        levelOne.clear()
        levelTwo.clear()
        levelThird.clear()
        cableGateway = null
        wifiGateway = null
        gatewayConfigureInfo = null
    }

    // =====================================================================
    //  Network callbacks: fill the memory cache and the store, fall back to the store on failure
    // =====================================================================

    private inner class LevelOneResultListener(
        private val callback: IResultResponse<List<CategoryLevelOneBean>>,
    ) : Business.ResultListener<ArrayList<CategoryLevelOneBean>> {

        /**
         * On network failure, the stored level-one list is delivered as a success. Only when
         * nothing is stored does the caller get the response's error code and message, and either
         * may be null. Memory is not filled here.
         */
        override fun onFailure(
            bizResponse: BusinessResponse?,
            bizResult: ArrayList<CategoryLevelOneBean>?,
            apiName: String?
        ) {
            val list = CategoryStore.getList("category_level_1", CategoryLevelOneBean::class.java)
            if (list == null) {
                callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            } else {
                callback.onSuccess(list)
            }
        }

        override fun onSuccess(
            bizResponse: BusinessResponse?,
            bizResult: ArrayList<CategoryLevelOneBean>?,
            apiName: String?
        ) {
            // A null or empty result fails with code "data is null" and an empty message. A good
            // list replaces memory, is stored, and is then passed on, in that order.
            if (!bizResult.isNullOrEmpty()) {
                levelOne = bizResult
                CategoryStore.putList(bizResult, "category_level_1")
                callback.onSuccess(bizResult)
                return
            }
            callback.onError("data is null", "")
        }
    }

    private inner class LevelTwoResultListener(
        private val levelCode: String,
        private val callback: IResultResponse<List<CategoryLevelTwoBean>>,
    ) : Business.ResultListener<ArrayList<CategoryLevelTwoBean>> {

        /**
         * Unlike level one, a stored list found after a failure is also put into memory for this
         * levelCode.
         */
        override fun onFailure(
            bizResponse: BusinessResponse?,
            bizResult: ArrayList<CategoryLevelTwoBean>?,
            apiName: String?
        ) {
            val list = CategoryStore.getList("category_level_2_$levelCode", CategoryLevelTwoBean::class.java)
            if (list == null) {
                callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            } else {
                levelTwo[levelCode] = list
                callback.onSuccess(list)
            }
        }

        override fun onSuccess(
            bizResponse: BusinessResponse?,
            bizResult: ArrayList<CategoryLevelTwoBean>?,
            apiName: String?
        ) {
            if (!bizResult.isNullOrEmpty()) {
                levelTwo[levelCode] = bizResult
                CategoryStore.putList(bizResult, "category_level_2_$levelCode")
                callback.onSuccess(bizResult)
                return
            }
            callback.onError("data is null", "")
        }
    }

    private inner class LevelThirdResultListener(
        private val bizValue: String,
        private val bizType: Int,
        private val callback: IResultResponse<CategoryLevelThirdBean>,
    ) : Business.ResultListener<CategoryLevelThirdBean> {

        /**
         * Rebuilds the same key as levelThird(), so the fallback reads the entry that onSuccess
         * below writes.
         */
        override fun onFailure(
            bizResponse: BusinessResponse?,
            bizResult: CategoryLevelThirdBean?,
            apiName: String?
        ) {
            val key = "$bizValue$bizType"
            val bean = CategoryStore.getItem("category_level_3_$key", CategoryLevelThirdBean::class.java)
            if (bean == null) {
                callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            } else {
                levelThird[key] = bean
                callback.onSuccess(bean)
            }
        }

        override fun onSuccess(
            bizResponse: BusinessResponse?,
            bizResult: CategoryLevelThirdBean?,
            apiName: String?
        ) {
            // Only a null bean is an error. The bean goes into memory and the store before the
            // callback sees it.
            if (bizResult != null) {
                val key = "$bizValue$bizType"
                levelThird[key] = bizResult
                CategoryStore.putItem(bizResult, "category_level_3_$key")
                callback.onSuccess(bizResult)
                return
            }
            callback.onError("data is null", "")
        }
    }

    /**
     * Not inner, because it touches no repository state, so category results are never cached.
     */
    private class CategoryResultListener(
        private val callback: IResultResponse<CategoryResultBean>,
    ) : Business.ResultListener<CategoryResultBean> {

        override fun onFailure(
            bizResponse: BusinessResponse?,
            bizResult: CategoryResultBean?,
            apiName: String?
        ) {
            callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
        }

        override fun onSuccess(
            bizResponse: BusinessResponse?,
            bizResult: CategoryResultBean?,
            apiName: String?
        ) {
            if (bizResult != null) {
                callback.onSuccess(bizResult)
                return
            }
            callback.onError("data is null", "")
        }
    }

}
