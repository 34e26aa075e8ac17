/*
 * Collects the program's fixed values in one class that cannot be instantiated: JSON delimiters,
 * network-error texts, environment names, negative return codes, audio and speaker labels,
 * capability bit masks, colour-name labels, a UTF-8 charset, and action and category strings.
 * Every field is public static final and is read directly as AppConst.NAME. Each primitive and
 * String field has a constant initializer, so its value is copied into the classes that use it,
 * and a change here takes effect there only after those classes are recompiled. No mutable state
 * is kept and no call order applies.
 */
package com.ixdario.TPVfinetune.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AppConst {

    /**
     * Declared as char rather than String, so each can be compared with == against a single
     * character.
     */
    public static final char JSON_OBJECT_START_CHAR = '{';
    public static final char JSON_OBJECT_END_CHAR = '}';

    /**
     * ECONNREFUSED and EHOSTUNREACH are the POSIX error names for a refused connection and an
     * unreachable host; like the next two entries they are held as text, so they can be matched
     * only by string comparison.
     */
    public static final String CONNECTION_REFUSSED = "ECONNREFUSED";
    public static final String HOST_UNREACHABLE = "EHOSTUNREACH";
    public static final String NO_ROUTE_TO_HOST = "No route to host";
    public static final String HOST_NOTVERIFIED = "not verified";
    public static final String PROD_ENV = "Prod_Env";
    public static final String DEV_ENV = "Dev_Env";
    public static final String ACC_ENV = "Acc_Env";
    public static final String DEPRECATION = "deprecation";
    /**
     * Because "NA" is also an ordinary two-letter string, a real value spelled "NA" cannot be told
     * apart from this marker.
     */
    public static final String INVALID_VALUE = "NA";

    /**
     * -100 lies below the valid HTTP status range of 100 to 599, so it can never equal a status
     * sent by a server.
     */
    public static final int HTTP_HOST_NOT_REACHABLE = -100;
    /**
     * 300 is the lowest code in the HTTP 3xx redirection class.
     */
    public static final int HTTP_STATUS_CODE_REDIRECTION = 300;

    public static final String LABEL_AMBILIGHT_AIR = "ambilight_air";

    /**
     * These codes run from -11 to -19 and are all distinct from each other and from -100, so each
     * failure kind maps to exactly one value.
     */
    public static final int RET_ERR_CREATECONNECTION       = -11;  /* error create connection */
    public static final int RET_ERR_REQUIREDATA            = -12;  /* error require data from server */
    public static final int RET_ERR_RESPONSE_NUMBERFORMAT  = -13;  /* error number format in response */
    public static final int RET_ERR_RESPONSE_CLOSEINPUTSTREAM  = -14;  /* error close input stream */
    public static final int RET_ERR_MALFORMED_URL  = -15;
    public static final int RET_ERR_OUTOFINDEX  = -16;
    public static final int RET_ERR_PROTOCOL = -17;
    public static final int RET_ERR_SOCKETTIMEOUT = -18;
    public static final int RET_ERR_UNNKOWEXCEPTION = -19;

    public static final String LABEL_BASS = "Bass";
    public static final String LABEL_TREBLE = "Treble";
    public static final String LABEL_SUBWOOFER = "SubWoofer";

    public static final String LABEL_FL = "FL";
    public static final String LABEL_SL = "SL";
    public static final String LABEL_TL = "TL";
    public static final String LABEL_FR = "FR";
    public static final String LABEL_SR = "SR";
    public static final String LABEL_TR = "TR";
    public static final String LABEL_CTR = "Ctr";
    public static final String LABEL_BL = "BL";
    public static final String LABEL_BR = "BR";

    public static final String LABEL_EXPAND_ASC = "expand_advance_sound_control";
    public static final String LABEL_COLLAPSE_ASC = "collapse_advance_sound_conrtol";

    /**
     * 0x80 is 128, outside the byte range of -128 to 127, so the cast is required and
     * SYSTEM_VALUE_BASS holds -128. A test such as b & SYSTEM_VALUE_BASS still isolates bit 7,
     * because both operands are sign-extended to int before the AND; for example, (byte)0x81 gives
     * a nonzero result and 0x7F gives zero.
     */
    public static final byte SYSTEM_VALUE_TREBLE                = 0x01;            /*b[0] = 1 : treble*/
    public static final byte SYSTEM_VALUE_BASS                  = (byte) 0x80;      /*b[7] = 1 : bass*/
    public static final byte SYSTEM_VALUE_MUTE_CONTROL          = 0x40;      /*b[6] = 1 : mute control*/

    /**
     * This group reuses values from the group above: 0x01 matches treble and 0x40 matches mute
     * control. Each group must therefore be tested against its own byte.
     */
    public static final byte SYSTEM_VALUE_EQ_LIST               = 0x01;      /*b[0] = 1 : eq list*/
    public static final byte SYSTEM_VALUE_LOW_FREQ              = 0x02;      /*b[1] = 1 : lowfreq*/
    public static final byte SYSTEM_VALUE_HIGH_FREQ             = 0x04;      /*b[2] = 1 : highfreq*/
    public static final byte SYSTEM_VALUE_AV_SYNC               = 0x08;      /*b[3] = 1 : avsync*/
    public static final byte SYSTEM_VALUE_SPEAK_CFG             = 0x40;      /*b[6] = 1 : speaker config*/
    /**
     * SPEAKER_SUPPORT and CURRENT_VOLUME are both 0x20, so they can only be distinguished by which
     * byte they are tested against.
     */
    public static final byte SYSTEM_VALUE_SPEAKER_SUPPORT       = 0x20;  /*b[5] = 1 : speaker support*/
    public static final byte SYSTEM_VALUE_VOLUME_RANGE          = 0x10;      /*b[4] = 1 : VolumeRange*/
    public static final byte SYSTEM_VALUE_CURRENT_VOLUME        = 0x20;      /*b[5] = 1 : CurrentVolume*/

    /**
     * Each mask in this group equals one above: 0x10 equals VOLUME_RANGE, 0x08 equals AV_SYNC,
     * 0x02 equals LOW_FREQ and 0x04 equals HIGH_FREQ.
     */
    public static final byte SYSTEM_VALUE_CFG_SUPPORT           = 0x10;  /*CFG supported*/
    public static final byte SYSTEM_VALUE_TARGET_EQ             = 0x08;  /*b[3] = 1 : target eq*/
    public static final byte SYSTEM_VALUE_SRD_CONTROL           = 0x02;  /*b[1] = 1 : srd control*/
    public static final byte SYSTEM_VALUE_SRD_LIST              = 0x04;  /*b[2] = 1 : srd list*/

    public static final String LABEL_SOUND_BAR                  = "soundbar";
    public static final String LABEL_WIFI_SPEAKER               = "wifi_speaker";
    public static final String LABEL_OFF                        = "off";
    public static final String LABEL_GREEN_NATURE               = "green_nature";
    public static final String LABEL_ORANGE                     = "orange";
    public static final String LABEL_LAVENDER                   = "lavender";
    public static final String LABEL_HOT_LAVA                   = "hot_lava";
    public static final String LABEL_WARM_WHITE                 = "warm_white";
    public static final String LABEL_DEEP_WATER                 = "deep_water";
    public static final String LABEL_LEMON                      = "lemon";

    /**
     * This is the java.nio standard constant, so using it needs no charset lookup by name and
     * throws no UnsupportedEncodingException.
     */
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    public static final String ACTION_MANUAL_REFRESH = "manual_refresh";
    public static final String ACTION_AUTO_REFRESH = "auto_refresh";
    public static final String ACTION_PULL_TO_REFRESH = "pull_to_refresh";
    /**
     * Unlike the other action strings, these two end in an underscore, so any text joined after
     * them is separated by it.
     */
    public static final String ACTION_CLICK_DEVICE = "click_";
    public static final String ACTION_VOLUME_DEVICE = "volume_";
    public static final String ACTION_CLICK_ABOUT = "click_about";
    public static final String ACTION_VIEW_LICENSES = "click_licenses";
    public static final String ACTION_CLICK_DOWNLOAD_UPDATE = "click_download_update";
    public static final String ACTION_VIEW_PRIVACY = "view_privacy";
    public static final String ACTION_VIEW_TERM_USE = "view_term_use";
    public static final String ACTION_AGREED_TERM_USE_PRIVACY = "agreed_term_use_privacy";
    public static final String ACTION_DOWNLOADED_FIRMWARE = "download_firmware";
    public static final String ACTION_TRANSFERED_FIRMWARE = "transfer_firmware";
    public static final String ACTION_UPDATED_FIRMWARE = "updated_firmware";

    /**
     * Every category value is distinct, as is every action value, so each string identifies a
     * single constant.
     */
    public static final String CATEGORY_DEVICE_LIST = "device_list";
    public static final String CATEGORY_DEVICE_DETAIL = "device_detail";
    public static final String CATEGORY_DEVICE_LIST_ITEM = "device_list_item";
    public static final String CATEGORY_INDIVIDUAL_SPEAKER = "individual_speaker";
    public static final String CATEGORY_ABOUT = "about";
    public static final String CATEGORY_LICENSES = "licenses";
    public static final String CATEGORY_FIRMWARE_SERVICE = "firmware_service";
    public static final String CATEGORY_TERM_USE = "term_use";
    public static final String CATEGORY_PRIVACY = "privacy";
    public static final String CATEGORY_TERM_USE_PRIVACY = "term_use_privacy";
    public static final String CATEGORY_LEVEL_SETTING = "level_setting";
    public static final String CATEGORY_AV_SYNC_DELAY = "av_sync_delay";
    public static final String CATEGORY_AMBILIGHT = "ambilight";

    /**
     * The private constructor blocks instantiation from outside the class, since it holds only
     * static members.
     */
    private AppConst(){};
}
