package com.ixdario.TPVfinetune.Simulator;

public class SimulatorUtil {

    /**
     * Checksum over the first len bytes; len must not exceed the array length. Example: {0x01,
     * 0x02} gives 0x82.
     */
    public static byte bSDCheckSum(byte[] inputBytes, int len)
    {
        byte checkSum = 0;
        int index = 0;

        for(int i = 0; i<len; i++)
        {
            // Rotate right by one bit, then add the next byte
            checkSum = (byte)(((checkSum&0xff)>>>1) + ((checkSum&0x1) <<7));
            checkSum += inputBytes[index++];
            checkSum = (byte)(checkSum&0xff);
        }
        return checkSum;
    }

    SimulatorUtil() {}
}
