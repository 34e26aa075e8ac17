/*
 * Connects Java callers to a native SSL socket layer and turns incoming message fields into
 * updates on PlayFiSingleton and its DeviceNetwork. Thin wrappers adapt Java arguments for the
 * native send and negotiation methods: ints become decimal text, lists become Object arrays, and
 * fixed type tags are added. The largest path is the announce response. A raw response is
 * decrypted and split natively, then walked field by field into a new DeviceNetwork, whose devices
 * the singleton then groups, gives service groups and compares into session changes. Every process
 * method is synchronized on the instance, and none of them reads index 0 of its field array. The
 * static dumpOnError flag and the cached enum arrays are shared by all instances.
 */
package com.solrovia.playfi.sdk.controller;

import static com.solrovia.playfi.sdk.controller.PlayFiLogger.logDebug;
import static com.solrovia.playfi.sdk.controller.PlayFiLogger.logError;
import static com.solrovia.playfi.sdk.controller.PlayFiLogger.logInfo;
import static com.solrovia.playfi.sdk.controller.PlayFiLogger.logWarning;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang.StringUtils;

/*package*/ class SSLSocketJNI {
    /**
     * Tag and prefix start every log line from this class except the link and unlink info lines
     * and the MCU passthrough errors, which pass their own tags.
     */
    private final String logTag = "sdk.singleton";
    private final String logPrefix = "SSLSocketJNI - ";

    /**
     * Cached once because Enum.values() returns a fresh array copy on every call. toCommand
     * indexes this array by ordinal, so reordering the CommandType constants changes which
     * constant each incoming number maps to.
     */
    private static CommandType[] commandValues = CommandType.values();
    /**
     * Same ordinal cache for RemoteControlMessageType, read by toRemoteControlCommand; reordering
     * those constants changes the mapping in the same way.
     */
    private static RemoteControlMessageType[] remoteControlCommandValues = RemoteControlMessageType.values();

    /**
     * Static, so shared by all instances. The first unparseable device count that finds a
     * registered connection monitor and a non-null response dumps the raw response and clears this
     * flag. No code in this class sets it back, so later failures only log a warning.
     */
    private static boolean dumpOnError = true;

    /**
     * Last keep-alive status parsed by processKeepAliveResponse, or 0 after any failure there. It
     * is written only inside that synchronized method.
     */
    private int keepAliveStatus;

    /**
     * The constructor does no work; the fields keep their declared values and the static ones are
     * shared with every other instance.
     */
    public SSLSocketJNI () {

    }

    /*----- Methods for sending messages -----*/
    /*package*/ int sendDataAckRequest(int first, int second, int third) throws IOException {
        // The first two values become their decimal text through string concatenation, for example
        // 7 and 12 become "7" and "12". The third is passed unchanged as the socket index of the
        // native send.
        return sendDataAckRequestMessageNative("" + first, "" + second, third);
    }

    /*package*/ int sendMetadataResponse(String first, String second, String third, int fourth) throws IOException {
        // Straight pass-through in the same order; the int goes to the socket index parameter of
        // the native method.
        return sendMetadataResponseMessageNative(first, second, third, fourth);
    }

    /*package*/ int sendRebootDeviceList(ArrayList<String> deviceIds, int index) throws IOException {
        // toArray turns the id list into the Object array the native reboot method takes; a null
        // list throws NullPointerException before the native call.
        return sendRebootDeviceMessageNative(deviceIds.toArray(), index);
    }

    /*package*/ int sendDeviceUpdateList(ArrayList<String> deviceIds, String third, int index) throws IOException {
        // Same conversion for the update list; the text argument goes between the id array and the
        // socket index.
        return sendDeviceUpdateMessageNative(deviceIds.toArray(), third, index);
    }

    /*package*/ int sendVolumeRequestList(ArrayList<String> deviceIds, ArrayList<String> volumes, int index) throws IOException {
        // Both lists become separate Object arrays, ids first and volumes second, matching the
        // parameter order of sendVolumeRequestMessageNative.
        return sendVolumeRequestMessageNative(deviceIds.toArray(), volumes.toArray(), index);
    }

    /*----- Cancel negotiations -----*/
    /*package*/ boolean negotiatePlayFiCancel(String routerSocketRef, String requestType, String urlString, String hexData, String locale, boolean encrypted, int result) {
        // Fixes the type argument of negotiateCancel to "playfi" and forwards every other argument
        // in the same order.
        return negotiateCancel(routerSocketRef, requestType, urlString, hexData, "playfi", locale, encrypted, result);
    }

    /*package*/ boolean negotiateRemoteCloseCancel(String routerSocketRef, String requestType, String urlString, String hexData, String locale, boolean encrypted, int result) {
        // Same forwarding, with the type fixed to "remoteclose" instead.
        return negotiateCancel(routerSocketRef, requestType, urlString, hexData, "remoteclose", locale, encrypted, result);
    }

    /*package*/ boolean negotiatePlayFiCancelRequest(String routerSocketRef, String requestType, String urlString, String hexData, String locale, boolean encrypted, int result) {
        // Passes the same "playfi" type as negotiatePlayFiCancel, so for identical input the two
        // methods reach negotiateCancel with identical arguments.
        return negotiateCancel(routerSocketRef, requestType, urlString, hexData, "playfi", locale, encrypted, result);
    }

    /*----- Utils for parsing -----*/
    /*package*/ CommandType toCommand(int value) {
        // Maps an incoming number to the constant with that ordinal. For example, 0 gives the
        // first CommandType, while -1 or any value at or above the number of constants gives
        // NO_COMMAND instead of throwing ArrayIndexOutOfBoundsException.
        if ((value >= 0) && value < commandValues.length) {
            return commandValues[value];
        }
        return CommandType.NO_COMMAND;
    }

    /*package*/ RemoteControlMessageType toRemoteControlCommand(int value) {
        // Same ordinal lookup; out-of-range values, negative or too large, give
        // REMOTE_CONTROL_INVALID_COMMAND.
        if ((value >= 0) && value < remoteControlCommandValues.length) {
            return remoteControlCommandValues[value];
        }
        return RemoteControlMessageType.REMOTE_CONTROL_INVALID_COMMAND;
    }

    /**
     * Bounds-checked read used throughout the announce parser. A negative index or one past the
     * end yields null, so in a truncated message the remaining fields become null and the defaults
     * below apply instead of an exception. A null array still throws NullPointerException.
     */
    private static String fieldAt(final String[] fields, final int index) {
        return (index >= 0 && index < fields.length) ? fields[index] : null;
    }

    /*----- Parsers for PlayFi control messages -----*/
    /**
     * Decrypts an announce response and builds the DeviceNetwork it describes
     *
     * @param response Encrypted announce response, dumped to the connection monitor if its device count can't be parsed
     * @param changedDeviceId Receives the id of the first device in the response
     * @return A new DeviceNetwork object containing the devices in the response, or <code>null</code> if it holds no devices
     */
    /*package*/ synchronized DeviceNetwork parseAnnounceResponse(final String response,
                           final AtomicReference<List<PlayFiSession>> addedSessions,
                           final AtomicReference<List<PlayFiSession>> removedSessions,
                           final AtomicReference<List<PlayFiSession>> mergedSessions,
                           final AtomicReference<List<PlayFiSession>> splitSessions,
                           final AtomicReference<List<PlayFiSetupDevice>> addedSetupDevices,
                           final AtomicReference<List<PlayFiSetupDevice>> removedSetupDevices,
                           final AtomicReference<List<PlayFiSetupDevice>> mergedSetupDevices,
                           final AtomicReference<List<PlayFiSetupDevice>> splitSetupDevices,
                           final StringBuilder changedDeviceId) {

        // The native call turns the encrypted response into the flat field array that
        // processAnnounceResponse walks. The raw response is passed along only so it can be dumped
        // if the device count fails to parse.
        String[] deviceInfo = decryptAndParseAnnounceResponseMessage(response);
        // Passes 0 as startIndex. That value does not choose where parsing begins; it is only the
        // index given to getSignalStrength when a device's mapped link volume is 255.
        return processAnnounceResponse(deviceInfo, 0, response, addedSessions, removedSessions, mergedSessions, splitSessions, addedSetupDevices, removedSetupDevices, mergedSetupDevices, splitSetupDevices, changedDeviceId);
    }

    /*package*/ synchronized DeviceNetwork processAnnounceResponse(final String[] deviceInfo, final int startIndex, final String response,
                                           final AtomicReference<List<PlayFiSession>> addedSessions,
                                           final AtomicReference<List<PlayFiSession>> removedSessions,
                                           final AtomicReference<List<PlayFiSession>> mergedSessions,
                                           final AtomicReference<List<PlayFiSession>> splitSessions,
                                           final AtomicReference<List<PlayFiSetupDevice>> addedSetupDevices,
                                           final AtomicReference<List<PlayFiSetupDevice>> removedSetupDevices,
                                           final AtomicReference<List<PlayFiSetupDevice>> mergedSetupDevices,
                                           final AtomicReference<List<PlayFiSetupDevice>> splitSetupDevices,
                                           final StringBuilder changedDeviceId) {

        // Fetched once and used for stored volumes, online state, zone flags and the final
        // grouping and session calls.
        final PlayFiSingleton singleton = PlayFiSingleton.getInstance();

        int deviceInfoIndex = 1;
        // Header layout: index 0 is skipped, index 1 becomes the pending id, index 2 the pending
        // name and index 3 the device count. fieldAt makes any of them null when the array is
        // shorter.
        String lastSourceChange = fieldAt(deviceInfo, deviceInfoIndex);
        deviceInfoIndex++;
        String groupControlValue = fieldAt(deviceInfo, deviceInfoIndex);
        deviceInfoIndex++;
        String numberOfDevicesString = fieldAt(deviceInfo, deviceInfoIndex);
        // A new DeviceNetwork is built on each call. This method doesn't store it itself; it
        // passes it to computeSessions and returns it.
        DeviceNetwork networkInformation = new DeviceNetwork();
        // Pending id and name are set before the count is checked, so they are set even on the
        // path that returns null.
        networkInformation.addPendingId(lastSourceChange);
        networkInformation.addPendingName(groupControlValue);

        int numberOfDevices = 0;
        try {
            // A null or non-numeric count throws here and leaves numberOfDevices at 0, which makes
            // the check below return null.
            numberOfDevices = Integer.parseInt(numberOfDevicesString);
        } catch (Exception e) {
            logWarning(logTag, logPrefix + "numberOfDevices wasn't a number!  It's: " + numberOfDevicesString + ", the error is: " + e);

            ErrorListener connectionMonitor = singleton.getConnectionMonitor();
            // The dump happens at most once across all instances, because dumpOnError is static.
            // It needs a monitor and a raw response; without them nothing is dumped and the flag
            // stays set for a later failure.
            if (dumpOnError && connectionMonitor != null && response != null) {
                // Report the raw response in chunks of 5000 characters
                int i = 0;
                int len = response.length();
                do {
                    // Example: a 12000-character response gives i = 0, 1 and 2, with chunks 0 to
                    // 5000, 5000 to 10000 and 10000 to 12000. The loop ends when i reaches 3,
                    // since 12000 / 5000 is 2. The end bound is clamped to len so substring never
                    // runs past the string.
                    final int from = (i) * 5000;
                    final int to = ((i + 1) * 5000) > len ? len : (i + 1) * 5000;
                    // Chunks go out through onSuccess, so the monitor gets the raw text as a run
                    // of ordinary messages, followed by the exception through onError.
                    connectionMonitor.onSuccess(response.substring(from, to));
                    i++;
                } while (i <= len / 5000);

                connectionMonitor.onError(e);
                dumpOnError = false;
            }
        }

        // The count is only checked to be positive. The device loop below runs until the fields
        // run out, not numberOfDevices times, so a count of 1 followed by two device records still
        // parses both.
        if (numberOfDevices <= 0) {
            logError(logTag, logPrefix + "The msg-announce-response-pulse contained 0 devices!!!  This should never happen!");
            return null;
        }

        // Called once per response, before any device is parsed. Its result decides below whether
        // each device's stored volume replaces the volume field from the message.
        boolean changeConfirmed = singleton.restartSearchIfIdle();

        // The changed deviceId will be the first one found in the response
        String firstDeviceId = null;

        // One list per device: the device id, the group count text, then key and value pairs. The
        // whole set goes to groupDevices after every record is parsed.
        ArrayList<ArrayList<String>> groupDeviceControlValues = new ArrayList<>();
        // One flat map for all devices. Keys join the device id, a fixed suffix and a group index,
        // so entries for different ids don't collide.
        HashMap<String, String> serviceGroupMap = new HashMap<>();

        // Device entries start after the header fields
        deviceInfoIndex++;

        // Each pass consumes one device record of at least 36 fields and leaves deviceInfoIndex on
        // the last field it read; the increment at the end of the pass moves it to the next
        // record's id. The loop stops only at the array end, so any trailing fields are read as a
        // further device.
        while (deviceInfoIndex < deviceInfo.length) {
            String deviceId = fieldAt(deviceInfo, deviceInfoIndex);

            // Only the first record's id is appended to changedDeviceId. If that id is null,
            // append writes the text "null", firstDeviceId stays null, and the next id is appended
            // as well.
            if (firstDeviceId == null) {
                changedDeviceId.append(deviceId);
                firstDeviceId = deviceId;
            }

            deviceInfoIndex++;
            String productType = fieldAt(deviceInfo, deviceInfoIndex);

            deviceInfoIndex++;
            String ipAddr = fieldAt(deviceInfo, deviceInfoIndex);

            deviceInfoIndex++;
            String bluetoothMacAddress = fieldAt(deviceInfo, deviceInfoIndex);
            // StringUtils.isEmpty is true for both null and "", so a missing or blank field
            // becomes the literal text "null" here, not a Java null.
            if (StringUtils.isEmpty(bluetoothMacAddress)) {
                bluetoothMacAddress = "null";
            }

            deviceInfoIndex++;
            String serialNumber = fieldAt(deviceInfo, deviceInfoIndex);

            deviceInfoIndex++;
            String modelName = fieldAt(deviceInfo, deviceInfoIndex);

            deviceInfoIndex++;
            String firmwareVersion = fieldAt(deviceInfo, deviceInfoIndex);

            deviceInfoIndex++;
            String bluetoothAddress = fieldAt(deviceInfo, deviceInfoIndex);
            // Same literal "null" substitution as the first Bluetooth field.
            if (StringUtils.isEmpty(bluetoothAddress)) {
                bluetoothAddress = "null";
            }

            deviceInfoIndex++;
            // Kept as text. A blank value becomes "0" only after the stored-volume check below.
            // Non-numeric text left here makes the later Float.parseFloat throw
            // NumberFormatException out of this method.
            String volume = fieldAt(deviceInfo, deviceInfoIndex);

            deviceInfoIndex++;
            String rssiLevel = fieldAt(deviceInfo, deviceInfoIndex);
            if (StringUtils.isEmpty(rssiLevel)) {
                // Defaults to "3", the same value rssiLevelInt falls back to further down when
                // this text is not a number.
                rssiLevel = "3";
            }

            deviceInfoIndex++;
            // Passcode, build number, display name, firmware build, MCU version, access code and
            // the other fields without a default reach addDevice as null when the record is cut
            // short.
            String passcode = fieldAt(deviceInfo, deviceInfoIndex);

            deviceInfoIndex++;
            String applicationPortNumber = fieldAt(deviceInfo, deviceInfoIndex);
            if (StringUtils.isEmpty(applicationPortNumber)) {
                // A missing application port number is passed on as the text "1".
                applicationPortNumber = "1";
            }

            deviceInfoIndex++;
            String buildNumber = fieldAt(deviceInfo, deviceInfoIndex);

            deviceInfoIndex++;
            String productDisplayName = fieldAt(deviceInfo, deviceInfoIndex);

            deviceInfoIndex++;
            String firmwareBuildVersion = fieldAt(deviceInfo, deviceInfoIndex);

            deviceInfoIndex++;
            String mcuApplicationVersion = fieldAt(deviceInfo, deviceInfoIndex);

            deviceInfoIndex++;
            String connectStatus = fieldAt(deviceInfo, deviceInfoIndex);
            if (StringUtils.isEmpty(connectStatus)) {
                // A missing connect status becomes "disconnected"; the next field has its own
                // fixed default mode text.
                connectStatus = "disconnected";
            }

            deviceInfoIndex++;
            String applicationMode = fieldAt(deviceInfo, deviceInfoIndex);
            if (StringUtils.isEmpty(applicationMode)) {
                applicationMode = "speakerin1onout1off";
            }

            deviceInfoIndex++;
            String bluetoothVersionStr = fieldAt(deviceInfo, deviceInfoIndex);
            if (StringUtils.isEmpty(bluetoothVersionStr)) {
                // A missing value becomes "-1", so the parse below gives -1. A present but
                // non-numeric value also leaves bluetoothVersion at -1, after a logged warning.
                bluetoothVersionStr = "-1";
            }
            int bluetoothVersion = -1;
            try {
                bluetoothVersion = Integer.parseInt(bluetoothVersionStr);
            } catch (Exception e) {
                logWarning(logTag, logPrefix + "Failed to parseInt, error is " + e);
            }

            deviceInfoIndex++;
            String productZone = fieldAt(deviceInfo, deviceInfoIndex);
            if (StringUtils.isEmpty(productZone)) {
                // Missing zone becomes "1"; the two product fields that follow fall back to the
                // literal text "null".
                productZone = "1";
            }

            deviceInfoIndex++;
            String productId = fieldAt(deviceInfo, deviceInfoIndex);
            if (StringUtils.isEmpty(productId)) {
                productId = "null";
            }

            deviceInfoIndex++;
            String productIdentifier = fieldAt(deviceInfo, deviceInfoIndex);
            // productIdentifier is passed to every mapDeviceLevel call for this device, so a
            // record without one is mapped under the text "null".
            if (StringUtils.isEmpty(productIdentifier)) {
                productIdentifier = "null";
            }

            deviceInfoIndex++;
            String accessCode = fieldAt(deviceInfo, deviceInfoIndex);

            deviceInfoIndex++;
            String inputSourceName = fieldAt(deviceInfo, deviceInfoIndex);
            String inputSourceNumber;
            // inputSourceName keeps the raw field, possibly null, while inputSourceNumber gets
            // "off" when the field is missing; both are passed to addDevice.
            if (StringUtils.isEmpty(inputSourceName)) {
                inputSourceNumber = "off";
            } else {
                inputSourceNumber = inputSourceName;
            }

            // don't show hide src enum as input
            if (inputSourceNumber.contains("hide src")) {
                // Any value containing "hide src" is also reported as "off" in inputSourceNumber,
                // while inputSourceName still carries the original text.
                inputSourceNumber = "off";
            }

            deviceInfoIndex++;
            String lastHardwarePresetSelected = fieldAt(deviceInfo, deviceInfoIndex);
            // The two preset fields default to "" when absent, unlike the fields above that
            // default to the text "null".
            if (lastHardwarePresetSelected == null) {
                lastHardwarePresetSelected = "";
            }

            deviceInfoIndex++;
            String lastHardwarePresetSelectedName = fieldAt(deviceInfo, deviceInfoIndex);
            if (lastHardwarePresetSelectedName == null) {
                lastHardwarePresetSelectedName = "";
            }

            deviceInfoIndex++;
            String rearChannelLevel = fieldAt(deviceInfo, deviceInfoIndex);
            // Rear channel level, distance and flags each default to "0" when null or empty, and
            // are passed on as text without being parsed.
            if (rearChannelLevel == null || rearChannelLevel.length() == 0) {
                rearChannelLevel = "0";
            }

            deviceInfoIndex++;
            String rearChannelDistance = fieldAt(deviceInfo, deviceInfoIndex);
            if (rearChannelDistance == null || rearChannelDistance.length() == 0) {
                rearChannelDistance = "0";
            }

            deviceInfoIndex++;
            String rearChannelFlags = fieldAt(deviceInfo, deviceInfoIndex);
            if (rearChannelFlags == null || rearChannelFlags.length() == 0) {
                rearChannelFlags = "0";
            }

            boolean hasUnpairedRearChannel = false;
            deviceInfoIndex++;
            String hasUnpairedRearChannelStr = fieldAt(deviceInfo, deviceInfoIndex);
            // Only the text "true", in any letter case, sets the flag. Anything else, including a
            // missing field, leaves it false and means no MAC field follows.
            if (hasUnpairedRearChannelStr != null && hasUnpairedRearChannelStr.equalsIgnoreCase("true")) {
                hasUnpairedRearChannel = true;
            }

            String unpairedRearChannelMacAddr = null;
            // Optional field, consumed only when the flag is true. If sender and parser disagree
            // on the flag, every later field in the record shifts by one position. When the flag
            // is false the MAC stays a Java null.
            if (hasUnpairedRearChannel) {
                deviceInfoIndex++;
                unpairedRearChannelMacAddr = fieldAt(deviceInfo, deviceInfoIndex);
                if (unpairedRearChannelMacAddr == null) {
                    unpairedRearChannelMacAddr = "";
                }
            }

            // Metadata fields are only present when flagged
            deviceInfoIndex++;
            String metadataAvailableStr = fieldAt(deviceInfo, deviceInfoIndex);
            // Same case-insensitive "true" test. When it is false, none of the six text fields or
            // the transport block is consumed, and they all stay null.
            boolean metadataAvailable = (metadataAvailableStr != null && metadataAvailableStr.equalsIgnoreCase("true"));

            String trackName = null;
            String artistName = null;
            String albumName = null;
            String serviceName = null;
            String sourceName = null;
            String coverArtUrl = null;
            List<TransportControl> transportControls = null;

            if (metadataAvailable) {
                deviceInfoIndex++;
                // Inside the block each absent field becomes "" instead of null, so a block cut
                // short by the array end differs from a block that was never flagged.
                trackName = fieldAt(deviceInfo, deviceInfoIndex);
                if (trackName == null) {
                    trackName = "";
                }

                deviceInfoIndex++;
                artistName = fieldAt(deviceInfo, deviceInfoIndex);
                if (artistName == null) {
                    artistName = "";
                }

                deviceInfoIndex++;
                albumName = fieldAt(deviceInfo, deviceInfoIndex);
                if (albumName == null) {
                    albumName = "";
                }

                deviceInfoIndex++;
                serviceName = fieldAt(deviceInfo, deviceInfoIndex);
                if (serviceName == null) {
                    serviceName = "";
                }

                deviceInfoIndex++;
                sourceName = fieldAt(deviceInfo, deviceInfoIndex);
                if (sourceName == null) {
                    sourceName = "";
                }

                deviceInfoIndex++;
                coverArtUrl = fieldAt(deviceInfo, deviceInfoIndex);
                if (coverArtUrl == null) {
                    coverArtUrl = "";
                }

                deviceInfoIndex++;
                String transportControlsAvailableStr = fieldAt(deviceInfo, deviceInfoIndex);
                boolean transportControlsAvailableFlag = (transportControlsAvailableStr != null && transportControlsAvailableStr.equalsIgnoreCase("true"));

                // The transport block has its own flag followed by a count. Without the flag
                // transportControls stays null; with it, the list is created even when the count
                // is 0 or fails to parse.
                if (transportControlsAvailableFlag) {
                    deviceInfoIndex++;
                    String numOfTransportControlsStr = fieldAt(deviceInfo, deviceInfoIndex);
                    int numOfTransportControls = 0;
                    try {
                        // A non-numeric or missing count is logged and treated as 0, which leaves
                        // an empty list.
                        numOfTransportControls = Integer.parseInt(numOfTransportControlsStr);
                    } catch (NumberFormatException nfe) {
                        logError(logTag, logPrefix + "NumberFormatException when converting numOfTransportControls to int", nfe);
                    }
                    transportControls = new ArrayList<>();

                    // The extra bound stops reading when fewer than three fields remain after the
                    // current one. Example: with deviceInfoIndex at 50 and length 53, 50 + 3 < 53
                    // is false, so no triple is read even if the count asks for one.
                    for (int i = 0; i < numOfTransportControls && deviceInfoIndex + 3 < deviceInfo.length; i++) {
                        // Each transport control is a <controlName>,<controlExtra>,<controlFlagsStr> triple
                        deviceInfoIndex++;
                        String controlName = fieldAt(deviceInfo, deviceInfoIndex);

                        deviceInfoIndex++;
                        String controlExtra = fieldAt(deviceInfo, deviceInfoIndex);

                        deviceInfoIndex++;
                        String controlFlagsStr = fieldAt(deviceInfo, deviceInfoIndex);

                        // The flags text is passed unparsed to the TransportControl constructor.
                        transportControls.add(new TransportControl(controlName, controlExtra, controlFlagsStr));
                    }
                }
            }

            // Track, artist, album and service names and the cover art URL are cleared unless both
            // zone flags are set. sourceName and transportControls are not cleared and still reach
            // addDevice.
            if (!singleton.isZoneThirtyTwoFlag() || !singleton.isZoneSixtyFourFlag()) {
                coverArtUrl = null;
                trackName = null;
                artistName = null;
                albumName = null;
                serviceName = null;
            }

            deviceInfoIndex++;
            String parentId = fieldAt(deviceInfo, deviceInfoIndex);
            // A null or empty parent id is normalised to "".
            if (parentId == null || parentId.length() == 0) {
                parentId = "";
            }

            deviceInfoIndex++;
            String sourceLevel = fieldAt(deviceInfo, deviceInfoIndex);
            // A missing source level becomes "-1" and is passed on as text.
            if (sourceLevel == null || sourceLevel.length() == 0) {
                sourceLevel = "-1";
            }

            deviceInfoIndex++;
            String infantModeState = fieldAt(deviceInfo, deviceInfoIndex);
            // A missing infant mode state becomes "".
            if (infantModeState == null || infantModeState.length() == 0) {
                infantModeState = "";
            }

            // The singleton's stored level for this id overrides the message volume only when it
            // is non-negative and restartSearchIfIdle returned false. Example: a stored 40 with
            // changeConfirmed false sets volume to the text of mapDeviceLevel applied to 40. That
            // text is mapped again further down before reaching addDevice.
            float deviceVolume = singleton.getDeviceVolumeLevel(deviceId);
            if (deviceVolume >= 0 && !changeConfirmed)
            {
                volume = Float.toString(singleton.mapDeviceLevel(productIdentifier, (int)deviceVolume));
            }

            // linkVolume starts as the mapped rounded volume. A mapped result of exactly 255 is
            // replaced by the mapped signal strength at startIndex, which is 0 when called from
            // parseAnnounceResponse. Unless the value is then -1, it is mapped once more before
            // addDevice.
            float linkVolume = singleton.mapDeviceLevel(productIdentifier, singleton.getRoundedVolumeOfDevice(deviceId));
            if (linkVolume == 255) {
                linkVolume = singleton.mapDeviceLevel(productIdentifier, (int) (float) singleton.getSignalStrength(startIndex));
            }

            // Online state comes from the singleton's own record, not from any field in the
            // message.
            boolean isOnline = singleton.isDeviceOnline(deviceId);
            int rssiLevelInt = 3;
            try {
                // rssiLevel is never null here because of the default above, so this catch only
                // fires for non-numeric text, leaving 3.
                rssiLevelInt = Integer.parseInt(rssiLevel);
            } catch (Exception e) {
                logWarning(logTag, logPrefix + "processAnnounceResponseMessage() - rssiLevel wasn't a number.  No action is required (defaulting it to 3).");
            }

            // Group section: a count field followed by that many key and value pairs.
            deviceInfoIndex++;
            String numberOfGroupTheDeviceIsMemberString = fieldAt(deviceInfo, deviceInfoIndex);

            // Defaults to no groups when the count isn't a number
            int numberOfGroupTheDeviceIsMember = 0;
            try {
                numberOfGroupTheDeviceIsMember = Integer.parseInt(numberOfGroupTheDeviceIsMemberString);
            } catch (NumberFormatException nfe) {
                logError(logTag, logPrefix + "NumberFormatException when converting numberOfGroupTheDeviceIsMember to int", nfe);
            }

            ArrayList<String> groupValuesList = new ArrayList<>();
            groupValuesList.add(deviceId);
            // The raw count text is stored even when it failed to parse. The loop below uses the
            // parsed value, which is 0 in that case.
            groupValuesList.add(numberOfGroupTheDeviceIsMemberString);

            // We use the number of groups the Device is a member of to calculate the number of fields to parse.
            // We multiply by 2 because each field has a String key and String value
            for (int i = 0; i < (numberOfGroupTheDeviceIsMember * 2) && deviceInfoIndex + 2 < deviceInfo.length; i += 2) {
                deviceInfoIndex++;
                String key = fieldAt(deviceInfo, deviceInfoIndex);

                deviceInfoIndex++;
                String value = fieldAt(deviceInfo, deviceInfoIndex);

                groupValuesList.add(key);
                groupValuesList.add(value);
            }

            // Added once per device, even with no groups, so groupDevices receives one entry per
            // parsed record.
            groupDeviceControlValues.add(groupValuesList);

            deviceInfoIndex++;
            String numberOfServiceGroupString = fieldAt(deviceInfo, deviceInfoIndex);

            int numberOfServiceGroups = 0;
            try {
                numberOfServiceGroups = Integer.parseInt(numberOfServiceGroupString);
            } catch (NumberFormatException nfe) {
                logError(logTag, logPrefix + "NumberFormatException when converting numberOfServiceGroups to int", nfe);
            }

            // The count key is written for every device, as "0" when the count field was missing
            // or not a number.
            serviceGroupMap.put(deviceId + "com.solrovia.playfi.servicegroup.key_number_of_groups", Integer.toString(numberOfServiceGroups));

            // We multiply by 3 because each service group has a String name, String Type, and String Group leader Id
            int serviceGroupIndex = 0;
            // Example: a count of 2 gives i = 0 and 3 and reads six fields, storing name, type and
            // leader under index suffixes 0 and 1. The bound stops early when fewer than three
            // fields remain.
            for (int i = 0; i < (numberOfServiceGroups * 3) && deviceInfoIndex + 3 < deviceInfo.length; i += 3) {
                deviceInfoIndex++;
                String groupName = fieldAt(deviceInfo, deviceInfoIndex);

                deviceInfoIndex++;
                String serviceType = fieldAt(deviceInfo, deviceInfoIndex);

                deviceInfoIndex++;
                String groupLeaderId = fieldAt(deviceInfo, deviceInfoIndex);

                // Keys depend only on device id and index, so a device id repeated in one response
                // overwrites the earlier record's entries at the same indexes.
                serviceGroupMap.put(deviceId + "com.solrovia.playfi.servicegroup.key_name" + serviceGroupIndex, groupName);
                serviceGroupMap.put(deviceId + "com.solrovia.playfi.servicegroup.key_service_type" + serviceGroupIndex, serviceType);
                serviceGroupMap.put(deviceId + "com.solrovia.playfi.servicegroup.key_group_leader_id" + serviceGroupIndex, groupLeaderId);
                serviceGroupIndex++;
            }

            // Applies after the stored-volume override. A blank message volume that was replaced
            // by a stored level never reaches this default.
            if (StringUtils.isEmpty(volume)) {
                volume = "0";
            }

            // Update volume
            int convertedDeviceVolume = singleton.mapDeviceLevel(productIdentifier, (int) Float.parseFloat(volume));
            // -1 is left as is; any other value, including one already mapped above, goes through
            // mapDeviceLevel again.
            if (linkVolume != -1)
                linkVolume = singleton.mapDeviceLevel(productIdentifier, (int) linkVolume);

            // The volume argument is the text of an int widened to float, so a mapped 37 is passed
            // as "37.0".
            NetworkedDevice device = networkInformation.addDevice(
                    ipAddr,
                    deviceId,
                    productType,
                    bluetoothMacAddress,
                    serialNumber,
                    modelName,
                    firmwareVersion,
                    bluetoothAddress,
                    Float.toString(convertedDeviceVolume),
                    linkVolume,
                    isOnline,
                    rssiLevelInt,
                    passcode,
                    applicationPortNumber,
                    buildNumber,
                    productDisplayName,
                    firmwareBuildVersion,
                    connectStatus,
                    mcuApplicationVersion,
                    applicationMode,
                    bluetoothVersion,
                    productZone,
                    productId,
                    productIdentifier,
                    accessCode,
                    inputSourceNumber,
                    inputSourceName,
                    lastHardwarePresetSelected,
                    lastHardwarePresetSelectedName,
                    rearChannelLevel,
                    rearChannelDistance,
                    rearChannelFlags,
                    trackName,
                    artistName,
                    albumName,
                    serviceName,
                    sourceName,
                    coverArtUrl,
                    unpairedRearChannelMacAddr,
                    parentId,
                    sourceLevel,
                    infantModeState,
                    transportControls
            );
            // The aux-input update is skipped when addDevice returns null.
            if (device != null) {
                singleton.updateAuxInput(deviceId, device.isConnectedOverAuxilary());
            }

            // Move on to the next device entry
            deviceInfoIndex++;
        }

        // Sorting runs after every record is added and before the singleton receives any device
        // list.
        networkInformation.sortDevicesByName();

        // The filtered list uses the singleton's Bluetooth address, 0, alphabetical order and two
        // true flags. This one list drives grouping, service-group restoration and both session
        // computations.
        List<PlayFiDevice> devices = networkInformation.getPlayFiDevicesFiltered(singleton.getBluetoothAddress(), 0, DeviceListSortingOptionsEnum.ALPHABETICAL, true, true);
        // Grouping and service-group restoration run before the session computations, which then
        // receive the same device list.
        singleton.groupDevices(groupDeviceControlValues, devices);
        singleton.restoreServiceGroups(devices, serviceGroupMap);

        // The four session lists are computed only when the zone-thirty-two flag is set. Otherwise
        // this method leaves those AtomicReferences untouched.
        if (singleton.isZoneThirtyTwoFlag()) {
            singleton.computeSessions(devices, networkInformation, addedSessions, removedSessions, mergedSessions, splitSessions);
        }

        // Setup-device changes are computed on every call, whatever the zone flags.
        singleton.computeWirelessSessions(devices, addedSetupDevices, removedSetupDevices, mergedSetupDevices, splitSetupDevices);

        // The only null return is for a non-positive device count; otherwise the new network is
        // returned.
        return networkInformation;
    }

    /*package*/ synchronized String processChangeDeviceNameResponse(final String[] deviceInfo) {
        // Expects the id at index 1 and the new name at index 2. With fewer than three fields
        // nothing changes and null is returned.
        logDebug(logTag, logPrefix + "parseChangeDeviceNameResponseMessage()..");

        final PlayFiSingleton singleton = PlayFiSingleton.getInstance();
        String deviceId = null;

        DeviceNetwork networkInformation = singleton.getNetworkInfo();
        if (deviceInfo.length >= 3) {
            deviceId = deviceInfo[1];
            String deviceName = deviceInfo[2];

            // The id is returned even when there is no network info and the rename was skipped.
            if (networkInformation != null) {
                networkInformation.setDeviceName(deviceId, deviceName);
            }
        }

        return deviceId;
    }

    /*package*/ synchronized void processKeepAliveResponse(final String[] deviceInfo, final int index) {
        // The status is the number at index 1 and is handed to handleKeepAlive together with the
        // socket index.
        if (deviceInfo.length >= 2) {
            try {
                keepAliveStatus = Integer.parseInt(deviceInfo[1]);
                PlayFiSingleton.getInstance().handleKeepAlive(keepAliveStatus, index);
            } catch(Exception e) {
                // Any exception, whether from the parse or from handleKeepAlive, resets the status
                // to 0 and is neither logged nor rethrown. So a failure inside handleKeepAlive
                // also overwrites a status that had parsed correctly.
                keepAliveStatus = 0;
            }
        } else {
            logError(logTag, logPrefix + "Error! keep-alive-response message info was less than accepted! Length: " + deviceInfo.length);
        }
    }

    /*package*/ synchronized String processLinkDeviceResponse(final String[] deviceInfo, final int index) {
        final PlayFiSingleton singleton = PlayFiSingleton.getInstance();
        DeviceNetwork networkInformation = singleton.getNetworkInfo();
        String deviceId = null;

        // Index 1 holds the id and index 2 the result text. Only "failure", in any letter case,
        // counts as a failed link; any other text marks the device linked.
        if (deviceInfo.length >= 3) {
            deviceId = deviceInfo[1];
            String result = deviceInfo[2];

            logInfo("temp4", "LINK_DEVICE_RESPONSE - Device " + deviceId + ", " + result);
    
            if (networkInformation != null) {
                if (!result.equalsIgnoreCase("failure")) {
                    // The device's current volume in the network info, truncated to int, is
                    // checked to lie in 0 to 100. Example: a stored 42 with getVolume(index) at
                    // 255 stores the signal strength for this socket index. A stored 150, or any
                    // getVolume other than 255, stores getVolume(index).
                    int linkVolume = (int)networkInformation.getVolumeForDevice(deviceId);
                    boolean conditionB = linkVolume >= 0 && linkVolume <= 100;
                    if (singleton.getVolume(index) == 255 && conditionB) {
                        networkInformation.setVolumeForDeviceId(deviceId, singleton.getSignalStrength(index));
                    } else {
                        networkInformation.setVolumeForDeviceId(deviceId, singleton.getVolume(index));
                    }
                    // Link state is set in the network info first, then in the singleton's
                    // linked-id record.
                    networkInformation.setLinkStateForDeviceId(deviceId, true, index);
                    PlayFiSingleton.getInstance().updateLinkedDeviceIds(deviceId, true, index);
                } else {
                    networkInformation.setLinkStateForDeviceId(deviceId, false, index);
                    PlayFiSingleton.getInstance().updateLinkedDeviceIds(deviceId, false, index);
                }

                // Runs for both outcomes, with false for both flags, but only when network info
                // exists.
                PlayFiSingleton.getInstance().updateLinkState(deviceId, false, false, index);
            }
        }
        // Null when the message was too short; otherwise the id, whether or not network info
        // existed.
        return deviceId;
    }

    /*package*/ synchronized String processUnlinkDeviceResponse(final String[] deviceInfo, final int index) {
        DeviceNetwork networkInformation = PlayFiSingleton.getInstance().getNetworkInfo();

        if (deviceInfo.length >= 3) {
            // Index 2 is required by the length check and appears in the log, but nothing else
            // reads it; the device is unlinked whatever it says.
            String deviceId = deviceInfo[1];

            logInfo("temp4", "UNLINK_DEVICE_RESPONSE - Device " + deviceId + ", " + deviceInfo[2]);

            // Unlike the link handler, the singleton updates here run even when there is no
            // network info.
            PlayFiSingleton.getInstance().updateLinkedDeviceIds(deviceId, false, index);
            PlayFiSingleton.getInstance().updateLinkState(deviceId, false, false, index);
            if (networkInformation != null) {
                networkInformation.setLinkStateForDeviceId(deviceId, false, index);
            }
            return deviceId;
        }
        return null;
    }

    /*package*/ synchronized void processDeviceUpdateRecoveryResponse(final String[] deviceInfo) {
        logDebug(logTag, logPrefix + "processDeviceUpdateRecoveryResponseMessage");

        String deviceId;
        String deviceStatus;

        // The id at index 1 and the status text at index 2 are forwarded unchanged. With fewer
        // than three fields, or no registered update interface, the message has no effect beyond
        // the debug logs.
        if (deviceInfo.length >= 3) {
            deviceId = deviceInfo[1];
            deviceStatus = deviceInfo[2];

            logDebug(logTag, logPrefix + "processDeviceUpdateRecoveryResponseMessage - " + "deviceId: " + deviceId + ", " + "status: " + deviceStatus);

            final PlayFiUpdatePublicSingletonInterface updateInterface = PlayFiSingleton.getInstance().getUpdateInterface();

            // If we have a device update listener register, set the device update information
            if (updateInterface != null) {
                updateInterface.setDeviceUpdateRecoveryResponseMessageReceived(deviceId, deviceStatus);
            }
        }
    }

    /*package*/ synchronized void processIgnoredResponse (final String[] deviceInfo) {
        // No action
    }

    /*package*/ synchronized String processRemoveDeviceResponse(final String[] deviceInfo, final int index) {
        final PlayFiSingleton singleton = PlayFiSingleton.getInstance();
        DeviceNetwork networkInformation = singleton.getNetworkInfo();
        String deviceId = null;

        // Unlike the other handlers, the id is read from index 2; index 1 is not used.
        if (deviceInfo.length >= 3) {
            deviceId = deviceInfo[2];
            PlayFiSingleton.getInstance().updateLinkedDeviceIds(deviceId, false, index);
            PlayFiSingleton.getInstance().updateLinkState(deviceId, false, false, index);
            if (networkInformation != null) {
                networkInformation.setLinkStateForDeviceId(deviceId, false, index);
            }
            // After the unlink updates, the id is also recorded for this socket index through
            // setDeviceIdAt.
            singleton.setDeviceIdAt(deviceId, index);
        }
        
        return deviceId;
    }

    /*package*/ synchronized void processRemoteVolumeResponse(final String[] deviceInfo, final int index) {
        if (deviceInfo.length >= 3) {
            final PlayFiSingleton singleton = PlayFiSingleton.getInstance();
            DeviceNetwork networkInformation = singleton.getNetworkInfo();

            if (networkInformation != null) {
                String deviceId = deviceInfo[1];
                String volume = deviceInfo[2];
                // A non-numeric volume makes Integer.parseInt throw NumberFormatException, which
                // is not caught here, so the handler exits before any update.
                int mVolume = Integer.parseInt(volume);
                // The raw level is mapped with the product id the singleton holds for this device,
                // then stored back as text. Example: a raw 30 becomes the decimal text of
                // mapDeviceLevel applied to that product id and 30.
                networkInformation.setVolumeFromString(deviceId, Integer.toString(singleton.mapDeviceLevel(singleton.getProductId(deviceId), mVolume)));
                // The value passed to updateVolumeLevel is the singleton's own volume for this
                // socket index, not the device level just stored.
                singleton.updateVolumeLevel(singleton.getVolume(index), index);
            }
        }
    }

    /*package*/ synchronized void processPowerTransitionResponse(final String[] deviceInfo, final int index) {
        final PlayFiSingleton singleton = PlayFiSingleton.getInstance();
        // Three fields are required, but only index 1 is read, and only for the log. The real
        // effect is marking the volume as changed for the socket index.
        if (deviceInfo.length >= 3) {
            logDebug(logTag, logPrefix + "PowerTransition - powermode == " + deviceInfo[1]);
            singleton.markVolumeChanged(index);
        }
    }

    /*package*/ synchronized void processDeviceUpdateResponse(final String[] deviceInfo) {
        // Only logs; the message fields are not read.
        logDebug(logTag, logPrefix + "processDeviceUpdateResponseMessage");
    }

    /*package*/ synchronized void processUpdateStatusResponse(final String[] deviceInfo) {
        logDebug(logTag, logPrefix + "processUpdateStatusMessage");

        String deviceId;
        String deviceStatus;

        if (deviceInfo.length >= 3) {
            deviceId = deviceInfo[1];
            deviceStatus = deviceInfo[2];

            logDebug(logTag, logPrefix + "processUpdateStatusMessage - " + "deviceId: " + deviceId + ", " + "deviceStatus: " + deviceStatus);

            final PlayFiUpdatePublicSingletonInterface updateInterface = PlayFiSingleton.getInstance().getUpdateInterface();

            // If we have a device update listener register, set the device update information
            if (updateInterface != null) {
                // setDeviceUpdateStatus runs before the list item is set. Both calls are skipped
                // when no update interface is registered, and so is the whole block with fewer
                // than three fields.
                updateInterface.setDeviceUpdateStatus();
                updateInterface.setUpdateStatusListItem(deviceId, deviceStatus);
            }
        }
    }

    /*package*/ synchronized void processDeviceNameUpdateResponse(final String[] deviceInfo) {
        String deviceId;
        String rssiLevel;

        if (deviceInfo.length >= 3) {
            deviceId = deviceInfo[1];
            // The second field is stored through setRssiForDevice, so this handler updates the
            // device's RSSI in the network info and changes no name.
            rssiLevel = deviceInfo[2];

            DeviceNetwork networkInformation = PlayFiSingleton.getInstance().getNetworkInfo();
            if (networkInformation != null) {
                networkInformation.setRssiForDevice(deviceId, rssiLevel);
            }
        }
    }

    /*package*/ synchronized void processRestartResponse(final String[] deviceInfo) {
        logDebug(logTag, logPrefix + "processRestartResponseMessage");

        String mDeviceName;

        // Needs only two fields. Index 1 goes to the update interface as the responding device,
        // and nothing happens without a registered interface.
        if (deviceInfo.length >= 2) {
            mDeviceName = deviceInfo[1];

            final PlayFiUpdatePublicSingletonInterface updateInterface = PlayFiSingleton.getInstance().getUpdateInterface();

            // If we have a device update listener register, set the restart device information
            if (updateInterface != null) {
                updateInterface.setRestartRespondedDevices(mDeviceName);
            }
        }
    }

    /*package*/ synchronized void processMCUDataPassThroughQueryResponse(final String[] deviceInfo) {
        final PlayFiSingleton singleton = PlayFiSingleton.getInstance();
        if (deviceInfo.length >= 2) {
            // Index 1 is stored as the passthrough status text. The query handler and the plain
            // handler below do the same thing and differ only in their error message.
            singleton.setDataPassthroughStatus(deviceInfo[1]);
        } else {
            logError("abc123", "processMCUDataPassThroughQueryResponseMessage... wrong query response length == " + deviceInfo.length);
        }
    }

    /*package*/ synchronized void processMCUDataPassThroughResponse(final String[] deviceInfo) {
        final PlayFiSingleton singleton = PlayFiSingleton.getInstance();

        if (deviceInfo.length >= 2) {
            singleton.setDataPassthroughStatus(deviceInfo[1]);
        } else {
            logError("abc123", "processMCUDataPassThroughResponseMessage... wrong response length == " + deviceInfo.length);
        }
    }

    /*----- Alexa negotiation  -----*/
    native boolean authorizeAlexaServiceProductNegotiation(final String routerSocketRef, final String deviceId, final String locale, final String authorizationCode, final boolean enabled, int result);

    /*----- Service group negotiation -----*/
    native boolean serviceGroupNegotiationRename (final String routerSocketRef, final boolean remoteOnly, final String groupName, final String groupId, final String groupType, final String groupLeader, int result, Object[] remoteIdList, int index);

    /**
     * Each native call needs a loaded library that registers it, or the JVM throws
     * UnsatisfiedLinkError. Java passes primitives by value, so the int result parameters here
     * can't return a value to the caller.
     */
    native boolean serviceGroupNegotiationEdit (final String routerSocketRef, final boolean remoteOnly, final String groupName, final String groupId, final String groupType, final String groupLeader, int result, Object[] remoteIdList, int index);

    native boolean serviceGroupNegotiationAdd (final String routerSocketRef, final boolean remoteOnly, final String groupName, final String groupId, final String groupType, final String groupLeader, int result, Object[] remoteIdList, int index);

    /**
     * The only one of the four service-group calls that returns a ConnectResult instead of a
     * boolean.
     */
    native ConnectResult serviceGroupNegotiationRemove (final String routerSocketRef, final boolean remoteOnly, final String groupName, final String groupId, final String groupType, final String groupLeader, int result, Object[] remoteIdList, int index);

    /*----- Audio cue negotiation  -----*/
    native boolean audioCueNegotiation(final String routerSocketRef, final int audioCueState, final boolean syncAll, final String deviceId);

    /**
     * Returns a String array, unlike the boolean setters that follow in this group.
     */
    native String[] requestAlexaServiceProductMetadataNegotiation(final String routerSocketRef, final boolean syncAll, int result);

    native boolean requestAlexaServiceSetupSkipNegotiation(final String routerSocketRef, final boolean syncAll, int result);

    native boolean requestAlexaServiceLogoutNegotiation(final String routerSocketRef, final boolean syncAll, int result);

    /**
     * Returns the locale as a String. The matching setter takes the locale as its second argument,
     * before syncAll.
     */
    native String requestAlexaServiceGetLocaleNegotiation(final String routerSocketRef, final boolean syncAll, int result);

    native boolean requestAlexaServiceSetLocaleNegotiation(final String routerSocketRef, final String locale, final boolean syncAll, int result);

    native boolean requestAlexaServiceSetRequestSoundStartEnabledNegotiation(final String routerSocketRef, final boolean state, final boolean syncAll, int result);

    native boolean requestAlexaServiceSetRequestSoundEndEnabledNegotiation(final String routerSocketRef, final boolean state, final boolean syncAll, int result);

    native boolean requestAlexaServiceSetNotificationSoundsEnabledNegotiation(final String routerSocketRef, final boolean state, final boolean syncAll, int result);

    /*----- 3PDA negotiation  -----*/
    native int send3PDADeviceConfigurationRequestMessage(final String routerSocketRef, final String deviceId, final String productIdentifier, final String serialNumber, final String modelName, final String macAddress, final String configuration, final String status, int result);

    native int sendServiceLoginRequestMessage(final String routerSocketRef, final String serviceAPI, final String deviceId, final String serviceLoginInfo, int result);

    native int send3PDACertificateSigningRequestMessage(int result);

    /**
     * The argument order differs from sendServiceLoginRequestMessage: here deviceId comes before
     * serviceAPI.
     */
    native boolean sendServiceLoginRequestNegotiation(final String routerSocketRef, final String deviceId, final String serviceAPI, final String serviceLoginInfo, final boolean loginSuccess, int result);

    native String[] requestAlexa3PDAServiceGetInfoNegotiation(final String routerSocketRef, final boolean syncAll, int result);

    native boolean requestAlexa3PDAServiceLogoutNegotiation(final String routerSocketRef, final boolean syncAll, int result);

    native boolean requestAlexa3PDAServiceSetMasterDeviceNegotiation(final String routerSocketRef, final boolean masterSetting, final boolean syncAll, int result);

    native boolean playbackCommandNegotiation(final String routerSocketRef, final int commandCode, final int fxDbValue, final boolean syncAll, int result);

    /**
     * The group ids, their Integer type codes and their leader ids are passed as three separate
     * arrays.
     */
    native boolean slingPlaybackNegotiation(final String routerSocketRef, final boolean isLivePromoChannel, final int channelId, final String deviceId, final String channelName, final String channelSourceName, final String channelMediaURI, final String artworkResource,
                                                   final String timezone, final String filename, final int tunerType, final int typeCode, final int curPosMs, final int direction,
                                                   final String channelList, final String remoteservice, final String mac, final String username,
                                                   final String[] groupIdList, final Integer[] groupIdTypes, final String[] groupIdLeaderId);

    native boolean transportControlRequestNegotiation(final String routerSocketRef, final int controlId, final boolean syncAll, int result);

    /**
     * Here result comes before syncAll, the reverse of most negotiations in this class.
     */
    native boolean setDeviceNameNegotiation(final String routerSocketRef, final String deviceName, int result, final boolean syncAll);

    /*----- Multiroom Negotiations -----*/
    native boolean updateCancelRequestNegotiation(final String routerSocketRef, final String deviceId, final boolean syncAll, int result);

    /**
     * Takes device ids as a String array, while the Java wrappers for reboot and update lists pass
     * Object arrays to their natives.
     */
    native boolean updateFinalRequestNegotiation(final String routerSocketRef, final String deviceId, final String groupId, final String multiroomGroup, final String type, final boolean syncAll, int result, final String[] deviceIds);

    native boolean updateRecoveryRequestNegotiation(final String routerSocketRef, final String deviceId, final String groupId, final String multiroomGroup, final boolean syncAll, int result, final String[] deviceIds);

    native boolean updateMcuRequestNegotiation(final String routerSocketRef, final String deviceId, final String groupId, final String type, final boolean syncAll, int result, final String[] deviceIds);

    native boolean multichannelAdd(final String routerSocketRef, final boolean syncAll, final String type, final String multiroomGroup);

    native boolean multichannelRemove(final String routerSocketRef, final boolean syncAll, final String type, final String multiroomGroup);

    native boolean multichannelRename(final String routerSocketRef, final boolean syncAll, final String type, final String multiroomGroup);

    native boolean multichannelSwitch(final String routerSocketRef, final boolean syncAll);

    /*----- Headfi Negotiation -----*/
    native String headFiInputSourceRequestNegotiation(final String routerSocketRef, final boolean syncAll, int result);

    native boolean headFiInputSourceChangeRequestNegotiation(final String routerSocketRef, final String deviceId, final String type, final boolean syncAll, int result);

    native boolean headFiConnectRequestNegotiation(final String routerSocketRef, final String deviceId, final String type, final boolean syncAll, int result);

    native boolean headFiDisconnectRequestNegotiation(final String routerSocketRef, final String deviceId, final boolean syncAll, int result);

    /*----- Remote Volume Negotiation -----*/
    native boolean remoteVolumeNegotiation(final String routerSocketRef, final int level, final boolean syncAll);

    /**
     * Levels are passed as a boxed Integer array rather than int[], next to the String array of
     * types.
     */
    native boolean batchRemoteVolumeNegotiation(final String routerSocketRef, final String[] type, final Integer[] volumeLevel, final boolean syncAll, int result);

    /*----- Pairing Negotiations -----*/
    native boolean remoteLinkingNegotiation(final boolean status, final String routerSocketRef, final String deviceId, final int message, final boolean syncAll, int result);

    /**
     * Target of the three cancel wrappers above, which differ only in the type text they fix.
     */
    native boolean negotiateCancel(String routerSocketRef, String requestType, String urlString, String hexData, String type, String locale, boolean encrypted, int result);

    native boolean groupAddDevice(String routerSocketRef, boolean syncAll, String groupId, String type, String groupLeaderId);

    native boolean groupRemoveDevice(String routerSocketRef, boolean syncAll, String groupId, String type, String groupLeaderId);

    native boolean groupRename(String routerSocketRef, boolean syncAll, String groupId, String type, String locale);

    native boolean groupDelete(String routerSocketRef, boolean syncAll, String groupId, String type);

    native boolean stopAudioRedistributionNegotiation(String routerSocketRef, boolean syncAll);

    native boolean setRearChannelLevelNegotiation(String routerSocketRef, String zone, String groupId, String zoneLevel, boolean syncAll, int result);

    native boolean setRearChannelDistanceNegotiation(String routerSocketRef, String zone, String groupId, String isImperial, boolean syncAll, int result);

    native boolean setSleepModeNegotiation (String routerSocketRef, boolean enabled, boolean syncAll, int result);

    native String[] hardwarePresetGetInfoNegotiation (String routerSocketRef, boolean syncAll, int result);

    /**
     * Most preset values are passed as text, but the rear channel level, distance and flags are
     * ints, unlike the text form in which the announce parser keeps them.
     */
    native boolean hardwarePresetSaveNegotiation(final String routerSocketRef, final boolean syncAll, final int result,
                                        final int presetId, final int configuredStateLabelId,
                                        final String hardwarePresetName, final String isEthernetPresent,
                                        final String sourceId, final String inputIds,
                                        final String volumeLevel, final String bass, final String treble, final String balance, final String soundMode,
                                        final String firmwareVersion,
                                        final int rearChannelLevel, final int rearChannelDistance, final int rearChannelFlags,
                                        final int hardwarePresetLabel,
                                        final String topologyId, final String[] roleZoneIds, final String[] zoneNames, final int zoneCount, final Integer[] versions, final String[] types);

    /*----- Native socket -----*/

    /**
     * Create a socket and connect to the provided hostname and port
     */
    native boolean connectSSLSocket(String hostname, int port, final int timeout, final boolean isSocketType, final int trafficClass, final int index) throws IOException;

    /**
     * Like most socket calls below, it takes an int socket index and declares IOException.
     */
    native boolean ready(int socketIndex) throws IOException;

    native String[] receiveParsedMessage(int socketIndex) throws IOException;

    native String[] receiveParsedMessageRemoteControl(int socketIndex) throws IOException;

    native int sendPauseRequestMessage(final int socketIndex) throws IOException;

    native int sendResumeRequestMessage(final int socketIndex) throws IOException;

    native int sendSwitchInputChannelMessage(final String routerSocketRef, int socketIndex) throws IOException;

    native int sendStartAudioRedistributionMessage(final String routerSocketRef, int socketIndex) throws IOException;

    native int sendVolumeRequestMessage(final String routerSocketRef, final String volume, int socketIndex) throws IOException;

    /**
     * Called by sendVolumeRequestList with both lists already converted by toArray.
     */
    native int sendVolumeRequestMessageNative(final Object[] routerSocketRef, final Object[] message, int socketIndex) throws IOException;

    /**
     * Called by sendDeviceUpdateList with the id list already converted by toArray.
     */
    native int sendDeviceUpdateMessageNative(final Object[] routerSocketRef, final String message, int socketIndex) throws IOException;

    /**
     * Called by sendRebootDeviceList with the id list already converted by toArray.
     */
    native int sendRebootDeviceMessageNative(final Object[] routerSocketRef, int socketIndex) throws IOException;

    native int sendMultiChannelRequestMessage(final String routerSocketRef, final String videoZoneId, int socketIndex) throws IOException;

    native int sendUnMultiChannelRequestMessage(final String routerSocketRef, final String videoZoneId, int socketIndex) throws IOException;

    /**
     * Called by sendDataAckRequest with its two int values already turned into decimal text.
     */
    native int sendDataAckRequestMessageNative(final String routerSocketRef, final String message, int socketIndex) throws IOException;

    /**
     * Called by sendMetadataResponse with its arguments in the same order.
     */
    native int sendMetadataResponseMessageNative(final String macAddress, final String albumName, final String albumCover, int socketIndex) throws IOException;

    native int sendKeepAlivePulseToGatewayMessage(int socketIndex) throws IOException;

    native int sendChangeDeviceNameMessage(final String routerSocketRef, final String userDefinedDeviceName, int socketIndex) throws IOException;

    native int sendLinkdeviceRequestMessage(final String routerSocketRef, final String volume, int socketIndex) throws IOException;

    native int sendUnlinkdeviceRequestMessage(final String routerSocketRef, int socketIndex) throws IOException;

    native int sendMetadataUpdateMessage(final String deviceId, final String trackName, final String artistName, final String albumName, final String serviceName, final String sourceName, final String coverArt, final String srcId, final String srcLevel, final String infantMode, final int hideSrc, final String imageUrl, int socketIndex) throws IOException;

    native int sendTrackChangedMessage(int socketIndex) throws IOException;

    native int sendSwitchToBluetoothAudioMessage(int socketIndex) throws IOException;

    native int sendSwitchToDirectStreamAudioMessage(int socketIndex) throws IOException;

    native int sendSwitchToWifiAudioMessage(int socketIndex) throws IOException;

    native int sendTrackSeekMessage(final String routerSocketRef, int socketIndex) throws IOException;

    native int sendDeviceUpdateMessage(final String routerSocketRef, final String message, int socketIndex) throws IOException;

    native int sendDeviceUpdateRecoveryMessage(final String routerSocketRef, final String message, final String url, int socketIndex) throws IOException;

    native int sendRebootDeviceMessage(final String routerSocketRef, int socketIndex) throws IOException;

    native int sendUnpairRequestMessage(int socketIndex) throws IOException;

    native int sendPairingRequestMessage(final String accessKey, final String routerSSID, final String routerPort, final String routerPassword, final String securityType, final String deviceName, int socketIndex, final String deviceId) throws IOException;

    /**
     * This call and the remote-control passthrough calls right after it declare no IOException,
     * unlike most send methods here.
     */
    native int sendPaingRequest2RemoteControlMessage(int socketIndex, final int protocol);

    native int sendUnPaingRequest2RemoteControlMessage(int socketIndex, final int protocol);

    native int sendPassthroughQueryData2RemoteControlMessage(int socketIndex, final int mode, final String msg);

    native int sendPassthroughData2RemoteControlMessage(int socketIndex, final int mode, final String msg);

    native boolean sendConnectionlessControlMessageToRemoteControl(final String deviceId, int socketIndex, final int mode, final int command, final String message) throws IOException;

    native int sendAudioCueMessage(final String routerSocketRef, final int cueNumber) throws IOException;

    native int sendReportTransportControlMessage(final String routerSocketRef, final int cueNumber);

    native int sendMCUDataPassThroughQueryMessage(final String mcuMessageInHex, int socketIndex) throws IOException;

    native int sendMCUDataPassThroughMessage(final String mcuMessageInHex, int socketIndex) throws IOException;

    native int sendRearChannelConnectRequestMessage(final String deviceId, final String deviceName, final int deviceType, final String rearDeviceId, final String rearDeviceName, final int rearDeviceType, final String ssid, final String passphrase, final int channel, int socketIndex);

    native int sendRearChannelDeleteRequestMessage(int socketIndex);

    /**
     * close and isClosed take an int index, the same kind of value the send methods take as their
     * socket index.
     */
    native void close(int index) throws IOException;

    native boolean isClosed(int index);

    native boolean checkCompleteMessage(String message);

    native void setTrafficClass(int trafficClass, int index);

    /**
     * Returns the announce message as raw bytes rather than as a String.
     */
    native byte[] createAnnounceMessage(final String socketRef, final String hardwareId, final String sourceId);

    /**
     * Used by parseAnnounceResponse. processAnnounceResponse skips index 0 of the returned array
     * and reads the device count at index 3.
     */
    native String[] decryptAndParseAnnounceResponseMessage(final String response);

}
