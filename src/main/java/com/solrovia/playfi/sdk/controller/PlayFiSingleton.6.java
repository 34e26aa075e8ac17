package com.solrovia.playfi.sdk.controller;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.core.util.Pair;
import com.solrovia.playfi.sdk.controller.PlayFiServiceGroup.PlayFiServiceType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class PlayFiSingleton {

   private int numberOfZones;

   private boolean connected;
   private boolean broadcastFlag;
   private boolean ipAddressSet;
   private String lastArtist;

   private boolean active;
   private boolean deviceReady;

   private Handler handler;

   private BluetoothAdapter bluetoothAdapter;

   boolean responsePending;
   private boolean sessionActive;

   private int qosValue;
   private Boolean cachedBoolean;
   private String bluetoothAddress;
   private String activeDeviceId;

   private static boolean enabled = true;
   private WifiConnectionMonitor wifiConnectionMonitor;
   private ConnectivityCheckerThread[] connectivityCheckerThreads;

   private ReconnectionThread[] reconnectThreads;
   private List<Pair<Boolean, String>> connectedDeviceTaken;

   private final List<PlayFiServiceGroupCallbackInterface> serviceGroupCallbacks;
   private final List<PlayFiStateCallbackInterface> stateCallbacks;

   private PlayFiDeviceGroupManager deviceGroupManager;

   private final List<PlayFiServiceGroup> serviceGroups;

   private final List<ZoneCallback> listeners;
   private final List<PlayFiSessionCallbackInterface> sessionCallbacks;
   private final List<String> deviceIdList;

   private final HashMap<String, SparseIntArray> deviceIdToSessionMap;

   private final TreeMap<String, PlayFiSession> sessions;
   private final TreeMap<String, List<VolumeCallbackEntry>> volumeCallbacks;
   private final List<PlayFiStateListener> listeners1;
   private final HashMap<String, SparseIntArray> sessionVolumes;
   private final TreeMap<String, PlayFiSetupDevice> deviceGroupsById;

   private final SparseArray<HashMap<String, String>> linkStates;

   private long lastActionTime;

   private int connectionState;

   private long[] lastSeenTimes;

   CommandSSLSenderReceiverThread[] zoneControllers;
   int[] connectedZoneIds;
   int[] averageVolumeLevels;

   /**
    * Edits the given group so its members become the filtered edit list, then sends the edit to
    * every device. All devices are checked for compatibility before anything changes, so a
    * DeviceNotSupportedException leaves serviceGroups untouched.
    */
   boolean editServiceGroup(final PlayFiServiceGroup playFiServiceGroup,
                            final List<PlayFiDevice> edits,
                            final int outputAudio) throws PlayFiDevice.DeviceNotSupportedException {
      // Make sure all the PlayFiDevices are supported before we start doing anything
      for (PlayFiDevice edit : edits) {
         checkCompatible(edit);
      }

      updateAnnounceTime();
      boolean successForAny = false;

      // Try to avoid possible duplicates by checking each PlayFiDevice in the given list against
      // the other Service Groups.
      final List<PlayFiDevice> checkedDeviceList = new ArrayList<>();

      // A device is dropped from the edit when it already belongs to another service group or when
      // any of its individual ids reports module version "1".
      for (PlayFiDevice device : edits) {
         boolean isAlreadyInGroup = false;
         boolean isFirstGen = false;

         // The group being edited is skipped so that its current members can stay in it.
         for (PlayFiServiceGroup group : serviceGroups) {
            if (group.equals(playFiServiceGroup)) {
               PlayFiLogger.logVerbose("Service-Spotify", "editServiceGroup - skipping " +
                     group.getGroupName() + " since we are editing it.");
               continue;
            }
            if (group.contains(device)) {
               isAlreadyInGroup = true;
               PlayFiLogger.logVerbose("Service-Spotify", "editServiceGroup - "
                     + device.getName() + " is contained in " + group.getGroupName());
               break;
            }
         }

         // One id with module version "1" is enough to exclude the whole device, even when it has
         // other ids.
         for (String deviceId : device.getIndividualDeviceIds()) {
            if (device.getModuleVersion(deviceId).equals("1")) {
               isFirstGen = true;
               PlayFiLogger.logVerbose("Service-Spotify", "editServiceGroup - skipping "
                     + device.getName() + " since it is not supported");
               break;
            }
         }

         if (!isAlreadyInGroup && !isFirstGen) {
            PlayFiLogger.logVerbose("Service-Spotify", "editServiceGroup - "
                  + device.getName() + " added to checkedDeviceList");
            checkedDeviceList.add(device);
         }
      }

      for (final PlayFiServiceGroup group : serviceGroups) {
         if (group.equals(playFiServiceGroup)) {
            final String groupName = group.getGroupName();
            final String originalGroupLeaderId = group.getGroupLeaderId();
            final PlayFiServiceType serviceType = group.getServiceType();
            PlayFiLogger.logVerbose("Service-Spotify", "editServiceGroup - serviceType: " + serviceType
                  + ", groupName: " + groupName
                  + ", groupLeaderId: " + originalGroupLeaderId
                  + ", checkedDeviceList.size(): " + checkedDeviceList.size());

            // Collection of all device ids to send to.
            final Set<String> deviceIdsForSendMessage = new LinkedHashSet<>();
            String groupLeaderId = originalGroupLeaderId;
            // Only the filtered devices go into the member list sent with the edit.
            final List<Object> deviceIdsForServiceUpdate = new ArrayList<>();
            String alternateDeviceId = null;
            boolean isGroupLeaderPresent = false;

            // Get all device ids from checkedDeviceList;
            for (final PlayFiDevice playFiDevice : checkedDeviceList) {
               for (final String deviceId : playFiDevice.getIndividualDeviceIds()) {
                  // For Spotify groups, a new member already playing Spotify becomes the fallback
                  // leader. If several are, the last one found wins.
                  if (serviceType == PlayFiServiceType.SPOTIFY && getActiveServiceName(deviceId).equalsIgnoreCase("Spotify")) {
                     alternateDeviceId = deviceId;
                  }
                  if (deviceId.contentEquals(groupLeaderId)) {
                     isGroupLeaderPresent = true;
                  }
                  PlayFiLogger.logVerbose("Service-Spotify", "editServiceGroup - deviceId( from checkedDeviceList ): " + deviceId);
                  deviceIdsForServiceUpdate.add(deviceId);
                  deviceIdsForSendMessage.add(deviceId);
               }
            }

            // Get all deviceIds from service group.
            for (final PlayFiDevice playFiDevice : group.getListOfPlayFiDevices()) {
               for (final String deviceId : playFiDevice.getIndividualDeviceIds()) {
                  PlayFiLogger.logVerbose("Service-Spotify", "editServiceGroup - deviceId( from group.getListOfPlayFiDevices() ): " + deviceId);
                  deviceIdsForSendMessage.add(deviceId);
               }
            }

            // The old leader is kept only if it is still among the new members. Otherwise the
            // fallback is used, or failing that the first id of the first new device. If the
            // filtered list is empty, that get(0) throws IndexOutOfBoundsException.
            if (!isGroupLeaderPresent) {
               if (alternateDeviceId == null) {
                  alternateDeviceId = checkedDeviceList.get(0).getIndividualDeviceIds().get(0);
               }
               groupLeaderId = alternateDeviceId;

               PlayFiLogger.logWarning("Service-Spotify", "editServiceGroup - groupLeaderId was no longer valid. Changing ID to " + groupLeaderId);
            }
            if (groupLeaderId != null) {
               // The group is replaced by a new object rather than changed in place. Callers
               // holding the old instance keep the old member list.
               serviceGroups.remove(group);

               // Construct the new PlayFiServiceGroup.
               final PlayFiServiceGroup newPlayFiServiceGroup =
                     new PlayFiServiceGroup(groupName, groupLeaderId, serviceType, checkedDeviceList);
               serviceGroups.add(newPlayFiServiceGroup);

               for (final String deviceId : deviceIdsForSendMessage) {
                  PlayFiLogger.logVerbose("Service-Spotify", "editServiceGroup - deviceIdForSendMessage: " + deviceId);
                  final SSLSocketJNI sslSocketJNI = new SSLSocketJNI();

                  boolean success = sslSocketJNI.serviceGroupNegotiationEdit(getIpAddressOfDevice(deviceId),
                        getWifiFlag(),
                        deviceId, groupName, "", groupLeaderId, serviceType.ordinal(), deviceIdsForServiceUpdate.toArray(), outputAudio);

                  // Each device gets one retry on a fresh SSLSocketJNI before the result is
                  // recorded.
                  if (!success) {
                     PlayFiLogger.logVerbose("Service-Spotify", "editServiceGroup - failed once, retry");
                     success = new SSLSocketJNI().serviceGroupNegotiationEdit(getIpAddressOfDevice(deviceId),
                           getWifiFlag(),
                           deviceId, groupName, "", groupLeaderId, serviceType.ordinal(), deviceIdsForServiceUpdate.toArray(), outputAudio);
                  }
                  PlayFiLogger.logVerbose("Service-Spotify", "editServiceGroup - deviceId: " + deviceId + ", success: " + success);
                  successForAny = success;
               }
            } else {
               PlayFiLogger.logError("Service-Spotify", "editServiceGroup - groupLeaderId was NULL!");
            }
            // Leaving right away means the for-each does not advance an iterator over the list
            // that was just changed, and only the first equal group is edited.
            break;
         }
      }

      return successForAny;
   }

   /**
    * Only the local setting's result is returned. The remote task starts only when applySetting
    * succeeds and the device's IP is known, and its outcome is not reported here.
    */
   @Deprecated
   boolean runDeviceOperation(PlayFiSetupDevice setupDevice, String name, String data, int satelliteLeftChannelOnly) {
      boolean flag = setupDevice.applySetting(name);
      if (flag) {
         String ipAddress = getIpAddressOfDevice(setupDevice.getId());
         if (ipAddress != null) {
            new java.lang.Thread(new SetRearChannelDistanceTask(this,setupDevice,name,ipAddress,data,satelliteLeftChannelOnly)).start();
         }
      }
      return flag;
   }

   @Deprecated
   boolean isRearChannelActive(PlayFiSetupDevice setupDevice, boolean isAudioBurst) throws PlayFiDevice.DeviceNotSupportedException {
      boolean flag = false;
      // Compatibility is enforced only when isAudioBurst is true.
      if (isAudioBurst) {
         checkCompatible(setupDevice);
      }
      if (setupDevice.isSourceSupported(PlayFiSourceEnum.REAR_CHANNEL)) {
         NetworkInformation networkInfo = getNetworkInfo2();
         if (networkInfo == null) {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - " +
                  "isRearChannelInProgress() failed since there is no network information!");
         } else {
            final NetworkedDevice networkedDevice = networkInfo.getDeviceById((String) setupDevice.getIndividualDeviceIds().get(0));
            if (networkedDevice != null) {
               flag = networkedDevice.isRearChannelActive();
            }
         }
      }
      return flag;
   }

   boolean hasGroup(String name) {
      return deviceGroupManager.addGroup(name);
   }

   @Deprecated
   boolean addDevice(String name, PlayFiDevice device) throws PlayFiDevice.DeviceNotSupportedException {
      checkCompatible(device);
      return deviceGroupManager.assignDeviceToGroup(name, device,
            1, false);
   }

   @Deprecated
   boolean addDeviceChecked(String name, PlayFiDevice device, boolean isAudioBurst) throws PlayFiDevice.DeviceNotSupportedException {
      if (isAudioBurst) {
         checkCompatible(device);
      }
      return deviceGroupManager.removeDeviceFromGroup(name, device);
   }

   /**
    * Removes the first entry whose callback is the same instance (not equals). A session whose
    * list becomes empty is dropped from the map, so a missing key means no callbacks.
    */
   boolean removeVolumeChangeCallback(String sessionId, PlayFiSessionVolumeChangeCallbackInterface callback) {
      synchronized (volumeCallbacks) {
         final List<VolumeCallbackEntry> entries = volumeCallbacks.get(sessionId);
         boolean removed = false;
         if (entries != null) {
            final Iterator<VolumeCallbackEntry> iterator = entries.iterator();
            while (iterator.hasNext()) {
               if (iterator.next().callback == callback) {
                  iterator.remove();
                  removed = true;
                  break;
               }
            }
            if (entries.size() == 0) {
               volumeCallbacks.remove(sessionId);
            }
         }
         return removed;
      }
   }

   /**
    * Returns false without assigning anything when hasGroup fails. Null entries are skipped.
    */
   boolean addGroup(String name, List<PlayFiDevice> devices) throws PlayFiDevice.DeviceNotSupportedException {
      final PlayFiDevice newLeaderDevice = findLeaderDevice(devices);
      PlayFiLogger.logDebug("sdk", "addGroup - newLeaderDevice - " + newLeaderDevice
            + ", name: " + (newLeaderDevice != null ? newLeaderDevice.getName() : null));
      boolean success = false;
      if (hasGroup(name)) {
         for (PlayFiDevice device : devices) {
            if (device != null) {
               // Compatibility is checked per device inside the loop. An exception here leaves
               // devices earlier in the list already assigned.
               checkCompatible(device);
               // The leader device is assigned with 0 and every other device with 2.
               deviceGroupManager.assignDeviceToGroup(name, device, device.equals(newLeaderDevice) ? 0 : 2, false);
            }
         }
         success = true;
      }
      return success;
   }

   PlayFiActivityConstants.DeviceAvailabilityEnum deviceAvailabilityToPair(String ipAddress, int value) {
      NetworkInformation networkInfo = getNetworkInfo2();
      if(networkInfo == null) {
         PlayFiLogger.logError("sdk", "PlayFiSingleton - " +
               "deviceIsAvailableToPairTo() failed since there is no network information!");
         // With no network information, the device is reported as PAIRED_TO_OTHER_DEVICE.
         return PlayFiActivityConstants.DeviceAvailabilityEnum.PAIRED_TO_OTHER_DEVICE;
      } else {
         return networkInfo.getDeviceAvailability(ipAddress, getBluetoothAddress(), value);
      }
   }

   /**
    * Rebuilds serviceGroups from announcement data, but only when the announce time has run out.
    * Returns true only when the rebuild ran.
    */
   synchronized boolean restoreServiceGroups(final List<PlayFiDevice> master, final HashMap<String, String> value) {
      boolean result = false;
      if (isAnnounceTimedOut()) {
         final PlayFiServiceType[] types = PlayFiServiceType.values();
         final HashMap<String, PlayFiServiceGroup> sgToBeEdited = new HashMap<>();
         int numberOfGroups;
         for (final PlayFiDevice playFiDevice : master) {
            final String deviceId = playFiDevice.getIndividualId();
            try {
               // Keys are device id + key name, plus a group index for the per-group keys. For
               // example, device "A1" with count "2" reads
               // "A1com.solrovia.playfi.servicegroup.key_name0" and "...key_name1". A missing or
               // unparsable count means no groups.
               final String numberOfGroupsString = value.get(deviceId + "com.solrovia.playfi.servicegroup.key_number_of_groups");
               if (numberOfGroupsString != null) {
                  numberOfGroups = Integer.parseInt(numberOfGroupsString);
               } else {
                  numberOfGroups = 0;
               }
            } catch (final NumberFormatException numberOfFormatException) {
               numberOfGroups = 0;
               PlayFiLogger.logError("sdk",
                     "PlayFiSingleton - NumberFormatException when converting numberOfGroupsString to int",
                     numberOfFormatException);
            }
            for (int i = 0; i < numberOfGroups; i++) {
               final String deviceServiceGroupName = value.get(deviceId + "com.solrovia.playfi.servicegroup.key_name" + i);
               final String serviceGroupTypeString = value.get(deviceId + "com.solrovia.playfi.servicegroup.key_service_type" + i);
               final String groupLeaderId = value.get(deviceId + "com.solrovia.playfi.servicegroup.key_group_leader_id" + i);

               // A group entry missing its name, type or leader is skipped.
               if (deviceServiceGroupName != null && serviceGroupTypeString != null && groupLeaderId != null) {
                  // An unparsable type becomes 0, so it maps to types[0]. A value at or past
                  // types.length maps to NONE.
                  int serviceGroupTypeInt = 0;
                  try {
                     serviceGroupTypeInt = Integer.parseInt(serviceGroupTypeString);
                  } catch (final Exception exception) {
                     PlayFiLogger.logWarning("sdk",
                           "PlayFiSingleton - serviceGroupType wasn't a number!  It's: " + serviceGroupTypeString +
                                 ", the error is: " + exception);
                  }
                  PlayFiServiceType serviceGroupType;
                  if (serviceGroupTypeInt < types.length) {
                     serviceGroupType = types[serviceGroupTypeInt];
                  } else {
                     serviceGroupType = PlayFiServiceType.NONE;
                  }

                  PlayFiServiceGroup serviceGroup;
                  // Groups are merged by name plus the raw type string. The first device
                  // announcing a group fixes its leader id, and later devices are only added to
                  // it.
                  if (sgToBeEdited.containsKey(deviceServiceGroupName + serviceGroupTypeString)) {
                     serviceGroup = sgToBeEdited.get(deviceServiceGroupName + serviceGroupTypeString);
                  } else {
                     serviceGroup = new PlayFiServiceGroup(deviceServiceGroupName, groupLeaderId, serviceGroupType);
                  }
                  serviceGroup.addDeviceFromAnnouncement(playFiDevice);
                  sgToBeEdited.put(deviceServiceGroupName + serviceGroupTypeString, serviceGroup);
               }
            }
         }
         synchronized (serviceGroups) {
            final List<PlayFiServiceGroup> someList = new ArrayList<>();
            final List<PlayFiServiceGroup> someList2 = new ArrayList<>();
            for (final String s : sgToBeEdited.keySet()) {
               final PlayFiServiceGroup key = sgToBeEdited.get(s);
               someList.add(key);

               // A group counts as changed when it is new or its devices differ from the known group.
               boolean contains = false;
               // Marks the group as changed when either member set has a device the other lacks.
               // For example, {A, B} against {A, C} differs both ways.
               boolean b = false;
               for (final PlayFiServiceGroup value2 : serviceGroups) {
                  if (value2.equals(key)) {
                     contains = true;
                     final Set<PlayFiDevice> set = new HashSet<PlayFiDevice>();
                     set.addAll(key.getListOfPlayFiDevices());
                     set.removeAll(value2.getListOfPlayFiDevices());

                     final Set<PlayFiDevice> set2 = new HashSet<PlayFiDevice>();
                     set2.addAll(value2.getListOfPlayFiDevices());
                     set2.removeAll(key.getListOfPlayFiDevices());

                     if (set.size() > 0 || set2.size() > 0) {
                        b = true;
                     }
                     break;
                  }
               }
               if (!contains || b) {
                  someList2.add(key);
               }
            }
            // The whole list is replaced, so a known group that no device announced any more is
            // dropped.
            serviceGroups.clear();
            serviceGroups.addAll(someList);
            if (someList2.size() > 0) {
               // Listeners are notified once, with the type of the first changed group in HashMap
               // iteration order.
               notifyServiceGroupsChanged(someList2.get(0).getServiceType());
            }
            result = true;
         }
      }
      return result;
   }

   /**
    * The slot is cleared after terminate(), so a second call for the same zone does nothing.
    */
   void stopReconnectionThread(int n) {
      PlayFiLogger.logDebug("sdk", "PlayFiSingleton - about to stop ReconnectionThread. " +
            "Zone: " + n);

      final ReconnectionThread reconnectionThread = reconnectThreads[n];
      if (reconnectionThread != null) {
         reconnectionThread.terminate();
         reconnectThreads[n] = null;
      }
   }

   /**
    * Reads and clears the flag, so each set is reported as true only once.
    */
   boolean takeRestartFlag() {
      boolean did_set_ip = false;
      if(ipAddressSet){
         did_set_ip = true;
         ipAddressSet = false;
      }
      return did_set_ip;
   }

   /**
    * Null or any unlisted zone gives 0. The known zones map to 1 through 6.
    */
   public int getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum zoneEnum) {
      int zoneNumber = 0;
      if(zoneEnum != null) {
         switch(zoneEnum) {
            case ZONE_1:
               zoneNumber = 1;
               break;
            case ZONE_2:
               zoneNumber = 2;
               break;
            case ZONE_3:
               zoneNumber = 3;
               break;
            case REDISTRIBUTION_ZONE:
               zoneNumber = 4;
               break;
            case REAR_CHANNEL_ZONE:
               zoneNumber = 5;
               break;
            case REMOTE_CONTROL_ZONE:
               zoneNumber = 6;
               break;
            default:
               break;
         }
      }
      return zoneNumber;
   }

   /**
    * Uses only the device's first individual id. Returns 0 when its IP is unknown or the returned
    * code is not a number, including when no code was written. The success flag is only logged.
    */
   int remoteRecoveryUpdateRequest(PlayFiDevice devices, String policies,
                                   String audioPassword) throws PlayFiDevice.DeviceNotSupportedException {
      int updateCodeInt = 0;

      checkCompatible(devices);
      String deviceId = devices.getIndividualDeviceIds().get(0);
      String ipAddress = getIpAddressOfDevice(deviceId);
      boolean isWiFi = getWifiFlag();
      if (ipAddress != null) {
         final SSLSocketJNI sslSocketJNI = new SSLSocketJNI();
         final String[] newUpdateCodes = new String[1];
         final boolean success = sslSocketJNI.updateRecoveryRequestNegotiation( ipAddress,
               deviceId, policies, audioPassword, isWiFi, 20, newUpdateCodes );
         final String updateCode = newUpdateCodes[0];
         PlayFiLogger.logDebug("sdk", "PlayFiSingleton - remoteRecoveryUpdateRequest " +
               "code: " + updateCode +
               ", success: " + success);
         try {
            updateCodeInt = Integer.parseInt(updateCode);
         } catch (Exception e) {
            updateCodeInt = 0;
            PlayFiLogger.logWarning("sdk", "PlayFiSingleton - remoteRecoveryUpdateRequest " +
                  "- Failed to parseInt, error is " + e);
         }
      }

      return updateCodeInt;
   }

   /**
    * Same contract as remoteRecoveryUpdateRequest: first individual id only, 0 on unknown IP or an
    * unparsable code.
    */
   int remoteFinalUpdateRequest(PlayFiDevice driverIp, String policies, String
         maximumDuration,
                                String latencyOffsetMS) throws PlayFiDevice.DeviceNotSupportedException {
      int updateCodeInt = 0;
      checkCompatible(driverIp);
      String deviceId = driverIp.getIndividualDeviceIds().get(0);
      String ipAddress = getIpAddressOfDevice(deviceId);
      boolean isWiFi = getWifiFlag();
      if (ipAddress != null) {
         final SSLSocketJNI sslSocketJNI = new SSLSocketJNI();
         final String[] newUpdateCodes = new String[1];
         // The native call takes latencyOffsetMS before maximumDuration, the reverse of this
         // method's parameter order.
         final boolean success = sslSocketJNI.updateFinalRequestNegotiation(
               ipAddress, deviceId, policies, latencyOffsetMS, maximumDuration,
               isWiFi, 20, newUpdateCodes );
         final String updateCode = newUpdateCodes[0];
         PlayFiLogger.logDebug("sdk", "PlayFiSingleton - remoteFinalUpdateRequest " +
               "code: " + updateCode +
               ", success: " + success);
         try {
            updateCodeInt = Integer.parseInt(updateCode);
         } catch (Exception e) {
            updateCodeInt = 0;
            PlayFiLogger.logWarning("sdk", "PlayFiSingleton - remoteFinalUpdateRequest " +
                  "- Failed to parseInt, error is " + e);
         }
      }
      return updateCodeInt;
   }

   /**
    * Returns -1 for null or non-numeric input.
    */
   int convertStringToInt(String zoneNumberString) {
      int zoneNumber = -1;
      try {
         zoneNumber = Integer.parseInt(zoneNumberString);
      } catch (Exception e) {
         PlayFiLogger.logWarning("sdk", "PlayFiSingleton - " +
               "convertStringToInt - Failed to parseInt, error is " + e);
      }
      return zoneNumber;
   }

   /**
    * Returns 0 when no session exists for speakerId.
    */
   int getVolumeOfDevice3(String speakerId, String ipAddress) {
      int volumeOfDevice = 0;
      synchronized(sessions) {
         final PlayFiSession session = sessions.get(speakerId);
         if (session != null) {
            volumeOfDevice = session.getVolumeOfDevice(ipAddress);
         }
      }
      return volumeOfDevice;
   }

   /**
    * zoneNumber indexes zoneControllers directly and must be within its bounds.
    */
   String sendPassthroughQueryData(int interfacetypeNumber, int zoneNumber, String message) throws
         PlayFiDevice.DeviceNotSupportedException {
      PlayFiLogger.logVerbose("sdk", "PlayFiSingleton - " +
            "sendPassthroughQueryData2RemoteControl interfacetypeNumber : " +
            interfacetypeNumber + " zoneNumber : " +
            zoneNumber + " message : " + message);

      String response = null;
      if(zoneControllers[zoneNumber] != null) {
         try {
            // The flag is set before sending so a quick reply is not missed. The wait ends once
            // isBroadcastSeen() turns false, polling every 100 ms for at most 10 s.
            markBroadcastSeen();
            zoneControllers[zoneNumber].sendPassthroughMessage(zoneNumber, 0, message);
            long currentTime = System.currentTimeMillis();
            while (isBroadcastSeen()) {
               long timeout = 10000;
               if (System.currentTimeMillis() - currentTime < timeout) {
                  try {
                     Thread.sleep(100);
                  } catch (InterruptedException e) {
                     Thread.currentThread().interrupt();
                  }
               } else {
                  break;
               }
            }
            // lastArtist is returned only if the wait ended inside the 10 s limit. Otherwise, or
            // on any exception, the result is null.
            if (System.currentTimeMillis() - currentTime < 10000) response = lastArtist;
         } catch(Exception e) {}
      }
      return response;
   }

   String getShuffleModeString(boolean shuffleMode) {
      String shuffleModeString;
      if(shuffleMode) {
         shuffleModeString = TransportControlCommand.TRANSPORT_CONTROL_SHUFFLE_ON.getValue();
      } else {
         shuffleModeString = TransportControlCommand.TRANSPORT_CONTROL_SHUFFLE_OFF.getValue();
      }
      return shuffleModeString;
   }

   List<PlayFiServiceGroup> getServiceGroupsByType(PlayFiServiceType serviceType) {
      // Sorts the shared list in place, so the result follows PlayFiServiceGroup's natural order.
      Collections.sort(serviceGroups);
      List<PlayFiServiceGroup> serviceGroupList = new ArrayList<>();
      for (PlayFiServiceGroup serviceGroup : serviceGroups) {
         if (serviceGroup.getServiceType() == serviceType) {
            serviceGroupList.add(serviceGroup);
         }
      }
      return serviceGroupList;
   }

   void resetRetryCounter() {
      numberOfZones = 0;
   }

   void attemptToPairToPreviouslyPairedSpeakerStreaming(final int zoneNumber) {
      // The zone state is set, and discovery and the zone's connection are stopped, before the
      // pairing task starts on its own thread.
      setZoneState(ZoneStateMachine.ZoneState.ATTEMPTING_TO_PAIR_STATE, zoneNumber);
      PlayFiLogger.logVerbose("sdk", "PlayFiSingleton - ReconnectionThread - " +
            "attemptToPairToPreviouslyPairedSpeakerStreaming - stopSearchingForDevices()");
      stopSearchingForDevices2();
      stopZoneConnection(zoneNumber);
      new Thread(new PairToPreviousSpeakerTask(this, zoneNumber)).start();
   }

   public synchronized void startZoneThread(final int zoneNumber, final int zoneController) {
      new Thread(new StartZoneTask(this, zoneController, zoneNumber)).start();
   }

   void setPairedStatus(int zoneNumber, String deviceId) {
      // zoneNumber must already be a valid index of connectedDeviceTaken. set() does not grow the
      // list.
      connectedDeviceTaken.set(zoneNumber,
            Pair.<Boolean, String>create(true, deviceId));
   }

   synchronized void disconnectZone(int zoneNumber, boolean excplicitlyDisconnected) throws
         PlayFiDevice.DeviceNotSupportedException {
      final NetworkInformation networkInfo = getNetworkInfo2();
      String bluetoothAddress = getBluetoothAddress();
      // The disconnect is sent only when both network information and the local Bluetooth address
      // are available.
      if (networkInfo != null && bluetoothAddress != null) {
         networkInfo.disconnectFrom(bluetoothAddress);
      }
   }

   void startDeviceRefresh(PlayFiDevice driver_ip) throws PlayFiDevice.DeviceNotSupportedException {
      checkCompatible(driver_ip);
      String ip = getIpAddressOfDevice(driver_ip.getIndividualId());
      if (ip != null) {
         new java.lang.Thread(new DeviceStopTask(this, ip)).start();
      }
   }

   void addDeviceWithLeader(PlayFiDevice deviceIdNeedsLeader, PlayFiDevice firstAlbumArtUrlIfLeader, String deviceName) throws PlayFiDevice.DeviceNotSupportedException {
      // Wraps the single device in a list for addDevices.
      List<PlayFiDevice> driver_ip = new ArrayList<>();
      driver_ip.add(firstAlbumArtUrlIfLeader);
      addDevices(deviceIdNeedsLeader,driver_ip,deviceName);
   }

   void sendDeviceAction(PlayFiDevice device, String action) throws PlayFiDevice.DeviceNotSupportedException {
      checkCompatible(device);
      String deviceId = device.getIndividualDeviceIds().get(0);
      String computed_ip = getIpAddressOfDevice(deviceId);
      if (computed_ip != null) {
         new java.lang.Thread(new DeviceActionTask(this, deviceId, computed_ip, action)).start();
      }
   }

   void removeServiceGroupCallback(PlayFiServiceGroupCallbackInterface playFiServiceGroupCallbackInterface) {
      serviceGroupCallbacks.remove(playFiServiceGroupCallbackInterface);
   }

   void removeStateCallback(PlayFiStateCallbackInterface playFiStateCallbackInterface) {
      stateCallbacks.remove(playFiStateCallbackInterface);
   }

   void removeDeviceListener(PlayFiStateListener playFiDeviceListener) {
      listeners1.remove(playFiDeviceListener);
   }

   void removeZoneCallback(ZoneCallback zoneListener) {
      listeners.remove(zoneListener);
   }

   void setLocalVolumeOfDevice2(String deviceId, int value, int zoneNumber) {
      // Without network information, the given value is stored as the zone's volume level
      // directly. Otherwise the value is pushed, and the level is recomputed from getSpeakerVolume
      // for the zone.
      NetworkInformation networkInfo = getNetworkInfo2();
      if(networkInfo == null) {
         averageVolumeLevels[zoneNumber] = value;
         PlayFiLogger.logError("sdk", "PlayFiSingleton - " +
               "setLocalVolumeOfDevice() failed since there is no network information!");
      } else {
         networkInfo.setLocalVolume(deviceId, value);
         averageVolumeLevels[zoneNumber] = getSpeakerVolume(zoneNumber);
      }
   }

   void setSessionVolumeFromString(String s, String string, int session) {
      // Nothing is sent when the text is null after stripping or empty after XML escaping, or when
      // there is no network information.
      string = stripInvalidChars(string);
      if (string == null) {
         return;
      }
      string = DeviceInfoUtils.escapeXml(string);
      if (string.contentEquals("")) {
         return;
      }
      final NetworkInformation networkInfo = getNetworkInfo2();
      if (networkInfo != null) {
         sendEscapedText(s, string, session);
      }
   }

   synchronized void startVolumeThread(String call, String volumeCallbackInterface, String ipAddress, int sessionId) {
      new Thread(new UpdateRecoveryRunnable(this, sessionId, call, volumeCallbackInterface, ipAddress)).start();
   }

   /**
    * Pairs a DeviceUpdateListener with its attribute map.
    */
   private class ConfigEntry {
      private final DeviceUpdateListener device;
      private final Map<String, String> attributes;

      ConfigEntry(final DeviceUpdateListener device, final Map<String, String> attributes) {
         this.device = device;
         this.attributes = attributes;
      }
   }

   /**
    * A volume-change callback registered for a session, with the volume and per-device volume map
    * stored alongside it. Removal matches on the callback instance.
    */
   private class VolumeCallbackEntry {
      private final PlayFiSessionVolumeChangeCallbackInterface callback;
      private final int volume;
      private final Map<String, Integer> volumeMap;

      VolumeCallbackEntry(final PlayFiSessionVolumeChangeCallbackInterface callback,
                          final int volume,
                          final Map<String, Integer> volumeMap) {
         this.callback = callback;
         this.volume = volume;
         this.volumeMap = volumeMap;
      }
   }
}
