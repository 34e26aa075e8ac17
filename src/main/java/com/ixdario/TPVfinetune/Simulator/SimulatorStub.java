/*
 * Decodes a request given as a hex string and sends the bytes to a handler chosen by the first
 * byte. The handler's reply is encoded back as uppercase hex. Each instance owns one ConfigStub
 * that it passes to every handler, so settings written by one call are seen by later calls on the
 * same object. An unknown first byte, or a handler that returns an empty array, gives null.
 */
package com.ixdario.TPVfinetune.Simulator;

public class SimulatorStub {
    private static final byte FUN_TEST_SOUND_CONTROL = (byte)0x01;
    private static final byte FUN_TEST_ADVANCE_SOUND_CONTROL = (byte) 0x02;
    private static final byte FUN_TEST_DEVICE = (byte) 0x03;
    private static final byte FUN_TEST_AMBI = (byte) 0x04;
    private static final byte FUN_TEST_FW = (byte) 0x10;

    private final ConfigStub mConfig = new ConfigStub();
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F' };

    /**
     * First byte 0x01 goes to SoundControlStub, 0x02 to ASCStub, 0x03 to DeviceStub and 0x10 to
     * FWAPIStub. 0x04 has a constant but no case, so it falls through to null. An empty string
     * decodes to an empty array, and reading byte 0 then throws.
     */
    public String sendPassthroughQueryData2RemoteControl( String data) {
        byte[] result;
        byte[] payloadInByte = transferStringToBytes(data);

        switch (payloadInByte[0]){
            case FUN_TEST_SOUND_CONTROL:
                result = SoundControlStub.handleSoundControlFun(payloadInByte, mConfig);
                return transferByteToString(result);
            case FUN_TEST_ADVANCE_SOUND_CONTROL:
                result = ASCStub.handleSoundControlFun(payloadInByte, mConfig);
                return transferByteToString(result);
            case FUN_TEST_DEVICE:
                result = DeviceStub.handleDeviceFun(payloadInByte, mConfig);
                return transferByteToString(result);
            case FUN_TEST_FW:
                result = FWAPIStub.handleSoundControlFun(payloadInByte, mConfig);
                return transferByteToString(result);
            default:
                break;
        }

        return null;
    }


    /**
     * Packs each pair of characters into one byte, the first as the high nibble, so "1A" gives
     * 0x1A. An odd-length string reads one past the end and throws. Characters outside 0-9 and A-F
     * map to 0x1F, which the 0x0F mask turns into 0xF.
     */
    private static byte[] transferStringToBytes(String data) {
        int stringLength = data.length();
        byte[] resultBytes = new byte[stringLength/2];
        byte MSB;
        byte LSB;
        int index =0;

        byte[] stringBytes = data.getBytes();
        for (int i =0; i < stringLength; i=i+2){
            MSB = transferByteValue(stringBytes[i]);
            LSB = transferByteValue(stringBytes[i+1]);
            resultBytes[index] = (byte)((MSB&0x0f)<<4);
            resultBytes[index] |= (byte)(LSB&0x0f);
            index++;
        }

        return resultBytes;
    }

    private static String transferByteToString(byte[] payloadReturn) {
        if (payloadReturn.length == 0){
            return null;
        }

        StringBuilder sb = new StringBuilder(payloadReturn.length * 2);

        //Use byte to string to caculate the result
        for (int i=0; i < payloadReturn.length; i++) {
            // Masking with 0xf0 after the byte widens to int drops the sign bits, so the index
            // stays between 0 and 15; 0xFA gives 'F' then 'A'.
            sb.append(HEX_DIGITS[(payloadReturn[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[payloadReturn[i] & 0x0f]);
        }

        return sb.toString();
    }

    /**
     * Uppercase letters subtract 0x37, so 'A' (0x41) becomes 10 and 'F' becomes 15.
     */
    private static byte transferByteValue(byte data) {
        byte result = (byte)0x1f;

        switch (data) {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                result = (byte) (data - '0');
                break;
            case 'A':
            case 'B':
            case 'C':
            case 'D':
            case 'E':
            case 'F':
                result = (byte) (data - 0x37);
                break;
            default:
                break;
        }

        return result;
    }
}
