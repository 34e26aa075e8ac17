/*
 * Robolectric tests for CategoryRepository's three levels of device categories. They check that
 * answers come first from an in-memory cache, then from a persistent store, then from the network.
 * Each test signs in a home first. Requests answer through the Reply helper, and the main looper
 * is idled so callbacks posted there run before the assertions. The second test fills the store
 * while signed in, logs out, and then expects a stored level-two list but a session error for a
 * level-three request.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelTwoBean;
import com.calverex.smart.activator.core.kit.listener.IResultResponse;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.telvofen.tpvcamerapanel.CloudDevices;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CategoryRepositoryTest {

    /**
     * Keeps only the last answer: either the success value, or "error " plus the code, so a test
     * can compare either kind with assertEquals.
     */
    private static final class Reply<T> implements IResultResponse<T> {
        Object answer;

        @Override
        public void onSuccess(T result) {
            answer = result;
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            answer = "error " + errorCode;
        }
    }

    @Before
    public void setUp() {
        ThingHomeSdk.init(RuntimeEnvironment.getApplication(), "", "");
        CloudDevices.signedInWithHome();
    }

    @Test
    public void servesFromMemoryThenStoreThenNetwork() {
        CategoryRepository repository = new CategoryRepository();
        // A new repository is expected to answer null before any request has been made.
        assertNull(repository.levelOneList());

        Reply<List<CategoryLevelOneBean>> reply = new Reply<>();
        repository.requestLevelOne(reply);
        shadowOf(Looper.getMainLooper()).idle();
        // Four level-one categories are expected, the first named Lighting.
        assertEquals(4, ((List<?>) reply.answer).size());
        assertEquals("Lighting", repository.levelOneCache().get(0).getName());

        // A fresh repository has an empty memory cache, yet levelOneList still returns the list
        // saved by the first request, which shows it reads from the persistent store.
        CategoryRepository restarted = new CategoryRepository();
        assertEquals(0, restarted.levelOneCache().size());
        assertEquals("Lighting", restarted.levelOneList().get(0).getName());
    }

    @Test
    public void failedRequestFallsBackToTheStoreOrReportsTheError() {
        Reply<List<CategoryLevelTwoBean>> two = new Reply<>();
        // This request runs while signed in and fills the store with level-two data for "wg"; its
        // reply is not checked.
        new CategoryRepository().requestLevelTwo("wg", 0, two);
        shadowOf(Looper.getMainLooper()).idle();
        // Any logout error fails the test, so the requests after this run without a valid session.
        ThingHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });

        CategoryRepository repository = new CategoryRepository();
        Reply<List<CategoryLevelTwoBean>> stored = new Reply<>();
        repository.requestLevelTwo("wg", 0, stored);
        Reply<CategoryLevelThirdBean> third = new Reply<>();
        repository.requestLevelThird(2, "wg_cable", third);
        shadowOf(Looper.getMainLooper()).idle();
        // Level two falls back to the stored list. Level three was never stored, so it reports the
        // USER_SESSION_INVALID code instead.
        assertEquals("Wired gateway", ((List<CategoryLevelTwoBean>) stored.answer).get(0).getName());
        assertEquals("Wi-Fi gateway", repository.cachedLevelTwo("wg", 0).get(1).getName());
        assertEquals("error USER_SESSION_INVALID", third.answer);
    }
}
