/*
 * Byte bit masks for device capabilities, test modes and cases, level sizes, EQ presets and MCU
 * and power flags, grouped by the comments above each block. ASCCard tests the surround, AV sync
 * and individual speaker capability bits against a feature integer. Groups reuse the same bits, so
 * a mask only has meaning within its own group.
 */
package com.ixdario.TPVfinetune.Simulator;

public class TestConst {

	public static final byte TEST_PACKET_MESSAGE_LENGTH = (byte) 8;
	// Bit mask defines for Sink capability support
	public static final byte MAIN_VOLUME_SUPPORT = (byte) 0x01;
	/**
	 * The cast is required because 0x80 is outside byte range; the stored value is -128, which
	 * widens to 0xFFFFFF80 when masked against an int.
	 */
	public static final byte AMBI_SUPPORT = (byte) 0x80;
	public static final byte BASE_MODE_SUPPORT = (byte) 0x02;
	public static final byte LEVEL_SET_SUPPORT = (byte) 0x04;
	public static final byte INDIVID_SPK_SUPPORT = (byte) 0x08;
	public static final byte SMD_SOUND_SUPPORT = (byte) 0x10;
	public static final byte AV_SYNC_SUPPORT = (byte) 0x20;


	// Bit mask defines for test mode status
	public static final byte NORMAL = 0x01;
	public static final byte STANDARD = 0x02;
	public static final byte SURROUND_AI = 0x04;
	public static final byte DSP = 0x08;

	// Bit mask defines for test case
	public static final byte UP_MIX = (byte) 0x01;
	public static final byte SUB_WOOFER = 0x02;
	public static final byte CENTRE = 0x04;
	/**
	 * Speaker masks reuse the test-case bits 0x01 and 0x02, and BACK_RIGHT shares 0x01 with
	 * FRONT_LEFT, so these values cannot be told apart by value alone.
	 */
	public static final byte FRONT_LEFT = (byte) 0x01;
	public static final byte FRONT_RIGHT = 0x02;
	public static final byte BACK_LEFT = (byte) 0x80;
	public static final byte BACK_RIGHT = 0x01;
	public static final byte TOP_LEFT = 0x08;
	public static final byte TOP_RIGHT = 0x10;
	public static final byte SRD_LEFT = 0x20;
	public static final byte SRD_RIGHT = 0x40;
	/**
	 * Same bit as SRD_LEFT.
	 */
	public static final byte AUTO = 0x20;


	// Bit mask defines for level
	public static final byte SIZE_1024 = 0x01;
	public static final byte SIZE_2048 = 0x02;
	public static final byte SIZE_4096 = 0x04;
	public static final byte SIZE_8192 = 0x08;
	public static final byte SIZE_16_1024 = 0x10;
	public static final byte SIZE_32_1024 = 0x20;
	public static final byte SIZE_65520 = 0x40;
	/**
	 * Cast for the same reason as AMBI_SUPPORT: 0x80 exceeds the byte maximum of 127.
	 */
	public static final byte SIZE_OTHER = (byte) 0x80;

	// Bit mask defines for eq status
	public static final byte EQ_MUSIC = 0x01;
	public static final byte EQ_VOICE = 0x02;
	public static final byte EQ_MOVIE = 0x04;
	public static final byte EQ_SPORT = 0x08;
	public static final byte EQ_NEWS = 0x10;
	public static final byte EQ_SMART_EQ = 0x20;
	public static final byte EQ_STADIUM = 0x40;

	public static final byte EQ_CUSTOM = (byte) 0x80;

	// mcu flag
	public static final byte SYSTEM_ERROR = 0x02;
	public static final byte FW_UPDATING = 0x08;
	public static final byte MCU = 0x10;
	public static final byte FW_ERROR = 0x01;
	public static final byte HW_ERROR = 0x04;
	public static final byte COMMAND_ERROR = 0x10;

	// k3 flag
	public static final byte BOOTING = 0x04;
	public static final byte OFF = 0x10;
	public static final byte ON = 0x08;

	// mute status bitmap

	public static final byte OTHER = 0x20;

	/**
	 * Package-private constructor. Every member is static, so nothing needs an instance.
	 */
	TestConst() {}
}
