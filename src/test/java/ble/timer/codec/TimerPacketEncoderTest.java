/*
 * Checks the frame that TimerPacketEncoder builds from a timer and a device. The device has data
 * points 1 (boolean) and 2 (integer).
 */
package ble.timer.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.calverex.smart.device.timer.bean.BleTimerUTCBean;
import com.calverex.smart.home.sdk.Cloud;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerPacketEncoderTest {

    /**
     * All timers share one date, one time and id 7, and only loops and dps vary.
     */
    private static BleTimerUTCBean.TimersUTCBean timer(String loops, String dps) {
        BleTimerUTCBean.TimersUTCBean timer = new BleTimerUTCBean.TimersUTCBean();
        timer.setDate("20261215");
        timer.setTime("08:30");
        timer.setLoops(loops);
        timer.setId("7");
        timer.setDps(dps);
        return timer;
    }

    private static DeviceBean device() {
        Map<String, Object> dps = new LinkedHashMap<>();
        dps.put("1", false);
        dps.put("2", 0);
        return Cloud.get().putDeviceOnNetwork(Cloud.PAIR_WIFI, "Plug", "cz", dps);
    }

    @Test
    public void timerFrameEndsInItsCrc32() {
        byte[] frame = TimerPacketEncoder.INSTANCE.buildTimerFrame(timer("0", "{\"1\":true,\"2\":300}"), device());

        byte[] body = {26, 12, 15, 8, 30, 0, 0, 0, 0, 7, 1, 1, 1, 1, 2, 2, 4, 0, 0, 1, 44};
        // The sixth header byte is the length: 21 body bytes + 4 + 4 = 29.
        assertArrayEquals(new byte[]{0, 0, 1, 1, 0, (byte) (body.length + 4 + 4)}, Arrays.copyOf(frame, 6));
        assertArrayEquals(body, Arrays.copyOfRange(frame, 6, 6 + body.length));
        CRC32 crc = new CRC32();
        crc.update(body);
        long value = crc.getValue();
        // The CRC32 is computed over the body only and written as the last four bytes, most
        // significant byte first.
        assertArrayEquals(new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value},
                Arrays.copyOfRange(frame, frame.length - 4, frame.length));
    }

    @Test
    public void repeatingTimerSendsNoDateAndUnknownDataPointGivesNoFrame() {
        byte[] frame = TimerPacketEncoder.INSTANCE.buildTimerFrame(timer("127", "{\"1\":false}"), device());
        // With loops "127", the body's first three bytes are zeros, and its sixth byte holds 127
        // instead of 0.
        assertArrayEquals(new byte[]{0, 0, 0, 8, 30, 127}, Arrays.copyOfRange(frame, 6, 12));

        // Data point 9 is not among the device's points 1 and 2, so no frame is built.
        assertNull(TimerPacketEncoder.INSTANCE.buildTimerFrame(timer("0", "{\"9\":true}"), device()));
    }
}
