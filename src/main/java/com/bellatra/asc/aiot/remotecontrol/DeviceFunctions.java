package com.bellatra.asc.aiot.remotecontrol;

/**
 * Groups the feature kinds a device can expose and the interface for sending remote-control keys.
 */
public class DeviceFunctions {
    /**
     * Feature categories, one constant per kind of device function.
     */
    public enum DFType {
        POWER,
        OSKB,
        INPUT_KEY,
        MOUSE,
        EPG_SOURCE,
        CHANNEL_DOWNLOAD,
        TAD_SERVICE,
        APPS,
        APP_LAUNCH,
        ITEM_LAUNCH,
        AMBILIGHT,
        RECORDINGS,
        CHANNEL_SERVER_MAPPING,
        RECORDINGS_CONFLICT,
        CHANNEL_REORDER,
        CHANNEL_FAVOURITE
    }
    /**
     * Sends one key to the device. A key can be given as a named RC key, as an integer key code,
     * or as a key code string.
     */
    public interface TvInputKey {
        /**
         * Sets the RC key with the help of Remote Control keys (see for e.g. {@link TvInputKey.RcKeys}).
         *
         * @param rcKeys The type of RC key
         * <p>
         * Call back
         *          TvInputKeyCallback receiveTvInputKeyCallback = new TvInputKeyCallback() {
         *          @Override
         *          public void onSuccess() {
         *              // Successful
         *          }
         *          @Override
         *          public void onError(int errorCode) {
         *              // Exception Handling
         *          }
         *          }
         *         Example
         *         tpvAdmController.setAsync(RcKeys.STANDBY);
         */
        void setAsync(RcKeys rcKeys);

        /**
         * Sets the RC key with the help of RC key code
         * see -> https://developer.android.com/reference/android/view/KeyEvent
         *
         * @param kc key code
         */
        void setAsync(int kc);

        /**
         * Sets the RC key with the help of RC key code as string
         * see -> https://developer.android.com/reference/android/view/KeyEvent
         *
         * @param kc key code
         */
        void setAsync(final String kc);

        /**
         * Reports the result of a key send. The meaning of errorCode is not defined in this
         * interface.
         */
        interface TvInputKeyCallback {
            void onError(int errorCode);

            void onSuccess();
        }

        /**
         * Each constant carries its own string, which is not derived from the constant name. For
         * example, VIEW_MODE is "Viewmode" and THREED_FORMAT is "3dFormat". Renaming a constant
         * keeps its string, but editing a string changes what getRCKey returns.
         */
        enum RcKeys {
            STANDBY("Standby"),
            CURSOR_UP("CursorUp"),
            CURSOR_DOWN("CursorDown"),
            CURSOR_LEFT("CursorLeft"),
            CURSOR_RIGHT("CursorRight"),
            CONFIRM("Confirm"),
            BACK("Back"),
            EXIT("Exit"),
            WATCH_TV("WatchTV"),
            HOME("Home"),
            SOURCE("Source"),
            LIST("List"),
            FIND("Find"),
            OPTIONS("Options"),
            ADJUST("Adjust"),
            RED_COLOUR("RedColour"),
            GREEN_COLOUR("GreenColour"),
            YELLOW_COLOUR("YellowColour"),
            BLUE_COLOUR("BlueColour"),
            PLAY("Play"),
            PLAY_PAUSE("PlayPause"),
            PAUSE("Pause"),
            FAST_FORWARD("FastForward"),
            NEXT("Next"),
            STOP("Stop"),
            REWIND("Rewind"),
            PREVIOUS("Previous"),
            RECORD("Record"),
            CHANNEL_STEP_UP("ChannelStepUp"),
            CHANNEL_STEP_DOWN("ChannelStepDown"),
            DIGIT0("Digit0"),
            DIGIT1("Digit1"),
            DIGIT2("Digit2"),
            DIGIT3("Digit3"),
            DIGIT4("Digit4"),
            DIGIT5("Digit5"),
            DIGIT6("Digit6"),
            DIGIT7("Digit7"),
            DIGIT8("Digit8"),
            DIGIT9("Digit9"),
            DOT("Dot"),
            VOLUME_UP("VolumeUp"),
            VOLUME_DOWN("VolumeDown"),
            MUTE("Mute"),
            SOUND_STYLE("SoundStyle"),
            SURROUND_MODE("SurroundMode"),
            HEADPHONES_VOLUME("HeadphonesVolume"),
            TELETEXT("Teletext"),
            CLOSED_CAPTION("ClosedCaption"),
            TV_GUIDE("TvGuide"),
            INFO("Info"),
            AMBILIGHT_ON_OFF("AmbilightOnOff"),
            VIEW_MODE("Viewmode"),
            THREED_FORMAT("3dFormat"),
            MULTIVIEW("Multiview"),
            PICTURE_STYLE("PictureStyle"),
            THREED_DEPTH("3dDepth"),
            TWO_PLAYER_GAMING("2PlayerGaming"),
            SETUP("Setup"),
            WHITE_COLOUR("WhiteColour"),
            POWER_ON("PowerOn"),
            POWER_OFF("PowerOff"),
            ONLINE("Online"),
            SHARE("Share");

            private final String mRCKeyString;

            RcKeys(String rcKey) {
                mRCKeyString = rcKey;
            }

            /**
             * Returns the string given at construction, e.g. CURSOR_UP gives "CursorUp".
             */
            public String getRCKey() {
                return mRCKeyString;
            }
        }
    }
}
