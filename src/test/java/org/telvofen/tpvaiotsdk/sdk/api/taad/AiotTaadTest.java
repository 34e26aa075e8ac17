/*
 * Robolectric tests of the TV-side SDK calls: a TV list query against a backend that cannot be
 * reached, unregistering when no listener exists, and a disconnect on the connection handler.
 * Callback answers go into plain lists, which are checked after the main looper, a worker thread
 * or the handler's own looper has run. Both the query and the handler come from static accessors,
 * so state can carry over between tests, and one test clears the handler's static field first.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.telvofen.tpvaiotsdk.sdk.TpvAIoTSdk;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The TV backend is not rebuilt: the TV list query runs to the network and reports an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiotTaadTest {

    @Test
    public void theTvListQueryReportsTheUnreachableBackendOnTheMainThread() throws Exception {
        List<String> answers = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        TpvAIoTSdk.getAioTaadInstance().QueryTvList(RuntimeEnvironment.getApplication(), "access-token", "tpvaa-1",
                new IAiotTaad.IAIoTDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        answers.add("success");
                        threads.add(Thread.currentThread());
                    }

                    @Override
                    public void onError(String code, String message) {
                        answers.add(code);
                        threads.add(Thread.currentThread());
                    }
                });
        // Polls up to 1000 times, idling the main looper and then sleeping 10 ms, for about 10 s
        // at most. Idling lets a callback posted to the paused main looper run, and the loop stops
        // as soon as the first answer is in.
        for (int i = 0; i < 1000 && answers.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If nothing arrived, get(0) throws and the test fails. Otherwise the first answer must be
        // the error code "-1", and it must have come on the main thread.
        assertEquals("-1", answers.get(0));
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
    }

    @Test
    public void unregisteringBeforeAnyListenerAnswersAlreadyDisconnected() {
        List<String> answers = new ArrayList<>();
        unregister(answers);
        // Two answers are expected from the one call, in this order, so the callback runs twice.
        assertEquals("[Already disconnected, tvIdtv-1]", answers.toString());
    }

    @Test
    public void unregisteringFromAThreadWithoutALooperAnswersOnThatThread() throws Exception {
        // as in a fresh process, where this call makes the connection handler
        ReflectionHelpers.setStaticField(AWSIoTConnectionHandler.class, "awsIoTConnectionHandler", null);
        List<String> answers = new ArrayList<>();
        // A plain Thread has no Looper. join waits at most 10 s and also makes the worker's writes
        // to the list visible here, so the answers must arrive on the worker itself, with no
        // looper run.
        Thread worker = new Thread(() -> unregister(answers));
        worker.start();
        worker.join(10000);
        assertEquals("[Already disconnected, tvIdtv-1]", answers.toString());
    }

    private static void unregister(List<String> answers) {
        new AiotTaad().UnRegisterListener(RuntimeEnvironment.getApplication(), "tv-1", "udid-1",
                new IAiotTaad.IAIoTDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        answers.add(response);
                    }

                    @Override
                    public void onError(String code, String message) {
                        answers.add(code);
                    }
                });
    }

    @Test
    public void aRequestedDisconnectIsNotFollowedByAReconnect() {
        AWSIoTConnectionHandler handler = AWSIoTConnectionHandler.getInstance();
        handler.connectService(RuntimeEnvironment.getApplication(), "tpvaa-1", "access-token", () -> {
        });
        handler.disconnect("prod/tv-1/udid-1/powerstatus");
        // Advancing the handler's looper clock by 61 s runs any reconnect scheduled within that
        // time. Such a reconnect would log a message starting with "connecting..." under the TAAD
        // tag, which the loop below rejects.
        Shadows.shadowOf(handler.getLooper()).idleFor(Duration.ofSeconds(61));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAAD")) {
            assertFalse(item.msg, item.msg.startsWith("connecting..."));
        }
    }
}
