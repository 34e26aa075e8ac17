/*
 * Writes a one-item HomeModel list twice under the key "HOME_MODEL_LIST", then checks the state
 * through both read paths. The second write must replace the first. One read path returns the
 * stored JSON text, the other the deserialized list. A final wipe must leave both empty.
 */
package com.bellatra.asc.aiot.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bellatra.asc.aiot.modle.HomeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The caches: a list kept as JSON in the cache database and as a serialized file, replaced and wiped. */
@RunWith(RobolectricTestRunner.class)
public class CacheListUtilsTest {

    @Test
    public void keepsReplacesAndWipesAList() {
        Application app = RuntimeEnvironment.getApplication();
        CacheListUtils.setListData(app, homes("Flat"), "HOME_MODEL_LIST");
        // Same key, different name. The size-1 check below shows that this write replaced the list
        // instead of appending to it.
        CacheListUtils.setListData(app, homes("Cottage"), "HOME_MODEL_LIST");

        // getListDataFromDb returns the raw JSON text, so the check is a substring match on the
        // name.
        assertTrue(CacheListUtils.getListDataFromDb(app, "HOME_MODEL_LIST").contains("Cottage"));
        List<HomeModel> read = CacheListUtils.getListData(app, "HOME_MODEL_LIST");
        assertEquals("Cottage", read.get(0).getName());
        assertEquals(1, read.size());

        CacheListUtils.deleteAllCacheData(app);
        // After the wipe, both readers return null, not an empty list or empty text.
        assertNull(CacheListUtils.getListDataFromDb(app, "HOME_MODEL_LIST"));
        assertNull(CacheListUtils.getListData(app, "HOME_MODEL_LIST"));
    }

    /**
     * Builds a new list on each call with the fixed id 7, so the two writes differ only in their
     * name.
     */
    private static List<HomeModel> homes(String name) {
        HomeModel home = new HomeModel();
        home.setHomeId(7);
        home.setName(name);
        List<HomeModel> list = new ArrayList<>();
        list.add(home);
        return list;
    }
}
