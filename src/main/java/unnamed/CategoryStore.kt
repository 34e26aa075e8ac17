package unnamed

import android.content.Context
import com.alibaba.fastjson.JSON
import com.calverex.smart.home.sdk.ThingHomeSdk

/**
 * The disk level of CategoryRepository: category data kept as JSON in the app's preferences, so
 * that it outlives the memory cache.
 */
object CategoryStore {
    private fun prefs() = ThingHomeSdk.getApplication().getSharedPreferences("category_store", Context.MODE_PRIVATE)

    fun <T> getList(key: String, type: Class<T>): List<T>? =
        prefs().getString(key, null)?.let { JSON.parseArray(it, type) }

    fun <T> getItem(key: String, type: Class<T>): T? =
        prefs().getString(key, null)?.let { JSON.parseObject(it, type) }

    fun putList(list: List<*>, key: String) {
        prefs().edit().putString(key, JSON.toJSONString(list)).apply()
    }

    fun putItem(bean: Any, key: String) {
        prefs().edit().putString(key, JSON.toJSONString(bean)).apply()
    }
}
