/*
 * Looks up one device by serial number in the device cache manager from ProviderFactory and
 * converts the result with EntityConverter. Only getDevice does real work. Every other public
 * method is deprecated and returns a fixed value without touching storage. release clears the
 * shared instance, so the next getInstance builds a new manager that fetches the cache manager
 * again.
 */
package com.mm.android.logic.db;

import com.mm.android.app.ProviderFactory;
import com.mm.android.app.device2.DeviceDatabase;
import com.mm.android.logic.util.EntityConverter;

import java.util.HashMap;
import java.util.List;

public class DeviceDbManager {

	private static volatile DeviceDbManager instance;

	/**
	 * Taken once in the constructor and kept for the life of this instance.
	 */
	private DeviceDatabase deviceManager ;
	
	public static DeviceDbManager getInstance(){
		if(instance == null){
			synchronized (DeviceDbManager.class) {
				if(instance == null){
					instance = new DeviceDbManager();
				}
			}
		}
		return instance;
	}
	
	public DeviceDbManager(){
		deviceManager = ProviderFactory.getDeviceCacheManager();
	}
	
	public void release(){
		instance = null;
	}
	
	public Device getDevice(String snCode){
		return EntityConverter.toDevice(deviceManager.queryDevice(snCode));
	}
	
	/**
	 * Always reports success without saving anything.
	 */
	@Deprecated
	public boolean updateDevice(Device device) {
		// do nothing
		return true;
	}
	
	@Deprecated
	public List<Device> getAllDevices(){
		return null;
	}

	@Deprecated
	public List<Device> getDevicesByGroup(int groupId) {
		return null;
	}

	@Deprecated
	public List<Device> getDevicesByType(int type) {
		return null;
	}
	
	@Deprecated
	public List<Device> getDevicesByGroupName(String groupName) {

		return null;
	}
	
	@Deprecated
	public void saveDeviceIndexes(HashMap<String, Integer> devList){
		//do nothing
	}
	
	@Deprecated
	public boolean addDevice(Device device){
		return false;
	}
	@Deprecated
	public boolean addDevices(List<Device> devices){
		return false;
	}
}
