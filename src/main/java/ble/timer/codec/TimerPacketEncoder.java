package ble.timer.codec;

import android.text.TextUtils;

import com.calverex.sdk.ble.core.bean.RequestPackage;
import com.calverex.smart.android.common.utils.ByteUtils;
import com.calverex.smart.android.common.utils.CRC32Utils;
import com.calverex.smart.device.timer.bean.BleTimerUTCBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Arrays;

public enum TimerPacketEncoder {
    INSTANCE;

    /** Fixed two-byte header written before every packet. */
    public static final byte[] header = {0x00, 0x00};

    /**
     * Empty payload: just the header.
     */
    public byte[] emptyPacket() {
        return ByteUtils.contact(header, new byte[]{});
    }

    /**
     * Timer date/time payload: {@code [year % 100][month][day][hour][minute]}.
     * The year is truncated to two digits; repeating timers ("loops" other
     * than {@code "0"}) send zero for year, month and day.
     */
    public byte[] timerPayload(BleTimerUTCBean.TimersUTCBean timer) {
        String date = timer.getDate();
        String time = timer.getTime();
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
            return null;
        }
        int year = Integer.parseInt(date.substring(2, 4));
        int month = Integer.parseInt(date.substring(4, 6));
        int day = Integer.parseInt(date.substring(6, 8));
        int hour = Integer.parseInt(time.substring(0, 2));
        int min = Integer.parseInt(time.substring(3, 5));

        byte[] mdhm;
        if (timer.getLoops().equals("0")) {
            mdhm = new byte[]{(byte) (year % 100), (byte) month, (byte) day, (byte) hour, (byte) min};
        } else {
            // repeating timer: date bytes are zero, only the time is sent
            mdhm = new byte[]{0x00, 0x00, 0x00, (byte) hour, (byte) min};
        }
        return mdhm;
    }

    /**
     * Build the full timer-add frame:
     * header + type {1, 1} + 2-byte length +
     * [date/time(5) | loops(1) | timerId | dpFrame(..) | crc32].
     */
    public byte[] buildTimerFrame(BleTimerUTCBean.TimersUTCBean timer, DeviceBean device) {
        if (timer == null || device == null || timer.getLoops() == null
                || timer.getId() == null || timer.getDps() == null) {
            return null;
        }

        byte[] header = new byte[]{0x01, 0x01};
        byte[] mdhm = timerPayload(timer);
        if (mdhm == null) {
            return null;
        }
        byte[] cycle = encodeByte(timer.getLoops());
        byte[] timerId = encodeInt(timer.getId());
        byte[] dpFrame = buildDpFrame(timer.getDps(), device);
        if (dpFrame == null) {
            return null;
        }
        byte[] crc32 = crc32Bytes(mdhm, cycle, timerId, dpFrame);
        int len = mdhm.length + 4 + cycle.length + timerId.length + dpFrame.length + crc32.length;
        byte[] lenByte = Arrays.copyOfRange(ByteUtils.intToBytes2(len), 2, 4);
        return ByteUtils.contact(TimerPacketEncoder.header, header, lenByte, mdhm, cycle, timerId, dpFrame, crc32);
    }

    /**
     * Integer-only frame: header + 2-byte type + int payload.
     */
    public byte[] buildIntFrame(String value) {
        byte[] dataByte = encodeInt(value);
        byte[] header = new byte[]{0x02, 0x01};
        return ByteUtils.contact(TimerPacketEncoder.header, header, dataByte);
    }

    /**
     * Encode the DP string as a concatenation of
     * {@code [dpId, type, len, value...]} entries using {@link DpPacketPlanner}
     * for the per-DP encoding.
     */
    public byte[] buildDpFrame(String dps, DeviceBean device) {
        DpPacketPlanner.Plan plan = DpPacketPlanner.INSTANCE.plan(dps, device);
        if (plan == null) {
            return null;
        }
        byte[][] out = new byte[plan.ids.size()][];
        for (int i = 0; i < plan.ids.size(); i++) {
            int dpId = plan.ids.get(i);
            int type = plan.types.get(i);
            RequestPackage pkg = plan.packages.get(i);
            byte[][] dp = new byte[2][];
            dp[0] = new byte[]{(byte) dpId, (byte) type, (byte) (pkg.getLen())};
            dp[1] = pkg.getData();
            out[i] = ByteUtils.contact(dp);
        }
        return ByteUtils.contact(out);
    }

    public byte[] buildRawFrame(byte[] data) {
        return ByteUtils.contact(header, new byte[]{}, data);
    }

    public byte[] crc32Bytes(byte[] mdhm, byte[] cycle, byte[] timerId, byte[] dp) {
        return ByteUtils.intToBytes2(CRC32Utils.crc32(ByteUtils.contact(mdhm, cycle, timerId, dp)));
    }

    public byte[] encodeInt(String value) {
        return ByteUtils.intToBytes2(Integer.parseInt(value));
    }

    public byte[] stripHeader(byte[] frame) {
        return Arrays.copyOfRange(frame, 2, frame.length);
    }

    public byte[] encodeByte(String value) {
        return new byte[]{(byte) Integer.parseInt(value)};
    }

    public byte[] encodePair(String pair) {
        String[] split = pair.split(":");
        return new byte[]{(byte) Integer.parseInt(split[0]), (byte) Integer.parseInt(split[1])};
    }
}
