package com.solrovia.playfi.sdk.controller;
import android.util.SparseArray;
import android.util.SparseIntArray;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

class PlayFiCoreController {
    /**
     * Guards the per-zone device id lists in deviceIdsByZone.
     */
    final Object zoneLock;

    private final Object lock;
    private final List<PlayFiStateCallbackInterface> stateCallbacks;
    private final SparseArray<List<String>> deviceIdsByZone;
    private final SparseArray<HashMap<String, String>> linkStates;
    private final HashMap<String, SparseIntArray> sessionVolumes;
    private final HashMap<String, SparseIntArray> deviceIdToSessionMap;
    private final TreeMap<String, PlayFiSession> sessions;

    private final TreeMap<String, PlayFiSetupDevice> deviceGroupsById;

    private final List<PlayFiServiceGroup> serviceGroups;

    boolean initialized;
    private PlayFiActivityConstants.PlayFiZoneEnum zone;

    private InetAddress localAddress;
    private DeviceNetwork secondaryNetworkInformation;
    private int activeZone;
    private PlayFiDeviceGroupManager deviceGroupManager;
    private WifiConnectionMonitor wifiConnectionMonitor;
    private CrashlyticsLogInterface connectionMonitor;
    private boolean broadcastFlag;
    private boolean connected;
    private boolean qosEnabled;
    private boolean bluetoothEnabled;
    private PlayFiSession currentSession;

    // while set, inconsistencies are reported through the connection monitor
    private static boolean enabled = true;

    /**
     * One map per zone number, from device address to whether aux input is plugged; the list's own
     * monitor guards it.
     */
    private List<Map<String, Boolean>> auxInputStates;


    private class ConfigEntry {
        private final DeviceUpdateListener device;
        private final Map<String, String> attributes;

        ConfigEntry(DeviceUpdateListener device, Map<String, String> attributes) {
            this.device = device;
            this.attributes = attributes;
        }
    }

    private class SettingsEntry {
        private final DeviceRecoveryListener device;
        private final Map<String, String> params;

        SettingsEntry(DeviceRecoveryListener device, Map<String, String> params) {
            this.device = device;
            this.params = params;
        }
    }

    void updateAuxInput(final String ipAddress, final boolean isAuxInPlugged) {
        final int zoneToCheck = getZoneNumber(zone);
        if (isDeviceInZone(ipAddress,zoneToCheck)) {
            PlayFiStateChangedEnum stateChange = null;
            boolean updated = false;
            synchronized (auxInputStates) {
                // auxInputStates is indexed by zone number, so an entry must already exist for
                // zoneToCheck. previousEntry is unboxed for the comparison, so values are
                // compared, not identities.
                final Map<String, Boolean> auxInputState = auxInputStates.get(zoneToCheck);
                final Boolean previousEntry = auxInputState.get(ipAddress);
                // An unknown device reported as unplugged produces no event and no entry; an
                // unknown device reported as plugged produces AUXIN_PLUGGED_IN.
                if ((previousEntry == null && isAuxInPlugged) || (previousEntry != null && previousEntry != isAuxInPlugged)) {
                    stateChange = isAuxInPlugged? PlayFiStateChangedEnum.AUXIN_PLUGGED_IN: PlayFiStateChangedEnum.AUXIN_REMOVED;
                    auxInputState.put(ipAddress,isAuxInPlugged);
                    updated = true;
                }
            }
            // Listeners are notified after the lock is released, so callbacks never run while
            // auxInputStates is held.
            if (updated) {
                notifyStateChanged(stateChange,null,zoneToCheck);
            }
        }
    }

    void updateLinkedDeviceIds(final String ipAddress, final boolean linked, final int zoneNumber) {
        synchronized (zoneLock) {
            final List<String> ids = deviceIdsByZone.get(zoneNumber);
            if (linked) {
                // Adding does not check for duplicates: linking the same address twice leaves two
                // entries, and each unlink removes only one.
                ids.add(ipAddress);
            } else {
                ids.remove(ipAddress);
            }
        }
    }

    /**
     * This is guarded by the controller's own monitor, not zoneLock. An inactive link drops the
     * entry instead of storing "unlink".
     */
    synchronized void updateLinkState(final String ipAddress, final boolean active, boolean linked, final int zoneNumber) {
        final Map<String,String> linkState = linkStates.get(zoneNumber);
        if (active) {
            linkState.put(ipAddress, linked? "link": "unlink");
        } else {
            linkState.remove(ipAddress);
        }
    }

    void scheduleRefresh(ArrayList<String> deviceList) {
        // This is the same as passing group index 0.
        scheduleRefresh(deviceList,0);
    }

    /**
     * Each call starts its own thread; the monitor covers only starting it, not the refresh
     * itself.
     */
    synchronized void scheduleRefresh(ArrayList<String> deviceList, int groupIndex) {
        final Thread thread = new Thread(new RestartDevicesRunnable(this,groupIndex,deviceList));
        thread.start();
    }

    synchronized void scheduleSourceRefresh(ArrayList<String> sources, String currentIpAddress, int groupIndex) {
        final Thread thread = new Thread(new UpdateDeviceRunnable(this,groupIndex,sources,currentIpAddress));
        thread.start();
    }

    void groupDevices (ArrayList<ArrayList<String>> deviceList, List<PlayFiDevice> names) {
        deviceGroupManager.updateGroups(deviceList,names);
    }

    /**
     * Rebuilds all sessions from one snapshot of devices and network info. It fills the four
     * references with the differences from the previous sessions and then replaces them.
     */
    void computeSessions(List<PlayFiDevice> devices, DeviceNetwork networkInfo, AtomicReference<List<PlayFiSession>> addedReference, AtomicReference<List<PlayFiSession>> removedReference, AtomicReference<List<PlayFiSession>> mergeReference, AtomicReference<List<PlayFiSession>> splitReference) {
        //final assignments
        final TreeMap<String, PlayFiSession> streams = new TreeMap<>();
        final TreeMap<String, String> ipAddressToDeviceIdMap = new TreeMap<>();
        final TreeMap<String, String> deviceIds = new TreeMap<>();
        final TreeMap<String, PlayFiDevice> deviceList = new TreeMap<>();

        final String ownIP = getLocalAddress2().getHostAddress();
        // Devices paired to this phone never join a session and are removed from the leftovers, so
        // they do not show up as an external source either.
        List<String> ipAddrsNotToAddToSessions = getPairedDeviceIds(devices, networkInfo, ownIP);
        // With one device or none, every session built here gets remote linking disabled.
        final boolean onlyPlacePlugedIn = networkInfo.getDeviceCount() <= 1;
        boolean errorReported = false;

        //create the new session map
        for (PlayFiDevice device1 : devices) {
            List<String> individualDeviceIds = device1.getIndividualDeviceIds();
            // Every device starts as a leftover and is removed once a session claims it; whatever
            // remains at the end goes into the external source session.
            deviceList.put(device1.getIndividualId(), device1);
            List<String> linkedDevices = new ArrayList<>();
            String pairedWithIp = "";
            String externalInput = "";
            String pairedWithName = "";
            String playingState = "";
            String playingMode = "";
            String ipAddress = "";
            int port = -1;
            String album = null;
            String artist = null;
            String trackName = null;
            String imageUrl = null;
            String iconUrl = null;
            String mediaSource = null;
            List<TransportControl> transportControls = null;
            boolean hasDeviceDetails = false;
            boolean playbackChangeInProgress = false;
            boolean skip = false;
            boolean tvMultiroom = false;
            boolean linkedToPrimary = false;
            boolean redistribution = false;
            boolean windowsApp = false;
            boolean tvMultiroomLocalStream = false;
            boolean remoteLinkingAllowed = false;
            boolean remoteTransportAllowed = false;
            boolean spotify = false;
            boolean alexa = false;
            boolean threePda = false;
            boolean directStream = false;
            boolean cplay = false;
            boolean dmr = false;
            boolean airPlay = false;
            boolean cast = false;
            boolean liveStream = false;

            // walk the individual devices until one of them decides where this device goes
            for (String individualId : individualDeviceIds) {
                NetworkedDevice networkedDevice = networkInfo.getDeviceById(individualId);
                String pairedWith = networkedDevice.getPairedWith();
                if (ipAddrsNotToAddToSessions.contains(individualId)) {
                    PlayFiLog.logDebug("sdk", "Ignore speaker ["+device1.getName()+"] as it is paired to this device");
                    // An announce that names some other address as pair partner, while this phone
                    // holds the pairing, is reported as an inconsistency. The string "null" means
                    // no partner.
                    if (enabled && connectionMonitor != null && !pairedWith.equalsIgnoreCase("null") && !pairedWith.equalsIgnoreCase(ownIP)) {
                        PlayFiLog.logDebug("sdk", "Inconsistent announce pulse for ["+device1.getName()+"]");
                        final String message = "Phone ["+ownIP+"] paired with ["+individualId+"] but announce pulse has a different ip address ["+pairedWith+"]";
                        connectionMonitor.onError(new Throwable(message));
                        errorReported = true;
                    }
                    deviceList.remove(individualId);
                    skip = true;
                    break;
                }

                redistribution = networkedDevice.isRedistributionInProgress() || pairedWith.equals("0.0.0.0");
                if (isZoneTwoFlag()) {
                    tvMultiroom = networkedDevice.isTvMultiroomActive() || pairedWith.equals("888.888.888.888");
                    if (tvMultiroom) {
                        windowsApp = networkedDevice.isWindowsPlayFiApp();
                    }
                }
                final boolean sppaired = networkedDevice.isRedistributionPaired();
                final String actualExternalInput = networkedDevice.getActualExternalInput();
                // An unpaired or redistribution-paired device takes no details of its own: it is a
                // secondary, and the first non-"null" entry in its linked list names its primary.
                if (!redistribution && (pairedWith.equalsIgnoreCase("null") || sppaired)) {
                    List<String> linkedDevices2 = networkedDevice.getListOfLinkedDevices();
                    linkedDevices.addAll(linkedDevices2);
                    // the first real linked device is the primary speaker
                    for (String linkedDevice : linkedDevices2) {
                        if (!linkedDevice.equalsIgnoreCase("null")) {
                            // A secondary whose primary is paired to this phone is hidden too.
                            // linkedToPrimary is still set, but skip keeps it out of every
                            // session.
                            if (ipAddrsNotToAddToSessions.contains(linkedDevice)) {
                                PlayFiLog.logDebug("sdk", "Ignore speaker ["+device1.getName()+"] as it is a linked to a primary speaker paired to this device");
                                deviceList.remove(individualId);
                                skip = true;
                            }
                            linkedToPrimary = true;
                            break;
                        }
                    }
                } else {
                    final boolean paired = networkedDevice.isRearChannelPaired();
                    final boolean updating = networkedDevice.isUpdating();
                    // Only a device that is neither rear-channel paired nor active nor updating,
                    // and not redistributing outside zone two, supplies the session details.
                    // Rear-channel-active devices are skipped but stay in deviceList, so they
                    // become leftovers.
                    if (!paired && !networkedDevice.isRearChannelActive() && !updating && (!redistribution || isZoneTwoFlag())) {
                        ipAddress = networkedDevice.getIp();
                        album = networkedDevice.getAlbum();
                        artist = networkedDevice.getArtist();
                        trackName = networkedDevice.getTrackName();
                        imageUrl = networkedDevice.getImageUrl();
                        iconUrl = networkedDevice.getIconUrl();
                        mediaSource = networkedDevice.getMediaSource();
                        pairedWithName = networkedDevice.getPairedWithName();
                        port = networkedDevice.getRemotePort();
                        playingState = networkedDevice.getPlayingState();
                        playingMode = networkedDevice.getPlayingMode();
                        playbackChangeInProgress = networkedDevice.playbackChangeInProgress();
                        remoteLinkingAllowed = networkedDevice.isRemoteLinkingAllowed();
                        remoteTransportAllowed = networkedDevice.isRemoteTransportControlAllowed();
                        transportControls = networkedDevice.getTransportControls();
                        hasDeviceDetails = true;
                        pairedWithIp = pairedWith;
                    } else {
                        if (updating || paired) {
                            deviceList.remove(individualId);
                        }
                        skip = true;
                    }
                }

                if (skip) {
                    break;
                }
                externalInput = networkedDevice.getExternalInput();
                // Source types are checked only when there is a partner; the first match ends the
                // walk, so later individual ids of the same device are not looked at.
                if (!pairedWith.equalsIgnoreCase("null")) {
                    if (actualExternalInput.equalsIgnoreCase("Spotify")) {
                        spotify = true;
                        break;
                    } else if (actualExternalInput.equalsIgnoreCase("hide src:Alexa")) {
                        alexa = true;
                        break;
                    } else if (actualExternalInput.equalsIgnoreCase("hide src:3Pda")) {
                        threePda = true;
                        break;
                    } else if (actualExternalInput.equalsIgnoreCase("hide src:DirectStream")) {
                        directStream = true;
                        break;
                    } else if (actualExternalInput.equalsIgnoreCase("hide src:QPLAY-DMR")) {
                        cplay = true;   // CPLAY = QPLAY
                        break;
                    } else if (actualExternalInput.equalsIgnoreCase("hide src:DMR")) {
                        dmr = true;
                        break;
                    } else if (actualExternalInput.equalsIgnoreCase("hide src:AirPlay")) {
                        airPlay = true;
                        break;
                    } else if (actualExternalInput.equalsIgnoreCase("hide src:Cast_Media")) {
                        cast = true;
                        break;
                    }
                }
                // A redistributing device ends the walk once its local-stream flag is read.
                if (redistribution) {
                    liveStream = networkedDevice.isRedistributionLocalStream();
                    break;
                }
                if (tvMultiroom) {
                    tvMultiroomLocalStream = networkedDevice.isTvMultiroomLocalStream();
                }
            }

            // A device seen before its primary speaker needs the individual-id-to-group-id map
            // filled here, so later linked devices can resolve their primary's session under the
            // group id instead of the individual id.
            if (!skip) {
                final String deviceId = device1.getId();
                List<String> containedIndividualIds = new ArrayList<>();
                for (String s : device1.getIndividualDeviceIds()) {
                    containedIndividualIds.add(s);
                    deviceIds.put(s, deviceId);
                }
                final boolean deviceEnabled = isDeviceEnabled(device1,networkInfo);
                PlayFiSession session = null;
                // A device with no details and no primary gets no session here and stays a
                // leftover.
                if (!hasDeviceDetails) {
                    // no details of its own: add it to the session of its primary speaker
                    if (linkedToPrimary) {
                        String primaryId = null;
                        for (String s : linkedDevices) {
                            if (!s.equalsIgnoreCase("null")) {
                                primaryId = s;
                                break;
                            }
                        }
                        if (primaryId != null) {
                            String mappedId = deviceIds.get(primaryId);
                            if (mappedId == null) {
                                mappedId = primaryId;
                            }
                            session = streams.get(mappedId);
                            if (session == null) {
                                session = new PlayFiSession(primaryId);
                                streams.put(primaryId, session);
                            }
                        }
                    }
                } else {
                    //get the original device that has the actual stream
                    String primaryDeviceId;
                    boolean shouldHaveSession;
                    if (tvMultiroom) {
                        // Only TV multiroom devices register their address, so only devices paired
                        // to a TV multiroom device seen earlier join an existing session; everyone
                        // else opens its own.
                        ipAddressToDeviceIdMap.put(ipAddress, deviceId); //add the device as new primary speaker
                        primaryDeviceId = "";
                        shouldHaveSession = true;
                    } else {
                        primaryDeviceId = ipAddressToDeviceIdMap.get(pairedWithIp);
                        shouldHaveSession = (primaryDeviceId == null);
                    }

                    if (shouldHaveSession) {
                        //------------------------------------------------------------------------------------------------------
                        //Creating new session
                        //------------------------------------------------------------------------------------------------------
                        PlayFiSession PlayFiSession1 = streams.get(deviceId);
                        if (PlayFiSession1 == null) {
                            // Picks up a placeholder created earlier by a linked device under one
                            // of this device's individual ids; every such key is removed before
                            // the session is stored under deviceId, so one session never sits
                            // under two keys.
                            for (String s : containedIndividualIds) {
                                PlayFiSession1 = streams.get(s);
                                if (PlayFiSession1 != null) {
                                    break;
                                }
                            }

                            if (PlayFiSession1 == null) {
                                PlayFiSession1 = new PlayFiSession(deviceId);
                            } else {
                                for (String s : containedIndividualIds) {
                                    streams.remove(s);
                                }
                                PlayFiSession1.updateSessionLeaderId(deviceId);
                            }
                            streams.put(deviceId, PlayFiSession1);
                        }
                        String sessionName = device1.getName();
                        // Spotify takes its name from the service group when one is found, and
                        // Spotify and the default branch are always live streams.
                        if (spotify) {
                            PlayFiServiceGroup serviceGroup = findServiceGroup(device1);
                            if (serviceGroup != null) {
                                sessionName = serviceGroup.getGroupName();
                                PlayFiSession1.setGroupSession(true);
                            }
                            liveStream = true;
                        } else if (redistribution) {
                            PlayFiSession1.setInputSource(externalInput);
                        } else if (tvMultiroom) {
                            PlayFiSession1.setInputSource(externalInput);
                            liveStream = tvMultiroomLocalStream;
                        } else {
                            liveStream = true;
                        }
                        PlayFiSession1.setSessionType(getSessionType(spotify, redistribution, directStream, tvMultiroom, alexa, threePda, windowsApp, cplay, dmr, airPlay, cast));
                        PlayFiSession1.setSessionInfo(sessionName, pairedWithName, port, playingState, playingMode, pairedWithIp, playbackChangeInProgress);
                        PlayFiSession1.addDevice(device1,true,liveStream,deviceEnabled);
                        PlayFiSession1.setMetaData(album, artist, trackName, imageUrl, iconUrl, mediaSource, transportControls);
                        PlayFiSession1.setRemoteLinkingAllowed(remoteLinkingAllowed);
                        PlayFiSession1.setRemoteLinkingDisabled(onlyPlacePlugedIn);
                        PlayFiSession1.setRemoteTransportControlAllowed(remoteTransportAllowed);

                        //------------------------------------------------------------------------------------------------------
                        //TV multiroom: sessions paired with this device are merged into its session
                        //------------------------------------------------------------------------------------------------------
                        if (tvMultiroom){
                            List<String> deletePending = new ArrayList<>();
                            for (PlayFiSession existingSession : streams.values()){
                                if (ipAddress.equalsIgnoreCase(existingSession.getPairedWithIp())){
                                    PlayFiDevice primaryDevice = existingSession.getPrimaryDevice();
                                    deletePending.add(existingSession.getSessionId());
                                    PlayFiSession1.addDevice(primaryDevice,false,true,isDeviceEnabled(primaryDevice, networkInfo));
                                }
                            }
                            for (String sessionId : deletePending){
                                streams.remove(sessionId);
                            }
                        }
                    } else {
                        //------------------------------------------------------------------------------------------------------
                        //NOT Creating new session, add current device to existing session primary speaker found
                        //------------------------------------------------------------------------------------------------------
                        session = streams.get(primaryDeviceId);
                    }
                }
                if (session != null) {
                    session.addDevice(device1,false,true,deviceEnabled);
                }
            }
        }

        // Placeholders whose primary never appeared have no primary speaker and are dropped; their
        // devices stay in deviceList and so end up in the external source session below.
        Iterator<Map.Entry<String, PlayFiSession>> toDelete = streams.entrySet().iterator();
        while (toDelete.hasNext()) {
            PlayFiSession value = toDelete.next().getValue();
            if (value.hasPrimarySpeaker()){
                for (PlayFiDevice d : value.getDevices()){
                    deviceList.remove(d.getIndividualId());
                }
            } else{
                PlayFiLog.logDebug("sdk", "Ignoring session ["+value+"] as its Primary Speaker isn't known");
                toDelete.remove();
                if (enabled && connectionMonitor != null) {
                    final String message = "Session ["+value+"] created without any primary speakers";
                    connectionMonitor.onError(new Throwable(message));
                    errorReported = true;
                }
            }
        }
        // Reporting is switched off after the first run that reported anything; the flag is
        // static, so this holds for every controller instance. Several reports can still come from
        // that one run.
        if (errorReported) {
            enabled = false;
        }

        //------------------------------------------------------------------------------------------------------
        //Devices left without a session are gathered in one external source session
        //------------------------------------------------------------------------------------------------------
        if (!deviceList.isEmpty()){
            PlayFiSession PlayFiSession2 = null;
            for (Map.Entry<String, PlayFiDevice> entry : deviceList.entrySet()) {
                PlayFiDevice value = entry.getValue();
                boolean primaryDevice;
                if (PlayFiSession2 == null) {
                    PlayFiSession2 = new PlayFiSession(value.getId());
                    PlayFiSession2.setSessionType(PlayFiSessionType.PLAYFI_EXTERNAL_SOURCE_SESSION);
                    PlayFiSession2.setRemoteLinkingAllowed(false);
                    PlayFiSession2.setRemoteLinkingDisabled(true);
                    PlayFiSession2.setRemoteTransportControlAllowed(false);
                    primaryDevice = true;
                } else {
                    primaryDevice = false;
                }
                PlayFiSession2.addDevice(value,primaryDevice,true,isDeviceEnabled(value, networkInfo));
            }
            currentSession = PlayFiSession2;
            streams.put(PlayFiSession2.getSessionId(),PlayFiSession2);
        }

        // The diff is taken against the previous map before it is replaced, all under the sessions
        // lock, so readers holding that lock see either the old map or the new one, never a mix.
        synchronized (sessions) {
            computeSessionChanges(streams, sessions, addedReference, removedReference, mergeReference, splitReference);
            sessions.clear();
            sessions.putAll(streams);
        }
    }

    /**
     * This does nothing while wireless setup is off. Only PlayFiSetupDevice instances are tracked,
     * with the same diff-then-replace steps under the deviceGroupsById lock as for sessions.
     */
    void computeWirelessSessions(List<PlayFiDevice> devices, AtomicReference<List<PlayFiSetupDevice>> addedReference, AtomicReference<List<PlayFiSetupDevice>> removedReference, AtomicReference<List<PlayFiSetupDevice>> mergeReference, AtomicReference<List<PlayFiSetupDevice>> splitReference) {
        if (!isWirelessSetupEnabled()) return;
        final TreeMap<String, PlayFiSetupDevice> groups = new TreeMap<>();

        for (PlayFiDevice device : devices) {
            if (device instanceof PlayFiSetupDevice) {
                groups.put(device.getId(), (PlayFiSetupDevice)device);
            }
        }

        synchronized (deviceGroupsById) {
            computeSetupDeviceChanges(groups, deviceGroupsById, addedReference, removedReference, mergeReference, splitReference);
            deviceGroupsById.clear();
            deviceGroupsById.putAll(groups);
        }
    }

    void notifySessionChanges(TreeMap<String, PlayFiSession> newSessions, AtomicReference<List<PlayFiSession>> added,
                              AtomicReference<List<PlayFiSession>> removed, AtomicReference<List<PlayFiSession>> merge,
                              AtomicReference<List<PlayFiSession>> split) {
        // Only the change lists are filled here; the stored sessions are not replaced.
        synchronized (sessions) {
            computeSessionChanges(sessions, newSessions, added, removed, merge, split);
        }
    }

    public void onStateChanged(boolean connected) {

    }

    void setFlags(boolean privateTvMultiroom, boolean privateCplay) {
        setFeatureFlag(128, privateTvMultiroom);
        setFeatureFlag(256, privateCplay);
    }

    boolean isSpeakerSupported(final PlayFiDevice playFiDevice) {
        return isSpeakerSupported(playFiDevice,getNetworkInfo2());
    }

    boolean requestAlexaLocale(PlayFiDevice implementation, int subDeviceIndex,String aliousLocal) throws PlayFiDevice.DeviceNotSupportedException {
        checkCompatible(implementation);
        boolean result = false;
        PlayFiDevice.DeviceCategory deviceCategory = implementation.getDeviceCategory();
        // Only stereo-paired devices with an in-range sub-device index reach the device; all other
        // cases, and an unknown address, return false without any network call.
        if (PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == deviceCategory && implementation.getIndividualDeviceIds().size() > subDeviceIndex){
            String individualId = implementation.getIndividualDeviceIds().get(subDeviceIndex);
            String controlPoint = getDeviceIp(individualId);
            boolean isIPv6 = isIPv6();
            if (controlPoint != null){
                result = new SSLSocketJNI().requestAlexaServiceSetLocaleNegotiation( controlPoint, aliousLocal, isIPv6, 20);
            }
        }
        return result;
    }

    boolean authorizeAlexaProduct(PlayFiDevice implementation, int subDeviceIndex, String wacString, String ssoStateString, String ssLCertString) throws PlayFiDevice.DeviceNotSupportedException{
        checkCompatible(implementation);
        boolean result = false;
        PlayFiDevice.DeviceCategory deviceCategory = implementation.getDeviceCategory();
        if (PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == deviceCategory && implementation.getIndividualDeviceIds().size() > subDeviceIndex){
            String individualId = implementation.getIndividualDeviceIds().get(subDeviceIndex);
            String curIp = getDeviceIp(individualId);
            boolean isIPv6 = isIPv6();
            if (curIp != null){
                result = new SSLSocketJNI().authorizeAlexaServiceProductNegotiation( curIp, wacString, ssoStateString, ssLCertString, isIPv6, 20);
            }
        }
        return result;
    }

    boolean isAmazon3PDARegistered2(PlayFiDevice implementation, int subDeviceIndex, boolean checkDeviceSupport) throws PlayFiDevice.DeviceNotSupportedException{
        // With checkDeviceSupport false, unsupported devices are checked without throwing.
        if (checkDeviceSupport) {
            checkCompatible(implementation);
        }
        boolean result = false;
        DeviceNetwork networkInformation = getNetworkInfo2();
        if (networkInformation != null) {
            NetworkedDevice networkedDevice;
            PlayFiDevice.DeviceCategory deviceCategory = implementation.getDeviceCategory();
            // For a stereo pair with an out-of-range index this falls through to the loop, which
            // reports true if any member is registered.
            if(PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == deviceCategory && implementation.getIndividualDeviceIds().size() > subDeviceIndex){
                networkedDevice = networkInformation.getDeviceById(implementation.getIndividualDeviceIds().get(subDeviceIndex));
                if (networkedDevice != null && networkedDevice.isAmazon3PDARegistered()){
                    result = true;
                }
            }else {
                for (String individualDeviceId : implementation.getIndividualDeviceIds()) {
                    networkedDevice = networkInformation.getDeviceById(individualDeviceId);
                    if (networkedDevice != null && networkedDevice.isAmazon3PDARegistered()) {
                        result = true;
                        break;
                    }
                }
            }
        } else {
            PlayFiLog.logError("sdk", "PlayFiSingleton - isAmazon3PDARegistered() failed since there is no network information!");
        }
        return result;
    }
}
