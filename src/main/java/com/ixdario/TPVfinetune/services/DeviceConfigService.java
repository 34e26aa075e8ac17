/*
 * Queues configuration commands for a connected PlayFi sound device onto one low-priority
 * background looper, where they are run against the SoundControl, AdvancedSoundControl,
 * DeviceStatus, AmbilightAir and FirmwareAPI calls. Callers use the get/set wrapper methods, and
 * each wrapper passes through sendInternalCommand. That method stores the BaseConfigCommand
 * ordinal as the message's what and the argument as its obj. run must execute first to create the
 * looper and its handler; until then every command is dropped. handleMessage passes each message
 * to ten category handlers in turn, and each one acts only on the commands in its own switch.
 */
package com.ixdario.TPVfinetune.services;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ixdario.TPVfinetune.Device.PlayFiDeviceHelper;
import com.ixdario.TPVfinetune.playFiDeviceApi.AdvancedSoundControl;
import com.ixdario.TPVfinetune.playFiDeviceApi.AmbilightAir;
import com.ixdario.TPVfinetune.playFiDeviceApi.DeviceStatus;
import com.ixdario.TPVfinetune.playFiDeviceApi.FirmwareAPI;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;
import com.ixdario.TPVfinetune.playFiDeviceApi.SoundControl;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

/**
 * run only creates a HandlerThread and returns, so the commands themselves execute on that
 * separate looper thread, with this object acting as the Handler callback.
 */
public class DeviceConfigService extends Thread implements Handler.Callback {

    private static final String TAG = DeviceConfigService.class.getSimpleName();
    private PlayFiService mService;
    /**
     * Device model that firmware results are written into; clearData sets it to null, so the
     * looper-side handlers copy it into a local variable and check that copy before using it.
     */
    private PlayFiDeviceHelper mPlayFiDeviceHelper;
    private HandlerThread mConfigMessageHandler;
    /**
     * Handler bound to the config looper; it is null until run has executed, and
     * sendInternalCommand silently drops every command while it is null.
     */
    private Handler mMessageHandler;
    /**
     * Last firmware version string read by GET_FW_INFO; it stays null until a read returns a
     * non-null value, and setVersion can replace it from any thread.
     */
    private String mVersion;
    /**
     * Firmware update packet size, starting at 0x400 (1024); it is overwritten by whatever value
     * the device reports for GET_FW_UPDATE_PACKET_SIZE.
     */
    private char mPacketSize = '\u0400';

    /**
     * Takes the device helper from the service at construction time; setPlayFiDevice can replace
     * it later, and clearData sets it to null.
     */
    DeviceConfigService(PlayFiService service) {
        mService = service;
        mPlayFiDeviceHelper = service.getPlayFiDevice();
    }

    @Override
    public void run() {
        try {
            // Calling run again keeps the existing looper and handler instead of creating a second
            // pair; it only logs.
            if (mConfigMessageHandler == null) {
                TLog.e(TAG, "Start configure handle thread ");
                mConfigMessageHandler = new HandlerThread("Base config Thread");
                mConfigMessageHandler.setPriority(Thread.MIN_PRIORITY);
                mConfigMessageHandler.start();
                // getLooper waits until the started HandlerThread has prepared its looper, so the
                // handler is bound to a live queue; passing this routes every message to
                // handleMessage below.
                mMessageHandler = new Handler(mConfigMessageHandler.getLooper(), this);
            } else {
                TLog.e(TAG, "configure handle thread is running");
            }
        } catch (Exception e) {
            TLog.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Encodes a command as a pooled Message (what = ordinal, obj = data) and queues it on the
     * config looper. Pending copies of the same command are discarded first, so only the newest
     * request runs. For example, setting main volume to 10 and then to 20 before the looper wakes
     * leaves only the 20. Nothing happens if run has not yet created the handler.
     */
    private void sendInternalCommand(BaseConfigCommand cmd, Object data) {
        if (mMessageHandler != null) {
            Message message = Message.obtain(mMessageHandler, cmd.ordinal(), data);
            // Trimmer get/set requests each carry their own speaker object, and removeMessages
            // matches on what alone, so coalescing them would drop queued requests for other
            // speakers; these two commands are therefore always appended.
            if (cmd != BaseConfigCommand.GET_LEVEL_TRIMMERS_INDIVIDUAL_SPEAKER &&
                    (cmd != BaseConfigCommand.SET_LEVEL_TRIMMERS_INDIVIDUAL_SPEAKER)) {
                mMessageHandler.removeMessages(cmd.ordinal());
            }
            // Any command other than GET_MODEL_CFG cancels a queued model-config read and posts
            // POLLING_FEATURE_RESP to the app. A GET_MODEL_CFG still waits behind earlier
            // commands, but it is removed as soon as a different command arrives.
            if (cmd.ordinal() != BaseConfigCommand.GET_MODEL_CFG.ordinal()) {
                mMessageHandler.removeMessages(BaseConfigCommand.GET_MODEL_CFG.ordinal());
                MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.POLLING_FEATURE_RESP);
            }
            // The send comes after both removals so the new message itself is never removed.
            mMessageHandler.sendMessage(message);
        }
    }

    void setPlayFiDevice(PlayFiDeviceHelper helper) {
        mPlayFiDeviceHelper = helper;
    }

    /**
     * Detaches the device and clears every queued command; a command already executing on the
     * looper still runs to completion, and the looper thread itself keeps running.
     */
    void clearData() {
        mPlayFiDeviceHelper = null;
        if (mMessageHandler != null) {
            // Iterating all enum values covers every what value that sendInternalCommand can
            // produce.
            for (BaseConfigCommand cmd : BaseConfigCommand.values()) {
                mMessageHandler.removeMessages(cmd.ordinal());
            }
        }
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    public char getPacketSize() {
        return mPacketSize;
    }

    public void setPacketSize(char mPacketSize) {
        this.mPacketSize = mPacketSize;
    }

    public PlayFiDeviceHelper getPlayFiDevice() {
        return mPlayFiDeviceHelper;
    }

    /**
     * Handles the basic and advanced EQ commands; every other command reaches the default branch
     * and is ignored, which lets handleMessage offer the same message to each category handler.
     */
    private void handleBaseEQMessage(Message message) {
        // getId maps the what value back to a constant by indexing the enum's constant array, so a
        // what outside 0 to CONFIG_COMMAND_MAX throws ArrayIndexOutOfBoundsException on the looper
        // thread.
        switch (BaseConfigCommand.getId(message.what)) {
            case GET_EQ_BASIC_LIST:
                TLog.d(TAG, "Get EQ basic list");
                SoundControl.getEQBasicSupportList();
                break;
            case GET_EQ_BASE:
                SoundControl.getEQBasic();
                TLog.d(TAG, "Get EQ basic");
                break;
            case SET_EQ_BASIC:
                // A set command whose argument is null only logs and sends nothing to the device;
                // the same pattern is used by every set case below.
                if (message.obj != null) {
                    TLog.d(TAG, "Set EQ basic : " + message.obj);
                    SoundControl.setEQBasic((PlayFiAPIConst.BasicEQ) message.obj);
                } else {
                    TLog.d(TAG, "parameter incorrect while set basic EQ");
                }
                break;
            case GET_EQ_ADVANCED:
                SoundControl.getEQAdvanced();
                TLog.d(TAG, "Get EQ advanced");
                break;
            case SET_EQ_ADVANCED:
                if (message.obj != null) {
                    TLog.d(TAG, "Set EQ advanced: " + message.obj);
                    SoundControl.setEQAdvanced((byte[]) message.obj);
                } else {
                    TLog.d(TAG, "parameter incorrect while set advanced EQ");
                }
                break;
            case RESET_EQ_BASIC:
                TLog.d(TAG, "reset EQ basic");
                SoundControl.resetBaseEQ();
                break;
            default:
                break;
        }
    }

    /**
     * Main speaker volume and mute commands. The set cases unbox obj with a cast, so obj must be
     * the Byte or Boolean that the matching wrapper autoboxed; any other boxed type throws
     * ClassCastException here.
     */
    private void handleMasterVolumeMessage(Message message) {
        switch (BaseConfigCommand.getId(message.what)) {
            case GET_MAIN_SPEAKER_VOLUME_FULL_RANGE:
                TLog.d(TAG, "Get Main Speaker Volume full range");
                SoundControl.getMainSpeakerVolumeFullRange();
                break;
            case GET_MAIN_SPEAKER_VOLUME_MAIN_VOLUME:
                TLog.d(TAG, "Get Main Speaker Volume main volume");
                SoundControl.getMainSpeakerVolumeMainVolume();
                break;
            case SET_MAIN_SPEAKER_VOLUME_MAIN_VOLUME:
                if (message.obj != null) {
                    // The (byte) cast unboxes the Byte created when
                    // setSoundControlMainSpeakerMainVolume autoboxed its parameter.
                    TLog.d(TAG, "Set Main Speaker Volume main volume : " + ((byte) message.obj));
                    SoundControl.setMainSpeakerVolumeMainVolume((byte) message.obj);
                } else {
                    TLog.d(TAG, "parameter incorrect while set Main Speaker Volume main volume");
                }
                break;
            case SET_MAIN_SPEAKER_VOLUME_VOLUME_CONTROL:
                if (message.obj != null) {
                    TLog.d(TAG, "Set Main Speaker Volume Control : " + (boolean) message.obj);
                    SoundControl.setMainSpeakerVolumeVolumeControl((boolean) message.obj);
                } else {
                    TLog.d(TAG, "parameter incorrect while set Main Speaker Volume control");
                }
                break;
            case GET_MAIN_SPEAKER_VOLUME_MUTE_CONTROL:
                TLog.d(TAG, "Get Main Speaker Mute Control");
                SoundControl.getMainSpeakerVolumeMuteControl();
                break;
            case SET_MAIN_SPEAKER_VOLUME_MUTE_CONTROL:
                if (message.obj != null) {
                    TLog.d(TAG, "Set Main Speaker mute Control : " + (boolean) message.obj);
                    SoundControl.setMainSpeakerVolumeMuteControl((boolean) message.obj);
                } else {
                    TLog.d(TAG, "parameter incorrect when set Main Speaker mute control");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Subwoofer crossover and phase commands; crossover carries an Integer and phase carries a
     * Byte, matching the parameter types of their wrappers.
     */
    private void handleSubWooferMessage(Message message) {
        switch (BaseConfigCommand.getId(message.what)) {
            case GET_SUBWOOFER_CROSSOVER_VALUE:
                TLog.e(TAG, "GET_SUBWOOFER_CROSSOVER_VALUE");
                SoundControl.getSubwooferCrossoverValue();
                break;
            case SET_SUBWOOFER_CROSSOVER_VALUE:
                TLog.e(TAG, "SET_SUBWOOFER_CROSSOVER_VALUE");
                if (message.obj != null) {
                    TLog.d(TAG, "SET_SUBWOOFER_CROSSOVER_VALUE : " + (int) message.obj);
                    SoundControl.setSubwooferCrossoverValue((int) message.obj);
                } else {
                    TLog.d(TAG, "parameter incorrect while SET_SUBWOOFER_CROSSOVER_VALUE");
                }
                break;
            case GET_SUBWOOFER_PHASE_VALUE:
                TLog.e(TAG, "GET_SUBWOOFER_PHASE_VALUE");
                SoundControl.getSubwooferPhaseValue();
                break;
            case SET_SUBWOOFER_PHASE_VALUE:
                if (message.obj != null) {
                    TLog.e(TAG, "SET_SUBWOOFER_PHASE_VALUE : " + ((byte) message.obj));
                    SoundControl.setSubwooferPhaseValue((byte) message.obj);
                } else {
                    TLog.d(TAG, "parameter incorrect while SET_SUBWOOFER_PHASE_VALUE");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bass and treble level commands, sent through AdvancedSoundControl; the reset case takes no
     * argument.
     */
    private void handleLevelSettingMessage(Message message) {
        switch (BaseConfigCommand.getId(message.what)) {
            case GET_LEVEL_SETTING_BASS:
                TLog.d(TAG, "Get Level Setting bass");
                AdvancedSoundControl.getLevelSettingBass();
                break;
            case SET_LEVEL_SETTING_BASS:
                if (message.obj != null) {
                    TLog.d(TAG, "Set Level setting bass : " + ((byte) message.obj));
                    AdvancedSoundControl.setLevelSettingBass((byte) message.obj);
                } else {
                    TLog.d(TAG, "parameter incorrect when set level setting bass");
                }
                break;
            case GET_LEVEL_SETTING_TREBLE:
                TLog.d(TAG, "Get Level Setting treble");
                AdvancedSoundControl.getLevelSettingTreble();
                break;
            case SET_LEVEL_SETTING_TREBLE:
                if (message.obj != null) {
                    TLog.d(TAG, "Set Level Setting treble: " + ((byte) message.obj));
                    AdvancedSoundControl.setLevelSettingTreble((byte) message.obj);
                } else {
                    TLog.d(TAG, "parameter incorrect when set level setting treble");
                }
                break;
            case RESET_LEVEL_SETTING:
                TLog.d(TAG, "reset level setting");
                AdvancedSoundControl.resetLevelSetting();
                break;
            default:
                break;
        }
    }

    /**
     * Per-speaker trim commands; these are the only commands whose queued copies are not
     * coalesced, so several speakers can be read or set in sequence.
     */
    private void handleLevelTrimMessage(Message message) {
        switch (BaseConfigCommand.getId(message.what)) {
            case GET_LEVEL_TRIMMERS_INDIVIDUAL_SPEAKER:
                TLog.d(TAG, "Get Level trimmers individual speaker");
                // Unlike the set cases, the get case passes obj through without a null check, so a
                // null speaker reaches the API call unchanged.
                AdvancedSoundControl.getLevelTrimmersIndividualSpeaker((PlayFiAPIConst.ASCIndividualSpeaker) message.obj);
                break;
            case SET_LEVEL_TRIMMERS_INDIVIDUAL_SPEAKER:
                if (message.obj != null) {
                    PlayFiAPIConst.ASCIndividualSpeaker individualSpeaker = ((PlayFiAPIConst.ASCIndividualSpeaker) message.obj);
                    // getDb is cast to int only so the log prints a number.
                    TLog.d(TAG, "Set Level trimmers individual speaker : " + individualSpeaker.getIndividualSpeaker() + ", " + (int) individualSpeaker.getDb());
                    AdvancedSoundControl.setLevelTrimmersIndividualSpeaker((PlayFiAPIConst.ASCIndividualSpeaker) message.obj);
                } else {
                    TLog.d(TAG, "parameter incorrect when set individual speaker");
                }
                break;
            default:
                break;
        }
    }

    private void handleSurroundSoundMessage(Message message) {
        switch (BaseConfigCommand.getId(message.what)) {
            case GET_SURROUND_SOUND_SURROUND:
                TLog.d(TAG, "Get Surround Sound surround");
                AdvancedSoundControl.getSurroundSurroundSound();
                break;
            case GET_SURROUND_SOUND_SUPPORT_LIST:
                TLog.d(TAG, "Get Surround Sound support list");
                AdvancedSoundControl.getSurroundSurroundSoundSupportList();
                break;
            case SET_SURROUND_SOUND_SURROUND:
                if (message.obj != null) {
                    TLog.d(TAG, "Set Surround Sound surround : " + message.obj);
                    AdvancedSoundControl.setSurroundSurroundSound((PlayFiAPIConst.SoundSurround) message.obj);
                } else {
                    TLog.d(TAG, "parameter incorrect when set sound surround");
                }
                break;
            default:
                break;
        }
    }

    /**
     * AV sync delay get and set; the set value is a Byte, unboxed in the same way as the volume
     * commands.
     */
    private void handleAVSyncMessage(Message message) {
        switch (BaseConfigCommand.getId(message.what)) {
            case GET_SPEAKER_AV_SYNC_DELAY:
                TLog.d(TAG, "Get Speaker AV sync delay adjustment");
                AdvancedSoundControl.getSpeakerAVSyncDelay();
                break;
            case SET_SPEAKER_AV_SYNC_DELAY:
                if (message.obj != null) {
                    TLog.d(TAG, "Set Speaker AV sync delay adjustment: " + ((byte) message.obj));
                    AdvancedSoundControl.setSpeakerAVSyncDelay((byte) message.obj);
                } else {
                    TLog.d(TAG, "parameter incorrect when set sound surround");
                }
                break;
            default:
                break;
        }
    }

    /**
     * This switch has no default branch, but a constant that is not listed simply matches no case,
     * so commands from other categories pass through with no effect.
     */
    private void handleDeviceMessage(Message message) {
        switch (BaseConfigCommand.getId(message.what)) {
            case GET_DEVICE_STATUS:
                DeviceStatus.getDeviceStatus();
                TLog.d(TAG, "Get Device Status");
                break;
            case GET_DEVICE_ERROR:
                DeviceStatus.getDeviceError();
                TLog.d(TAG, "Get Device Error");
                break;
            case SET_DEVICE_RESET_ERROR:
                DeviceStatus.resetDeviceError();
                TLog.d(TAG, "Set Device Reset Error");
                break;
            case SET_DEVICE_RESET_SYSTEM:
                DeviceStatus.resetDeviceSystem();
                TLog.d(TAG, "Set Device Reset system");
                break;
            case GET_DEVICE_SUPPORT_FEATURE:
                DeviceStatus.getDeviceSupportFeature();
                TLog.d(TAG, "Get device support feature");
                break;
            case GET_DEVICE_SPEAKER_CFG:
                TLog.d(TAG, "Get device speaker support feature");
                DeviceStatus.getSpeakerSupportList();
                break;
        }
    }

    /**
     * Ambilight lounge-light and operation-mode commands; each set case casts obj to the
     * PlayFiAPIConst type that its wrapper accepts.
     */
    private void handleAmbilightMessage(Message message) {
        switch (BaseConfigCommand.getId(message.what)) {
            case SET_AMBILIGHT_CONTROL_LOUNGE_LIGHT_CONTROL_OPTION:
                if (message.obj != null) {
                    TLog.d(TAG, "Set Ambilight control light contrl option: " + message.obj);
                    AmbilightAir.setAmbilightControlLoungLightControlOption((PlayFiAPIConst.LoungeLightControlOption) message.obj);
                } else {
                    TLog.d(TAG, "parameter error when set ambilight operation mode");
                }
                break;
            case GET_AMBILIGHT_CONTROL_OPERATION_MODE:
                TLog.d(TAG, "Get Ambilight control operation mode");
                AmbilightAir.getAmbilightControlOperationMode();
                break;
            case SET_AMBILIGHT_CONTROL_OPERATION_MODE:
                if (message.obj != null) {
                    TLog.d(TAG, "Set Ambilight control operation mode: " + message.obj);
                    AmbilightAir.setAmbilightControlOperationMode((PlayFiAPIConst.AmbiControlOperation) message.obj);
                } else {
                    TLog.d(TAG, "parameter error when set ambilight operation mode");
                }
                break;
            case GET_AMBILIGHT_CONTROL_LOUNGE_OPTION:
                AmbilightAir.getAmbilightControlLoungLightOption();
                TLog.d(TAG, "Get Ambilight control Lounge option");
                break;
            case SET_AMBILIGHT_CONTROL_LOUNGE_OPTION:
                if (message.obj != null) {
                    TLog.d(TAG, "Set Ambilight control Lounge option : " + message.obj);
                    AmbilightAir.setAmbilightControlLoungLightOption((PlayFiAPIConst.LoungeLightOption) message.obj);
                } else {
                    TLog.d(TAG, "parameter error when set lounge light option");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Firmware, model and OTA commands; this is the only handler that stores results in local
     * state and reports them back to the app.
     */
    private void handleFWMessage(Message message) {
        switch (BaseConfigCommand.getId(message.what)) {
            case GET_FW_INFO:
                TLog.d(TAG, "Get FW info");
                // The version is returned directly by the call instead of arriving later, so it
                // can be stored and broadcast within this same message.
                String versionStr = FirmwareAPI.getDeviceFWVersion();
                TLog.d(TAG, "version:" + versionStr);
                // A null version leaves mVersion and the helper unchanged and sends no
                // GET_DEVICE_VERSION_RESP.
                if (versionStr != null) {
                    setVersion(versionStr);
                    // Reading the field once into a local means a concurrent clearData cannot make
                    // it null between the check and the call.
                    PlayFiDeviceHelper fwHelper = mPlayFiDeviceHelper;
                    if (fwHelper != null) {
                        fwHelper.setFWVersion(versionStr);
                    }
                    // Broadcast after the local state is updated, so a receiver that calls
                    // getVersion sees the new string.
                    MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_DEVICE_VERSION_RESP, versionStr);
                }
                break;
            case SET_FW_INFO:
                if (message.obj != null) {
                    TLog.d(TAG, "Set FW info : " + (String) message.obj);
                    FirmwareAPI.setDeviceFWVersion((String) message.obj);
                } else {
                    TLog.d(TAG, "parameter incorrect when set FW info");
                }
                break;
            case SET_NEW_FW_NOTIFICATION:
                if (message.obj != null) {
                    TLog.d(TAG, "Set new firmware notification" + message.obj);
                    FirmwareAPI.setDeviceNewFWNotification((String) message.obj);
                } else {
                    TLog.d(TAG, "parameter incorrect when new FW notification");
                }
                break;
            case GET_MODEL_NAME:
                TLog.d(TAG, "Get model name");
                PlayFiDeviceHelper modelHelper = mPlayFiDeviceHelper;
                if (modelHelper != null) {
                    modelHelper.setModelName(FirmwareAPI.getDeviceModelName());
                }
                break;
            case GET_FW_UPDATE_PACKET_SIZE:
                TLog.d(TAG, "Get FW update packet size");
                // Replaces the 1024 default with whatever size the device reports; later readers
                // of getPacketSize see the new value.
                setPacketSize(FirmwareAPI.getDeviceFWUpdateSize());
                break;
            case GET_MODEL_CFG:
                TLog.d(TAG, "get Model cfg" + message.obj.toString());
                // obj is the model byte array passed to getModelCfg, forwarded unchanged.
                FirmwareAPI.getDeviceModelCfg((byte[]) message.obj);
                break;
            case SET_FW_UPDATE_START:
                // The update file name is read from the service when this message executes, not
                // when startFOTA was called; obj is the Character autoboxed from startFOTA's char
                // argument.
                FirmwareAPI.startDeviceFwUpdate(mService.getFileName(), (((Character) message.obj).charValue()));
                break;
            case CANCEL_FW_UPDATE:
                FirmwareAPI.cancelDeviceFwUpdate();
                break;
            default:
                break;
        }
    }

    /**
     * Offers the message to all ten category handlers in turn; exactly one switch matches a known
     * command and the rest ignore it, so handlers can be added or reordered without a central
     * dispatch table.
     */
    @Override
    public boolean handleMessage(Message message) {

        handleBaseEQMessage(message);
        handleMasterVolumeMessage(message);
        handleSubWooferMessage(message);
        handleLevelSettingMessage(message);
        handleLevelTrimMessage(message);
        handleSurroundSoundMessage(message);
        handleAVSyncMessage(message);
        handleDeviceMessage(message);
        handleAmbilightMessage(message);
        handleFWMessage(message);

        // Returning true marks the message as handled, so the Handler does not also pass it to its
        // own handleMessage.
        return true;
    }

    /**
     * Each wrapper below only enqueues a command and returns at once; results produced by the
     * device calls are not returned to the caller here.
     */
    void getSoundControlBasicEQList() {
        sendInternalCommand(BaseConfigCommand.GET_EQ_BASIC_LIST, null);
    }

    void setSoundControlBasicEQ(PlayFiAPIConst.BasicEQ basicEQ) {
        sendInternalCommand(BaseConfigCommand.SET_EQ_BASIC, basicEQ);
    }

    void getSoundControlBasicEQ() {
        sendInternalCommand(BaseConfigCommand.GET_EQ_BASE, null);
    }

    void getSoundControlAdvancedEQ() {
        sendInternalCommand(BaseConfigCommand.GET_EQ_ADVANCED, null);
    }

    void setSoundControlAdvancedEQ(byte[] data) {
        sendInternalCommand(BaseConfigCommand.SET_EQ_ADVANCED, data);
    }

    void resetSoundControlBasic() {
        sendInternalCommand(BaseConfigCommand.RESET_EQ_BASIC, null);
    }

    void getSoundControlMainSpeakerFullRange() {
        sendInternalCommand(BaseConfigCommand.GET_MAIN_SPEAKER_VOLUME_FULL_RANGE, null);
    }

    void getSoundControlMainSpeakerMainVolume() {
        sendInternalCommand(BaseConfigCommand.GET_MAIN_SPEAKER_VOLUME_MAIN_VOLUME, null);
    }

    /**
     * The byte argument is autoboxed to Byte as the message obj, which is why the volume handler
     * unboxes it with a (byte) cast.
     */
    void setSoundControlMainSpeakerMainVolume(byte volume) {
        sendInternalCommand(BaseConfigCommand.SET_MAIN_SPEAKER_VOLUME_MAIN_VOLUME, volume);
    }

    void setSoundControlMainSpeakerVolumeControl(boolean isControl) {
        sendInternalCommand(BaseConfigCommand.SET_MAIN_SPEAKER_VOLUME_VOLUME_CONTROL, isControl);
    }

    void getSoundControlMainSpeakerMuteControl() {
        sendInternalCommand(BaseConfigCommand.GET_MAIN_SPEAKER_VOLUME_MUTE_CONTROL, null);
    }

    void setSoundControlMainSpeakerMuteControl(boolean isControl) {
        sendInternalCommand(BaseConfigCommand.SET_MAIN_SPEAKER_VOLUME_MUTE_CONTROL, isControl);
    }

    void getSoundControlSubwooferCrossover() {
        sendInternalCommand(BaseConfigCommand.GET_SUBWOOFER_CROSSOVER_VALUE, null);
    }

    public void setSoundControlSubwooferCrossover(int value) {
        sendInternalCommand(BaseConfigCommand.SET_SUBWOOFER_CROSSOVER_VALUE, value);
    }

    void getSoundControlSubwooferPhase() {
        sendInternalCommand(BaseConfigCommand.GET_SUBWOOFER_PHASE_VALUE, null);
    }

    public void setSoundControlSubwooferPhase(byte value) {
        sendInternalCommand(BaseConfigCommand.SET_SUBWOOFER_PHASE_VALUE, value);
    }

    void getDeviceStatus() {
        sendInternalCommand(BaseConfigCommand.GET_DEVICE_STATUS, null);
    }

    void getDeviceError() {
        sendInternalCommand(BaseConfigCommand.GET_DEVICE_ERROR, null);
    }

    void reSetDeviceError() {
        sendInternalCommand(BaseConfigCommand.SET_DEVICE_RESET_ERROR, null);
    }

    void reSetDeviceSystem() {
        sendInternalCommand(BaseConfigCommand.SET_DEVICE_RESET_SYSTEM, null);
    }

    void getSupportFeature() {
        sendInternalCommand(BaseConfigCommand.GET_DEVICE_SUPPORT_FEATURE, null);
    }

    void getSpeakerCFG() {
        sendInternalCommand(BaseConfigCommand.GET_DEVICE_SPEAKER_CFG, null);
    }

    void setAmbiControlLoungeLightControlOption(PlayFiAPIConst.LoungeLightControlOption option) {
        sendInternalCommand(BaseConfigCommand.SET_AMBILIGHT_CONTROL_LOUNGE_LIGHT_CONTROL_OPTION, option);
    }

    void getAmbiControlOperationMode() {
        sendInternalCommand(BaseConfigCommand.GET_AMBILIGHT_CONTROL_OPERATION_MODE, null);
    }

    void setAmbiControlOperationMode(PlayFiAPIConst.AmbiControlOperation operationMode) {
        sendInternalCommand(BaseConfigCommand.SET_AMBILIGHT_CONTROL_OPERATION_MODE, operationMode);
    }

    void getAmbiControlLoungeLightOption() {
        sendInternalCommand(BaseConfigCommand.GET_AMBILIGHT_CONTROL_LOUNGE_OPTION, null);
    }

    void setAmbiControlLoungeLightOption(PlayFiAPIConst.LoungeLightOption option) {
        sendInternalCommand(BaseConfigCommand.SET_AMBILIGHT_CONTROL_LOUNGE_OPTION, option);
    }

    void getASCLevelSettingBass() {
        sendInternalCommand(BaseConfigCommand.GET_LEVEL_SETTING_BASS, null);
    }

    void setASCLevelSettingBass(byte value) {
        sendInternalCommand(BaseConfigCommand.SET_LEVEL_SETTING_BASS, value);
    }

    void getASCLevelSettingTreble() {
        sendInternalCommand(BaseConfigCommand.GET_LEVEL_SETTING_TREBLE, null);
    }

    void setASCLevelSettingTreble(byte value) {
        sendInternalCommand(BaseConfigCommand.SET_LEVEL_SETTING_TREBLE, value);
    }

    void resetASCLevelSetting() {
        sendInternalCommand(BaseConfigCommand.RESET_LEVEL_SETTING, null);
    }

    /**
     * The speaker object travels as obj so that several trimmer requests can be queued together
     * without being coalesced.
     */
    void getASCLevelTrimmersIndividualSpeaker(PlayFiAPIConst.ASCIndividualSpeaker speaker) {
        sendInternalCommand(BaseConfigCommand.GET_LEVEL_TRIMMERS_INDIVIDUAL_SPEAKER, speaker);
    }

    void setASCLevelTrimmersIndividualSpeaker(PlayFiAPIConst.ASCIndividualSpeaker speaker) {
        sendInternalCommand(BaseConfigCommand.SET_LEVEL_TRIMMERS_INDIVIDUAL_SPEAKER, speaker);
    }

    void getASCSoundSurround() {
        sendInternalCommand(BaseConfigCommand.GET_SURROUND_SOUND_SURROUND, null);
    }

    void getASCSoundSurroundSupportList() {
        sendInternalCommand(BaseConfigCommand.GET_SURROUND_SOUND_SUPPORT_LIST, null);
    }

    void setASCSoundSurround(PlayFiAPIConst.SoundSurround surround) {
        sendInternalCommand(BaseConfigCommand.SET_SURROUND_SOUND_SURROUND, surround);
    }

    void getASCSpeakerAVSyncDelay() {
        sendInternalCommand(BaseConfigCommand.GET_SPEAKER_AV_SYNC_DELAY, null);
    }

    void setASCSpeakerAVSyncDelay(byte value) {
        sendInternalCommand(BaseConfigCommand.SET_SPEAKER_AV_SYNC_DELAY, value);
    }

    /**
     * The result arrives asynchronously, through getVersion and the GET_DEVICE_VERSION_RESP app
     * message sent from the looper.
     */
    void getFirmwareVersion() {
        sendInternalCommand(BaseConfigCommand.GET_FW_INFO, null);
    }

    void setFirmwareVersion(String version) {
        sendInternalCommand(BaseConfigCommand.SET_FW_INFO, version);
    }

    void setNewFirmwareNotification(String fileName) {
        sendInternalCommand(BaseConfigCommand.SET_NEW_FW_NOTIFICATION, fileName);
    }

    void getModelName() {
        sendInternalCommand(BaseConfigCommand.GET_MODEL_NAME, null);
    }

    void getOTAPacketSize() {
        sendInternalCommand(BaseConfigCommand.GET_FW_UPDATE_PACKET_SIZE, null);
    }

    /**
     * The only command that is not followed by a POLLING_FEATURE_RESP post, and any later command
     * of a different kind cancels it while it is still queued.
     */
    void getModelCfg(byte[] model) {
        sendInternalCommand(BaseConfigCommand.GET_MODEL_CFG, model);
    }

    /**
     * The char is boxed to Character for the message and unboxed again in handleFWMessage before
     * startDeviceFwUpdate is called.
     */
    void startFOTA(char info) {
        sendInternalCommand(BaseConfigCommand.SET_FW_UPDATE_START, info);
    }

    void cancelFOTA() {
        sendInternalCommand(BaseConfigCommand.CANCEL_FW_UPDATE, null);
    }

    /**
     * enum for device config command
     */
    public enum BaseConfigCommand {
        /**
         * Declaration order defines each constant's ordinal, and that ordinal is the Message what
         * value used for sending, removing and dispatching. Inserting or reordering constants
         * changes those ids, which stays consistent only because every side derives them from this
         * same enum.
         */
        GET_EQ_BASIC_LIST,
        SET_EQ_BASIC,
        GET_EQ_BASE,
        GET_EQ_ADVANCED,
        SET_EQ_ADVANCED,
        RESET_EQ_BASIC,

        GET_MAIN_SPEAKER_VOLUME_FULL_RANGE,
        GET_MAIN_SPEAKER_VOLUME_MAIN_VOLUME,
        SET_MAIN_SPEAKER_VOLUME_MAIN_VOLUME,
        SET_MAIN_SPEAKER_VOLUME_VOLUME_CONTROL,
        GET_MAIN_SPEAKER_VOLUME_MUTE_CONTROL,
        SET_MAIN_SPEAKER_VOLUME_MUTE_CONTROL,

        GET_SUBWOOFER_CROSSOVER_VALUE,
        SET_SUBWOOFER_CROSSOVER_VALUE,
        GET_SUBWOOFER_PHASE_VALUE,
        SET_SUBWOOFER_PHASE_VALUE,

        GET_LEVEL_SETTING_BASS,
        SET_LEVEL_SETTING_BASS,
        GET_LEVEL_SETTING_TREBLE,
        SET_LEVEL_SETTING_TREBLE,
        RESET_LEVEL_SETTING,

        GET_LEVEL_TRIMMERS_INDIVIDUAL_SPEAKER,
        SET_LEVEL_TRIMMERS_INDIVIDUAL_SPEAKER,

        GET_SURROUND_SOUND_SURROUND,
        GET_SURROUND_SOUND_SUPPORT_LIST,
        SET_SURROUND_SOUND_SURROUND,

        GET_SPEAKER_AV_SYNC_DELAY,
        SET_SPEAKER_AV_SYNC_DELAY,

        GET_DEVICE_STATUS,
        GET_DEVICE_ERROR,
        SET_DEVICE_RESET_ERROR,
        SET_DEVICE_RESET_SYSTEM,
        GET_DEVICE_SUPPORT_FEATURE,
        GET_DEVICE_SPEAKER_CFG,

        SET_AMBILIGHT_CONTROL_LOUNGE_LIGHT_CONTROL_OPTION,
        GET_AMBILIGHT_CONTROL_OPERATION_MODE,
        SET_AMBILIGHT_CONTROL_OPERATION_MODE,
        GET_AMBILIGHT_CONTROL_LOUNGE_OPTION,
        SET_AMBILIGHT_CONTROL_LOUNGE_OPTION,

        GET_FW_INFO,
        SET_FW_INFO,
        SET_NEW_FW_NOTIFICATION,
        GET_MODEL_NAME,
        GET_FW_UPDATE_PACKET_SIZE,
        GET_MODEL_CFG,
        CANCEL_FW_UPDATE,
        SET_FW_UPDATE_START,
        SET_FW_UPDATE_PACKET,
        SET_FW_UPDATE_COMPLETE,
        CONFIG_COMMAND_MAX;

        /**
         * Indexes the constant array by ordinal, so it is the inverse of ordinal() for values 0
         * through CONFIG_COMMAND_MAX. getEnumConstants returns a fresh copy of the array on each
         * call, and handleMessage calls this once in each of its ten handlers.
         */
        public static BaseConfigCommand getId(int ordinal) {
            return BaseConfigCommand.class.getEnumConstants()[ordinal];
        }
    }

}
