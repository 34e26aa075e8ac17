/*
 * Defines the remote-control keys as an enum in which each constant carries the key string
 * returned by getRCKey.
 */
package com.bellatra.asc.aiot.modle;

public class TvInputKey {
    /**
     * Each trailing #n comment equals ordinal() + 1 because the constants are declared in that
     * order. Inserting or reordering constants changes the ordinal() and values() positions of
     * every later key.
     */
    public enum RcKeys {
        STANDBY("Standby"),//#1
        CURSOR_UP("CursorUp"),//#2
        CURSOR_DOWN("CursorDown"),//#3
        CURSOR_LEFT("CursorLeft"),//#4
        CURSOR_RIGHT("CursorRight"),//#5
        CONFIRM("Confirm"),//#6
        BACK("Back"),//#7
        EXIT("Exit"),//#8
        WATCH_TV("WatchTV"),//#9
        HOME("Home"),//#10
        SOURCE("Source"),//#11
        LIST("List"),//#12
        FIND("Find"),//#13
        OPTIONS("Options"),//#14
        ADJUST("Adjust"),//#15
        RED_COLOUR("RedColour"),//#16
        GREEN_COLOUR("GreenColour"),//#17
        YELLOW_COLOUR("YellowColour"),//#18
        BLUE_COLOUR("BlueColour"),//#19
        PLAY("Play"),//#20
        PLAY_PAUSE("PlayPause"),//#21
        PAUSE("Pause"),//#22
        FAST_FORWARD("FastForward"),//#23
        NEXT("Next"),//#24
        STOP("Stop"),//#25
        REWIND("Rewind"),//#26
        PREVIOUS("Previous"),//#27
        RECORD("Record"),//#28
        CHANNEL_STEP_UP("ChannelStepUp"),//#29
        CHANNEL_STEP_DOWN("ChannelStepDown"),//#30
        DIGIT0("Digit0"),//#31
        DIGIT1("Digit1"),//#32
        DIGIT2("Digit2"),//#33
        DIGIT3("Digit3"),//#34
        DIGIT4("Digit4"),//#35
        DIGIT5("Digit5"),//#36
        DIGIT6("Digit6"),//#37
        DIGIT7("Digit7"),//#38
        DIGIT8("Digit8"),//#39
        DIGIT9("Digit9"),//#40
        DOT("Dot"),//#41
        VOLUME_UP("VolumeUp"),//#42
        VOLUME_DOWN("VolumeDown"),//#43
        MUTE("Mute"),//#44
        SOUND_STYLE("SoundStyle"),//#45
        SURROUND_MODE("SurroundMode"),//#46
        HEADPHONES_VOLUME("HeadphonesVolume"),//#47
        TELETEXT("Teletext"),//#48
        CLOSED_CAPTION("ClosedCaption"),//#49
        TV_GUIDE("TvGuide"),//#50
        INFO("Info"),//#51
        AMBILIGHT_ON_OFF("AmbilightOnOff"),//#52
        /**
         * The key string is "Viewmode" with a lowercase m, unlike the camel case of the other
         * strings, so code that matches on getRCKey must use it exactly.
         */
        VIEW_MODE("Viewmode"),//#53
        /**
         * Java identifiers cannot start with a digit, so the constant is spelled THREED while its
         * key string keeps the "3d" prefix; THREED_DEPTH and TWO_PLAYER_GAMING follow the same
         * pattern.
         */
        THREED_FORMAT("3dFormat"),//#54
        MULTIVIEW("Multiview"),//#55
        PICTURE_STYLE("PictureStyle"),//#56
        THREED_DEPTH("3dDepth"),//#57
        TWO_PLAYER_GAMING("2PlayerGaming"),//#58
        SETUP("Setup"),//#59
        WHITE_COLOUR("WhiteColour"),//#60
        POWER_ON("PowerOn"),//#61
        POWER_OFF("PowerOff"),//#62
        ONLINE("Online"),//#63
        SHARE("Share");//#64

        /**
         * Set once per constant at construction and returned unchanged by getRCKey, so name() and
         * getRCKey() differ: CURSOR_UP gives "CursorUp".
         */
        private final String mRCKeyString;

        private RcKeys(String keyStringValue) {
            mRCKeyString = keyStringValue;
        }

        public String getRCKey() {
            return mRCKeyString;
        }
    }
}
