/*
 * Each method names one cloud API at version 1.0, adds its post parameters and hands off to the
 * base class's async helpers along with the bean class to parse into and the listener. Level one
 * and level two answers are parsed as lists; level three and the full category answer are parsed
 * as one bean each.
 */
package unnamed

import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelTwoBean
import com.calverex.smart.activator.core.kit.bean.CategoryResultBean
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import java.util.ArrayList

/**
 * The network level of CategoryRepository: one cloud request for each category level.
 */
class CategoryRequester : Business() {
    fun requestLevelOne(listener: ResultListener<ArrayList<CategoryLevelOneBean>>) {
        asyncArrayList(ApiParams("thing.m.device.category.level1.list", "1.0"), CategoryLevelOneBean::class.java, listener)
    }

    /**
     * Both the code and the type are sent as post data.
     */
    fun requestLevelTwo(code: String, type: Int, listener: ResultListener<ArrayList<CategoryLevelTwoBean>>) {
        val apiParams = ApiParams("thing.m.device.category.level2.list", "1.0")
        apiParams.putPostData("code", code)
        apiParams.putPostData("type", type)
        asyncArrayList(apiParams, CategoryLevelTwoBean::class.java, listener)
    }

    /**
     * Sends bizType and bizValue as post data. The answer is one bean, not a list.
     */
    fun requestLevelThird(bizType: Int, bizValue: String, listener: ResultListener<CategoryLevelThirdBean>) {
        val apiParams = ApiParams("thing.m.device.category.level3.get", "1.0")
        apiParams.putPostData("bizType", bizType)
        apiParams.putPostData("bizValue", bizValue)
        asyncRequest(apiParams, CategoryLevelThirdBean::class.java, listener)
    }

    fun requestCategoryResult(listener: ResultListener<CategoryResultBean>) {
        asyncRequest(ApiParams("thing.m.device.category.all", "1.0"), CategoryResultBean::class.java, listener)
    }
}
