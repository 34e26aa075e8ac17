/*
 * Keeps an in-memory list of AVA device models, loaded from a database on creation, in step with
 * the Wi-Fi speakers the device manager reports. A background thread started in onCreate polls the
 * manager every three seconds and records newly seen speakers in a second device database. Then,
 * under the service's own monitor, it fires power callbacks for registered IDs and refreshes power
 * and name on every model. The search, register and delete methods are synchronized on that same
 * monitor, so none of them runs in the middle of a poll step. Bound clients reach the instance
 * through MyBinder.
 */
package com.ixdario.TPVfinetune.AvaExtra;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.example.avacommon.AVADeviceModel;
import com.example.avacommon.AVAHelper;
import com.ixdario.TPVfinetune.Device.TPVPlayFiDevice;
import com.ixdario.TPVfinetune.DeviceListManager.DeviceInfo;
import com.ixdario.TPVfinetune.DeviceListManager.DeviceListDBHelper;
import com.ixdario.TPVfinetune.PlayFiApp;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;
import com.ixdario.TPVfinetune.services.NetworkManager;
import com.ixdario.TPVfinetune.services.PlayFiDeviceManager;
import com.ixdario.TPVfinetune.util.TLog;

import java.util.ArrayList;
import java.util.List;

public class AVAService extends Service {
	private final static String TAG = AVAService.class.getSimpleName();
	/**
	 * Returned from every onBind, so each bound client gets the same binder and, through it, this
	 * instance.
	 */
	private final IBinder binder = new MyBinder();
	/**
	 * Loop condition for the poll thread; volatile so the false written by onDestroy is seen by
	 * the worker, which then stops after its current pass.
	 */
	private volatile boolean bThreadRunning = true;
	private PlayFiDeviceManager mDeviceManager;
	/**
	 * Working list of models: filled from the database in onCreate, grown by avaSearchWithTimeout,
	 * shrunk by avaDeleteDevice and updated in place by the poll thread.
	 */
	private List<AVADeviceModel> tempAvaList;
	private AVADeviceModelListDBHelper mAVADeviceModelDBListHelper;
	private DeviceListDBHelper mDBList = new DeviceListDBHelper(this);
	/**
	 * Only one listener is kept; each registration replaces it, and it receives events for every
	 * ID in needListenerList.
	 */
	private AVAHelper.AvaListener mAvaListener = null;
	/**
	 * IDs whose power changes are reported; each registration appends, so registering an ID twice
	 * adds it twice.
	 */
	private List<String> needListenerList = new ArrayList<String>();
    /**
     * Static counter that adds 3000 on each loop pass, whatever time actually passed.
     */
    public static long msec = 0;
    
    @Override
    public IBinder onBind(Intent intent) {
            TLog.d(TAG, "Service is bind");
            return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
            TLog.d(TAG, "Service unbind");
            // Returning true makes Android call onRebind when clients bind again after all have
            // unbound.
            return true;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
            TLog.d(TAG, "Service started");
            // START_STICKY asks the system to recreate the service after it is killed, which runs
            // onCreate again and starts a new poll thread.
            return START_STICKY;
    }

    @Override
    public void onDestroy() {
            super.onDestroy();
            bThreadRunning = false;
            TLog.d(TAG, "Service destroy");
    }

    @Override
	public void onCreate() {
		super.onCreate();
		TLog.d(TAG, "Service onCreate");
		mAVADeviceModelDBListHelper = new AVADeviceModelListDBHelper(this);
		// The list must be loaded before the thread starts, because every pass reads it.
		tempAvaList = mAVADeviceModelDBListHelper.getDeviceModelList();
		mDeviceManager = PlayFiApp.getInstance().getPlayFiDeviceManager();
		Thread thread = new Thread(new Runnable() {
			public void run() {
				while(bThreadRunning) {
					try {
						// One snapshot per pass feeds the database update, the listener check and
						// the list refresh, so all three see the same devices.
						List<TPVPlayFiDevice> physicalList = mDeviceManager.getDeviceList();
						updatePlayFiDeviceList(physicalList);
						// Same monitor as the synchronized public methods, so tempAvaList and the
						// listener list are not changed mid-pass.
						synchronized (AVAService.this) {
							// The listener sees a power change before the list takes it on.
							checkAvaDeviceListener(physicalList);
							updateAvaDeviceList(physicalList);
						}
						// An interrupt only cuts this sleep short; the loop goes on while
						// bThreadRunning is true.
						Thread.sleep(3000);
					}catch(InterruptedException e) {
					}
					TLog.d(TAG, "myservice running "
                            + (msec += 3000) + "ms.");
				}
           }
        });
        thread.start();
	}
    
    /**
     * Fetches the manager again and asks it for a scan; a NetworkManager is built on the app
     * context first, and its instance is not kept.
     */
    public void AVAScan() {
		mDeviceManager = PlayFiApp.getInstance().getPlayFiDeviceManager();
		Context context = PlayFiApp.getInstance().getPlayFiAppContext();
		new NetworkManager(context);
        mDeviceManager.getDeviceList();
        mDeviceManager.scanDevice();
	}
    
    /**
     * Case-insensitive ID match that, unlike deviceFoundInList, leaves the list unchanged.
     */
    private boolean avaDeviceFoundInList(TPVPlayFiDevice dev, List<AVADeviceModel> list) {
		boolean bfound = false;
		int i = 0;
		for (i = 0; i < list.size(); i++) {
			if (dev.getID().equalsIgnoreCase(list.get(i).getID())) {
				bfound = true;
				break;
			}
		}
		return bfound;
	}
    
    /**
     * Reports each Wi-Fi speaker not yet in tempAvaList as a new "audio" model, adds it to memory
     * and stores it if the database lacks the ID; finish is called once at the end even when
     * nothing was new. Example: two speakers, one already known, gives one success call, then
     * finish.
     */
    public synchronized void avaSearchWithTimeout(String moduleName, int timeout, AVAHelper.SearchCallBack callBack) {
		 List<TPVPlayFiDevice> physicalList = mDeviceManager.getDeviceList();
		 TLog.e(TAG, "tempAvaList1:" + tempAvaList);
		 for (int i = 0; i < physicalList.size(); i++) {
			 TPVPlayFiDevice physicalDevice = physicalList.get(i);
			 if (physicalDevice.getType() == PlayFiAPIConst.PlayFiType.WIFI_SPEAKER) {
				 // Whether a device is known depends on tempAvaList, not on the database, so a
				 // deleted device is reported again by the next search while it is still present.
				 if (!avaDeviceFoundInList(physicalDevice, tempAvaList)) {
					 AVADeviceModel avaDevice = new AVADeviceModel(physicalDevice.getID(), "audio" , physicalDevice.getZone());
					 tempAvaList.add(avaDevice);
					 TLog.e(TAG, "tempAvaList2:" + tempAvaList);
					 if (!mAVADeviceModelDBListHelper.isHasInfo(avaDevice.getID())) {
						 mAVADeviceModelDBListHelper.saveDeviceInfo(avaDevice);
					 }
					 callBack.success(avaDevice);
				 }
			 }
		 }
		 callBack.finish();
	}
    
    /**
	 * Checks whether the device is contained in the list and removes the
	 * matching entry from the list if it is.
	 */
	private boolean deviceFoundInList(TPVPlayFiDevice dev, List<DeviceInfo> list) {
		boolean bfound = false;
		int i = 0;
		for (i = 0; i < list.size(); i++) {
			if (dev.getID().equalsIgnoreCase((list.get(i)).getID())) {
				bfound = true;
				break;
			}
		}
		// i still indexes the match because the loop broke there.
		if(bfound) {
			 list.remove(i);
		}
		return bfound;
	}
    
    /**
	 * Adds every Wi-Fi speaker of the physical list that is not yet in the
	 * database list to the database.
	 */
	private List<DeviceInfo> updatePlayFiDeviceList(List<TPVPlayFiDevice> physicalList) {
		// Matched rows are removed from dbList as the loop goes, so each row can be matched at
		// most once.
		List<DeviceInfo> dbList = mDBList.getDeviceList();
		DeviceInfo dbDevice = null;
		TPVPlayFiDevice physicalDevice = null;
		for (int i = 0; i < physicalList.size(); i++) {
			physicalDevice = physicalList.get(i);
			if (physicalDevice.getType() == PlayFiAPIConst.PlayFiType.WIFI_SPEAKER) {
				if (!deviceFoundInList(physicalDevice, dbList)) {
					// New rows carry only the ID, the zone and 1; the two middle fields are null.
					dbDevice = new DeviceInfo(physicalDevice.getID() , null , null , physicalDevice.getZone() , 1);
					if (!mDBList.isHasInfo(dbDevice.getID())) {
						mDBList.saveDeviceInfo(dbDevice);
					}
				}
			}
		}
		return null;
	}
	
	 public PlayFiDeviceManager getDeviceManager() {
			TLog.d(TAG, "getDeviceManager");
			return mDeviceManager;
	 }
	 
	 /**
	  * Adds an ID for power callbacks and replaces any earlier listener, so IDs registered before
	  * now report to this callback too.
	  */
	 public synchronized void avaRegisterDeviceInformationChange(String ID, AVAHelper.AvaListener callBack) {
		 mAvaListener = callBack;
		 needListenerList.add(ID);
	 }
	 
	 /**
	  * Not synchronized, and it returns the shared list, so callers see the poll thread's in-place
	  * changes.
	  */
	 public List<AVADeviceModel> avaGetCurrentDevices() {
		 return tempAvaList;
	 }
	 
	 /**
	  * Removes the first case-insensitive match from memory and its stored ID from the database.
	  * When nothing matches, the database is left untouched and false is returned.
	  */
	 public synchronized boolean avaDeleteDevice(String ID) {
		 boolean bfound = false;
		 int i = 0;
		 for (i = 0; i < tempAvaList.size(); i++) {
			 if (ID.equalsIgnoreCase(tempAvaList.get(i).getID())) {
				 bfound = true;
				 break;
			 }
		 }
		 if (bfound) {
			 mAVADeviceModelDBListHelper.delete(tempAvaList.get(i).getID());
			 tempAvaList.remove(i);
		 }
		 return bfound;
	 }
	 
	 /**
	  * True when any reported device has the same ID, ignoring case, so being in the current list
	  * counts as powered on; a null model gives false.
	  */
	 private boolean isAvaDevicePowerOn(AVADeviceModel avaDevice, List<TPVPlayFiDevice> physicalList) {
		 boolean ison = false;
		 if (avaDevice != null) {
			 for (int i = 0; i < physicalList.size(); i++) {
				 if (avaDevice.getID().equalsIgnoreCase(physicalList.get(i).getID())) {
					 ison = true;
					 return ison;
				 }
			 }
		 }
		 return ison;
	 }
	 
	 /**
	  * Copies the device's zone into the model's name when the two differ ignoring case, and
	  * returns whether it did; "kitchen" against zone "Kitchen" counts as the same.
	  */
	 private boolean isNameChanged(AVADeviceModel avaDevice, List<TPVPlayFiDevice> physicalList) {
		 boolean isname = false;
		 if (avaDevice != null) {
			 for (int i = 0; i < physicalList.size(); i++) {
				 if (avaDevice.getID().equalsIgnoreCase(physicalList.get(i).getID())) {
					 if (avaDevice.getName().equalsIgnoreCase(physicalList.get(i).getZone())) {
						 TLog.d(TAG, "same name:" + avaDevice.getName());
						 return isname;
					 }else {
						 TLog.d(TAG, "different name,need change:" + avaDevice.getName());
						 avaDevice.setName(physicalList.get(i).getZone());
						 isname = true;
						 return isname;
					 }
				 }
			 }
		 }
		 return isname;
	 }
	 
	 /**
	  * Sets "on" or "off" from presence in the snapshot and syncs names; a status that is neither
	  * "on" nor "off" is left unchanged.
	  */
	 private void updateAvaDeviceList(List<TPVPlayFiDevice> physicalList) {
		 for(int i = 0; i< tempAvaList.size(); i++) {
			 AVADeviceModel dbDevice = tempAvaList.get(i);
			 if (isAvaDevicePowerOn(dbDevice, physicalList)) {
				 //deviceButtonPowerOn
				 if (dbDevice.getPowerStatus().equalsIgnoreCase("off")) {
					 dbDevice.setPowerStatus("on");
				 }
			 }else {
				 //deviceButtonPowerOff
				 if (dbDevice.getPowerStatus().equalsIgnoreCase("on")) {
					 dbDevice.setPowerStatus("off");
				 }
			 }
			 // The return value is dropped; the rename has already been applied to the model.
			 isNameChanged(dbDevice, physicalList);
		 }
	 }
	 
	 /**
	  * Returns the first case-insensitive ID match, or null.
	  */
	 private AVADeviceModel getNeedListenerAvaDevice(String ID, List<AVADeviceModel> list) {
		 AVADeviceModel needListenerAvaDev = null;
		 for (int i = 0; i < list.size(); i++) {
			 if (ID.equalsIgnoreCase(list.get(i).getID())) {
				 needListenerAvaDev = list.get(i);
				 break;
			 }
		 }
		 return needListenerAvaDev;
	 }
	 
	 /**
	  * Only registered models whose status is "on" or "off" (any case) and disagrees with presence
	  * in the snapshot get flipped and reported.
	  */
	 private void checkAvaDeviceListener(List<TPVPlayFiDevice> physicallist) {
		 TLog.d(TAG, "mAvaListener:" + mAvaListener);
		 TLog.d(TAG, "needListenerList:" + needListenerList);
		 if (mAvaListener != null && needListenerList.size() > 0) {
			 TLog.d(TAG, "needListenerListSize:" + needListenerList.size());
			 for (int i = 0; i < needListenerList.size(); i++) {
				 String ID = needListenerList.get(i);
				 AVADeviceModel avaDevice = getNeedListenerAvaDevice(ID, tempAvaList);
				 // registered device is no longer in the list
				 if (avaDevice == null) {
					 continue;
				 }
				 if (isAvaDevicePowerOn(avaDevice, physicallist)) {
					 //deviceButtonPowerOn
					 if (avaDevice.getPowerStatus().equalsIgnoreCase("off")) {
						 avaDevice.setPowerStatus("on");	
						 // The status is set before the callback, so the listener receives the new
						 // value.
						 mAvaListener.PowerStatus(ID, avaDevice);
					 }
				 }else {
					 //deviceButtonPowerOff
					 if (avaDevice.getPowerStatus().equalsIgnoreCase("on")) {
						 avaDevice.setPowerStatus("off");
						 mAvaListener.PowerStatus(ID, avaDevice);
					 }
				 }
			 }
		 }
	 }
    
    /**
     * getService is package-private, so only classes in this package can get the instance from the
     * binder.
     */
    public class MyBinder extends Binder {
        AVAService getService() {      
            return AVAService.this;
        }
    }
}
