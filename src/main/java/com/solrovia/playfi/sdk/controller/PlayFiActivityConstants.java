/*
 * Holds the shared constants and enums of the controller package. These cover device-model codes
 * kept as matching string and int pairs, limits for zones, groups, links and passthrough payloads,
 * preference and intent keys, activity request and result codes, external-input labels and volume
 * values. Callers match their own values against these, so changing one changes behavior wherever
 * it is compared. The only runtime logic is in PartnerEnum, whose constructor checks its
 * push-notification settings when the enum class loads, and in the deprecated network-interface
 * enum, which carries a settable description.
 */
package com.solrovia.playfi.sdk.controller;

/**
 * PlayFiActivity constants.  This class is used by PlayFi activities to provide shared constants and enums.
 */
public class PlayFiActivityConstants{

    /**
     * Where to save the audio debug data
     */
    public static final String AUDIO_LOGGING_FILE_LOCATION = "/data/";

    /**
     * Each device code appears twice, as a String and as an int with the same digits, so both
     * forms must change together. The names do not follow the values: CAPRICA_2L is 3 and
     * CAPRICA_5 is 9.
     */
    public static final String CAPRICA_1 = "1";
    public static final int CAPRICA_1_INT = 1;
    public static final String CAPRICA_2 = "2";
    public static final int CAPRICA_2_INT = 2;
    public static final String CAPRICA_2L = "3";
    public static final int CAPRICA_2L_INT = 3;
    public static final String CAPRICA_5 = "9";
    public static final int CAPRICA_5_INT = 9;

    /**
     * The zone limit of 4 matches the numbered constants ZONE_0 to ZONE_3 in PlayFiZoneEnum; the
     * three named zones declared after them are not counted.
     */
    public static final int MAXIMUM_NUMBER_OF_ZONES = 4;
    public static final int MAXIMUM_NUMBER_OF_GROUPS = 20;

    /** Maximum number of MCU passthrough bytes */
    public static final int MAXIMUM_NUMBER_OF_MCU_PASSTHROUGH_BYTES = 248;

    /** Maximum number of MCU passthrough bytes for remote control */
    public static final int MAXIMUM_NUMBER_OF_MCU_PASSTHROUGH_BYTES_REMOTE_CONTROL = 65530;

    /**
     * Declaration order fixes each ordinal, from NO_ERROR at 0 to OTHER_ERROR at 10. Inserting or
     * reordering constants changes any value derived from ordinal() or compareTo.
     */
    public static enum MCUDataPassthroughErrorEnum {
        NO_ERROR,
        APP_TO_PLAYFIDEVICE,
        PLAFYFIDEVICE_TO_MCU,
        MCU_CHECKSUM,
        DATA_SIZE_NOT_ALLOWED,
        INVALID_ZONE,
        TIMED_OUT_WAITING_FOR_RESPONSE,
        MCU_NOT_READY,
        MCU_INVALID_SESSION,
        THREADSLEEP_THREW_AN_EXCEPTION,
        OTHER_ERROR
    };

    /**
     * There are seven constants: ordinals 0 to 3 are the numbered zones, and the three named zones
     * follow. The deprecated controller-zone limit of 7 equals this count.
     */
    public static enum PlayFiZoneEnum {
        ZONE_0, ZONE_1, ZONE_2, ZONE_3, REDISTRIBUTION_ZONE, REAR_CHANNEL_ZONE, REMOTE_CONTROL_ZONE
    }

    /**
     * Only two kinds exist, so any check on DeviceType is a plain two-way choice.
     */
    public static enum DeviceType {
    	SPEAKER, RECEIVER
    }
    
    @Deprecated
    public static enum DeviceNetworkInterfaceTypeEnum {
        WIRED, WIRELESS_2_4_G, WIRELESS_5_G, OTHER_NETWORK_TYPE;
        /**
         * Enum constants are single shared instances, so a description set through setDescription
         * is seen by every holder of that constant. It stays null until it is set.
         */
        private String mDesc ;
        
        public String getDescription(){
            return mDesc ;
        }
        
        public void setDescription(String string){
            mDesc = string ;
            
        }
    }

    /**
     * Each constant names one availability state, so a device is reported in exactly one of these
     * six states at a time.
     */
    public static enum DeviceAvailabilityEnum {
    	AVAILABLE_TO_PAIR_OR_LINK, LINKED_TO_OTHER_DEVICE, PAIRED_TO_OTHER_DEVICE, CONNECTED_OVER_BLUETOOTH_TO_PAIRED_DEVICE, CONNECTED_OVER_BLUETOOTH_TO_OTHER_DEVICE, AUXILIARY_INPUT_IS_CONNECTED_TO_SPEAKER
    }
    
    public static enum MultiChannelEnum{
        STEREO, STEREO_LEFT, STEREO_RIGHT
    }

    /** Maximum number of controller zones */
    @Deprecated
    public static final int MAXIMUM_NUMBER_OF_CONTROLLER_ZONES = 7;

    /** The maximum number of linked devices that the zone controller will allow */
    public static final int MAXIMUM_NUMBER_OF_LINKED_DEVICES = 16;

    /** The maximum number of linked devices that the zone controller will allow via the Line In Interface */
    public static final int MAXIMUM_NUMBER_OF_LINE_IN_LINKED_DEVICES = 4;

    /** The maximum number of linked devices that the zone controller will allow via the TV Multi Room Interface */
    public static final int MAXIMUM_NUMBER_OF_TV_MULTIROOM_LINKED_DEVICES = 4;

    /** Key value to lookup the Current MediaBrowser top level list id with */
    public static final String CURRENT_MEDIABROWSER_TOP_LEVEL_LIST_ID_LOOKUP_KEY = "mediaPlayerListTopLevelId";

    /**
     * Key strings for stored settings and the application identifier. The logging file name begins
     * with a slash, so joining it to a directory string needs no extra separator.
     */
    public static final String SPOTIFY_DONT_SHOW_DATA_WARNING_AGAIN_STRING = "dontShowSpotifyWarningAgain";
    public static final String APPLICATION_LOGGING_FILE_NAME = "/com.solrovia.playfi.loggingfile.txt";
    public static final String APPLICATION_GUID = "com.solrovia.playfi.application_guid";

    public static final String NOTIFY_USER_OF_ACCESS_POINT_DEVICES_INTENT = "notifyUserOfAccessPointDevicesIntent";

    /**
     * The action string ends in a literal asterisk. The seven repeat keys run from Sunday to
     * Saturday, and the two extras name the alarm id and its repeat value.
     */
    public static final String ALARM_ACTION_STRING = "AlarmClockStartup*";
    public static final String ALARM_REPEAT_SUN = "AlarmClockRepeatSunday";
    public static final String ALARM_REPEAT_MON = "AlarmClockRepeatMonday";
    public static final String ALARM_REPEAT_TUE = "AlarmClockRepeatTuesday";
    public static final String ALARM_REPEAT_WED = "AlarmClockRepeatWednesday";
    public static final String ALARM_REPEAT_THU = "AlarmClockRepeatThursday";
    public static final String ALARM_REPEAT_FRI = "AlarmClockRepeatFriday";
    public static final String ALARM_REPEAT_SAT = "AlarmClockRepeatSaturday";
    public static final String ALARM_ID_EXTRA = "alarmClockPlayAlarmId";
    public static final String ALARM_REPEAT_EXTRA = "alarmClockRepeatValue";

    /**
     * Request codes 766 to 768 are consecutive and do not overlap any result or page value in this
     * class.
     */
    public static final int BLUETOOTH_INTENT_REQUEST_VALUE = 766;

    public static final int TRANSITIONED_TO_VOLUME_CONTROLS_FROM_CONNECT_USING_BLUETOOTH_INTENT_REQUEST_VALUE = 767;

    public static final int TRANSITIONED_TO_VOLUME_CONTROLS_FROM_BLUETOOTH_PAIRING_INSTRUCTIONS_INTENT_REQUEST_VALUE = 768;

    /** The number of product services in the Alexa service metadata object */
    public static final int ALEXA_SERVICE_PRODUCT_METADATA_COUNT = 3;

    /**
     * Both pending-state pairs reuse 1 and 0, so the value alone does not say whether a link or a
     * mute request is outstanding. The caller must know which request it tracks.
     */
    public static final int CURRENTLY_LINKED_WAITING_FOR_UNLINK_RESPONSE = 1;
    public static final int CURRENTLY_UNLINKED_WAITING_FOR_LINK_RESPONSE = 0;

    public static final int CURRENTLY_MUTED_WAITING_FOR_UNMUTE_RESPONSE = 1;
    public static final int CURRENTLY_UNMUTED_WAITING_FOR_MUTE_RESPONSE = 0;

    /**
     * Page return codes 679 to 681 are consecutive and sit apart from the reset and exit result
     * codes below.
     */
    public static final int RETURNED_FROM_INTRO_PAGE = 679;
    public static final int ABORT_FROM_INTRO_PAGE = 680;
    public static final int RETURNED_FROM_PERMISSIONS_PAGE = 681;

    /**
     * Result codes are distinct but not contiguous: 666, 667, 669, 670 and 673 to 676. A simple
     * range check therefore cannot stand in for matching each value.
     */
    public static final int RESET_APPLICATION_TO_GOOGLE_PLAY_MUSIC_LOGIN_SCREEN_INTENT_RESULT_VALUE = 673;
    public static final int RESET_APPLICATION_TO_VOLUME_CONTROL_SCREEN_INTENT_RESULT_VALUE = 674;
    public static final int RESET_APPLICATION_TO_PRIMARY_SELECTION_SCREEN_INTENT_RESULT_VALUE = 675;
    public static final int RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_ERROR_DIALOG_INTENT_RESULT_VALUE = 676;
    public static final int RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_INTERNET_CONNECTION_LOST_DIALOG_INTENT_RESULT_VALUE = 670;
    public static final int RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_WIFI_LOST_DIALOG_INTENT_RESULT_VALUE = 669;
    public static final int RESET_APPLICATION_TO_MAIN_MENU_INTENT_RESULT_VALUE = 667;
    public static final int EXIT_APPLICATION_INTENT_RESULT_VALUE = 666;

    /**
     * Deprecated notification channel ids, kept as short lowercase strings.
     */
    @Deprecated
    public static final String NOTIFICATION_DEFAULT_CHANNEL = "default";
    @Deprecated
    public static final String NOTIFICATION_UPDATE_CHANNEL = "update";
    @Deprecated
    public static final String NOTIFICATION_PLAYBACK_CHANNEL = "playback";

    public static final String STREAMING_SERVICE_INTENT_PLAYBACK_ACTION = "theStreamingServiceIntentPlaybackAction";

    /**
     * Both broadcast actions share the playfi.intent.action prefix and differ only in the final
     * segment.
     */
    public static final String ACTION_PLAYFI_FOUND_DEVICES = "playfi.intent.action.FOUND_DEVICES";
    public static final String ACTION_PLAYFI_DEVICES_NOT_FOUND = "playfi.intent.action.DEVICES_NOT_FOUND";

    @Deprecated
    public static enum PartnerEnum{
        /**
         * Five-argument entries set a market name and an application id. The others use the
         * three-argument constructor and leave both null. Entries with push support false pass
         * null topic values, and the constructor accepts them.
         */
        SOLROVIA("Solrovia", "com.solrovia.playfi", true, "arn:aws:sns:us-west-2:000000000000:droid_brand_solrovia", "SolroviaTopicKey"),
        WREN(true, "arn:aws:sns:us-west-2:000000000000:droid_brand_wren", "WrenTopicKey"),
        DTS(false, null, null),
        POLK_OMNI(true, "arn:aws:sns:us-west-2:000000000000:droid_brand_polk_omni", "PolkOmniTopicKey"),
        DEFINITIVE(true, "arn:aws:sns:us-west-2:000000000000:droid_brand_definitive", "DefinitiveTopicKey"),
        MARTIN_LOGAN(true, "arn:aws:sns:us-west-2:000000000000:droid_brand_martin_logan", "MartinLoganTopicKey"),
        PARADIGM(true, "arn:aws:sns:us-west-2:000000000000:droid_brand_paradigm", "ParadigmTopicKey"),
        ANTHEM(true, "arn:aws:sns:us-west-2:000000000000:droid_brand_anthem", "AnthemTopicKey"),
        MCINTOSH(true, "arn:aws:sns:us-west-2:000000000000:droid_brand_mcintosh", "McintoshTopicKey"),
        KLIPSCH(true, "arn:aws:sns:us-west-2:000000000000:droid_brand_klipsch", "KlipschTopicKey"),
        DISH(true, "arn:aws:sns:us-west-2:000000000000:droid_brand_dish", "DishTopicKey"),
        ONKYO("Onkyo Music Control App", "com.onkyo.playfi", true, "arn:aws:sns:us-west-2:000000000000:droid_brand_onkyo", "OnkyoTopicKey"),
        PIONEER("Pioneer Music Control App", "com.pioneer.playfi", true, "arn:aws:sns:us-west-2:000000000000:droid_brand_pioneer", "PioneerTopicKey"),
        INTEGRA(true, "arn:aws:sns:us-west-2:000000000000:droid_brand_integra", "IntegraTopicKey"),
        THIEL(true, "arn:aws:sns:us-west-2:000000000000:droid_brand_thiel", "ThielTopicKey"),
        SONUS_FABER(true, "arn:aws:sns:us-west-2:000000000000:droid_brand_sonus_faber", "SonusFaberTopicKey"),
        ROTEL(true, "arn:aws:sns:us-west-2:000000000000:droid_brand_rotel", "RotelTopicKey"),
        ARCAM(true, "arn:aws:sns:us-west-2:000000000000:droid_brand_arcam", "ArcamTopicKey"),
        ACE(true, "arn:aws:sns:us-west-2:000000000000:droid_brand_ace", "AceTopicKey"),
        SOUNDCAST(true, "arn:aws:sns:us-west-2:000000000000:droid_brand_soundcast", "SoundcastTopicKey"),
        PHILIPS("Philips", "com.philips.playfi", true, "arn:aws:sns:us-west-2:000000000000:droid_brand_philips", "PhilipsTopicKey"),
        SOLROVIA_TEST(false, null, null),
        UNKNOWN(false, null, null);

        /**
         * All five fields are final and are set once per constant by the five-argument
         * constructor.
         */
        private final boolean mbPushNotificationSupported;
        private final String mPushNotificationTopicArn;
        private final String mPushNotificationTopicKey;
        private final String mPartnerAppMarketName;
        private final String mPartnerApplicationId;


        /**
         * Constructor
         * @param pushNotificationSupported Is Push Notification supported by AWS
         * @param pushNotificationTopicArn AWS Push Notification Topic ARN
         * @param pushNotificationTopicKey Key to identify the Push Notification Topic
         */
        private PartnerEnum(boolean pushNotificationSupported, String pushNotificationTopicArn, String pushNotificationTopicKey) {
            // Delegates with a null market name and application id, so those two getters return
            // null for every constant built this way.
            this(null, null, pushNotificationSupported, pushNotificationTopicArn, pushNotificationTopicKey);
        }


        private PartnerEnum(String partnerAppMarketName, String partnerApplicationId, boolean pushNotificationSupported, String pushNotificationTopicArn, String pushNotificationTopicKey) {
            mPartnerAppMarketName = partnerAppMarketName;
            mPartnerApplicationId = partnerApplicationId;
            mbPushNotificationSupported = pushNotificationSupported;
            mPushNotificationTopicArn = pushNotificationTopicArn;
            mPushNotificationTopicKey = pushNotificationTopicKey;
            // Rejects a constant that claims push support without both topic values; for example,
            // an entry built as (true, arn, null) throws here. Because this runs while the enum
            // class initializes, a failing entry makes the first use of PartnerEnum throw
            // ExceptionInInitializerError.
            if(mbPushNotificationSupported && (mPushNotificationTopicArn == null || mPushNotificationTopicKey == null)){
                throw new IllegalArgumentException("Config is mandatory for push notification");
            }
        }


        /**
         * Get Partner specific application market name
         *
         * @return String of Partner APK application market name
         */
        public String getPartnerAppMarketName() {
            return mPartnerAppMarketName;
        }


        /**
         * Get Partner specific application id
         *
         * @return String of Partner APK application ID
         */
        public String getPartnerApplicationId() {
            return mPartnerApplicationId;
        }


        /**
         * Get Partner specific push notification topic arn
         *
         * @return String of Partner push notification topic arn.
         */
        public String getPushNotificationTopicArn() {
            return mPushNotificationTopicArn;
        }


        /**
         * Get Partner specific key for push notification topic
         *
         * @return String of Partner key for push notification topic
         */
        public String getPushNotificationTopicKey() {
            return mPushNotificationTopicKey;
        }


        /**
         * Get whether or not push notifications are supported
         *
         * @return boolean indicating whether push notifications are supported
         */
        public boolean isPushNotificationSupported() {
            return mbPushNotificationSupported;
        }
    }


    public static enum PlayFiCommunicationInterfaceTypeEnum {
        SPI_INTERFACE, I2C_INTERFACE, MAX_INTERFACE
    }

    public static enum PlayFiErrorEnum {
        NO_ERROR, NO_INTERNET_CONNECTION, PLAYFI_PLAYBACK_ERROR
    }

    public static final int UPDATE_ALBUM_ART_IN_NOTIFICATION = 3;

    /**
     * Source labels for external inputs. All but the first and the last use a "hide src:" prefix
     * followed by a source tag, and the disabled default is the plain value "off".
     */
    public static final String EXTERNAL_INPUT_SPOTIFY = "Spotify";

    public static final String EXTERNAL_INPUT_ALEXA_3PDA = "hide src:3Pda";

    public static final String EXTERNAL_INPUT_ALEXA_AVS = "hide src:Alexa";

    public static final String EXTERNAL_INPUT_DMR = "hide src:DMR";

    public static final String EXTERNAL_INPUT_QPLAY_DMR = "hide src:QPLAY-DMR";

    public static final String EXTERNAL_INPUT_DIRECT_STREAM = "hide src:DirectStream";

    public static final String EXTERNAL_INPUT_GOOGLE_CAST = "hide src:Cast_Media";

    public static final String EXTERNAL_INPUT_AIRPLAY2 = "hide src:AirPlay";

    public static final String EXTERNAL_INPUT_DEFAULT_DISABLED = "off";

    /**
     * The two message ids are the small values 0 and 1, so they must be looked up by a caller, not
     * used as generated resource values.
     */
    public static final int AUX_IN_MESSAGE_RESOURCE_ID = 0;
    public static final int DEVICES_LOST_MESSAGE_RESOURCE_ID = 1;

    /** Volume offset representing mute */
    public static final int VOLUME_MUTE_VALUE = 255;

    /**
     * A fixed step can land below the audible floor of 4; for example, one step down from 8 gives
     * 2.
     */
    public static final int VOLUME_CHANGE_AMOUNT = 6;

    public static final int LOWEST_VOLUME_LEVEL_AT_WHICH_SOUND_IS_STILL_HEARD = 4;

    /**
     * Step codes 241 to 243 lie below the mute value 255, within the same 0 to 255 span.
     * NO_VOLUME, at 256, sits one past that span, so it cannot equal any of these codes or the
     * mute value.
     */
    public static final int VOLUME_STEP_UP = 241;
    public static final int VOLUME_STEP_DOWN = 242;
    public static final int VOLUME_STEP_MUTE_TOGGLE = 243;

    /** No Volume is specified */
    static final int NO_VOLUME = 256;

}
