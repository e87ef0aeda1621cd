/*
 * Wraps one handheld RFID reader from the com.zebra.rfid.api3 library behind a lazily created
 * singleton. Construction picks a device, connects, configures events, triggers, antenna 1 and
 * singulation, then starts a once-a-minute status poll. Reader callbacks arrive in
 * RFIDEventHandler: tag reads are queued to ScanEventProcessor with the registered listeners, and
 * status events run the callbacks stored by setEvent. A disconnection event tears everything down
 * through finalizeReader, which clears the singleton. The inventory and locationing calls do
 * nothing unless the reader is connected.
 */
package com.jalvitro.equipinvmgr.reader;

import android.content.Context;

import com.jalvitro.equipinvmgr.common.ContextListener;
import com.jalvitro.equipinvmgr.common.ThreadUtil;
import com.jalvitro.equipinvmgr.dialogcreator.DialogCreator;
import com.jalvitro.equipinvmgr.preference.PreferenceConst;
import com.jalvitro.equipinvmgr.preference.PreferenceList;
import com.jalvitro.equipinvmgr.preference.PreferenceListener;
import com.jalvitro.equipinvmgr.reader.scaneventprocessor.ScanEventProcessor;
import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.BEEPER_VOLUME;
import com.zebra.rfid.api3.ENUM_TRANSPORT;
import com.zebra.rfid.api3.ENUM_TRIGGER_MODE;
import com.zebra.rfid.api3.Events;
import com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE;
import com.zebra.rfid.api3.INVENTORY_STATE;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.OperationFailureException;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.ReaderDevice;
import com.zebra.rfid.api3.Readers;
import com.zebra.rfid.api3.RfidEventsListener;
import com.zebra.rfid.api3.RfidReadEvents;
import com.zebra.rfid.api3.RfidStatusEvents;
import com.zebra.rfid.api3.SESSION;
import com.zebra.rfid.api3.SL_FLAG;
import com.zebra.rfid.api3.START_TRIGGER_TYPE;
import com.zebra.rfid.api3.STATUS_EVENT_TYPE;
import com.zebra.rfid.api3.STOP_TRIGGER_TYPE;
import com.zebra.rfid.api3.TagData;
import com.zebra.rfid.api3.TriggerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Zebra implements Readers.RFIDReaderEventHandler {

	/**
	 * The flag is set before the constructor runs, so if construction throws, instance stays null
	 * and no retry happens until clearTryInitializedState resets the flag.
	 */
	private static boolean hasTryInitialized = false;
	private static Zebra instance;
	public static void clearTryInitializedState() { hasTryInitialized = false; }
	synchronized public static void tryInitialize(Context context) throws InvalidUsageException, OperationFailureException {
		if(hasTryInitialized) return;
		hasTryInitialized = true;
		instance = new Zebra(context);
	}
	/**
	 * Returns null after a failed attempt or after finalizeReader, because the flag is still true;
	 * only clearTryInitializedState followed by this call builds a new reader.
	 */
	public static Zebra getInstance(Context context) throws InvalidUsageException, OperationFailureException {
		if(!hasTryInitialized && instance == null) {
			tryInitialize(context);
		}
		return instance;
	}
	public static boolean isInitializedInstance() { return instance != null; }

	public String getConnectedReaderName() {
		return mainReaderDevice != null ? mainReaderDevice.getName() : null;
	}

	private Readers readers;
	private ReaderDevice mainReaderDevice;
	private RFIDReader mainReader;
	private boolean hasMainReader() { return mainReader != null; }

	/**
	 * Creates a new Readers on each call; any exception yields null, not an empty list.
	 */
	public static ArrayList<ReaderDevice> getAvailableReaders() {
		try {
			return new Readers(ContextListener.getMainContext(), ENUM_TRANSPORT.ALL).GetAvailableRFIDReaderList();
		} catch (Exception ignored) {
			return null;
		}
	}

	/**
	 * onConnected is always null during this first connect, since setEvent can only be called once
	 * an instance exists, so that callback never fires for the initial connection.
	 */
	private Zebra(Context context) throws InvalidUsageException, OperationFailureException {
		readers = new Readers(context, ENUM_TRANSPORT.ALL);
		getAvailableReader();
		connect();
	}

	private Runnable onConnected, onDisconnected, onDisposed, onTriggerPressed, onTriggerReleased, onStartInventory, onStopInventory;
	private Events.BatteryData batteryData = null;
	private OnChangedBatteryStatus onChangedBatteryStatus;
	private OnReadListener onReadListener;
	private OnLocateListener onLocateListener;
	/**
	 * Replaces all ten callbacks together; a null argument disables that callback, because every
	 * call site checks for null.
	 */
	public void setEvent(Runnable onConnected, Runnable onDisconnected, Runnable onDisposed,
						 OnChangedBatteryStatus onChangedBatteryStatus,
						 Runnable onTriggerPressed, Runnable onTriggerReleased,
						 Runnable onStartInventory, Runnable onStopInventory,
						 OnReadListener onReadListener, OnLocateListener onLocateListener) {
		this.onConnected = onConnected;
		this.onDisconnected = onDisconnected;
		this.onDisposed = onDisposed;
		this.onChangedBatteryStatus = onChangedBatteryStatus;
		this.onTriggerPressed = onTriggerPressed;
		this.onTriggerReleased = onTriggerReleased;
		this.onStartInventory = onStartInventory;
		this.onStopInventory = onStopInventory;
		this.onReadListener = onReadListener;
		this.onLocateListener = onLocateListener;
	}

	/**
	 * Bounds for the antenna transmit power index; getPowerRanges lists them as strings "5"
	 * through "285", 281 entries.
	 */
	public static final int POWER_MIN = 5,
			POWER_MAX = 285;
	public static List<String> getPowerRanges() {
		List<String> powerRangeList = new ArrayList<>();
		for(int i = POWER_MIN; i <= POWER_MAX; i++) {
			powerRangeList.add(String.valueOf(i));
		}
		return powerRangeList;
	}

	/**
	 * Selection rule: one device is taken directly; with several, the one whose name equals the
	 * saved reader name wins, else the first is taken and its name saved. Example: devices [A, B]
	 * with saved "B" gives B; saved "C" gives A and stores "A". A null device list returns early
	 * and leaves the previous selection untouched.
	 */
	synchronized private void getAvailableReader() {
		if (readers == null) return;
		Readers.attach(this);
		try {
			List<ReaderDevice> devices = getAvailableReaders();
			if (devices == null) return;
			mainReaderDevice = null;
			switch (devices.size()) {
				case 0:
					break;
				case 1:
					mainReaderDevice = devices.stream().findFirst().orElse(null);
					break;
				default:
					PreferenceList pref = PreferenceListener.getMainPreferences();
					for (ReaderDevice m : devices) {
						// The saved name is reread for each device and compared exactly with
						// equals.
						String name = pref.getPreference(PreferenceConst.KEY_READER_NAME).getValue();
						if (m.getName().equals(name)) {
							mainReaderDevice = m;
							break;
						}
					}
					if (mainReaderDevice == null) {
						mainReaderDevice = devices.get(0);
						pref.savePreference(PreferenceConst.KEY_READER_NAME, mainReaderDevice.getName());
						pref.applyPreferencesToDatabase();
					}
					break;
			}
			// mainReader stays null when no device was found.
			mainReader = mainReaderDevice != null ? mainReaderDevice.getRFIDReader() : null;
		} catch (Exception e) {
			DialogCreator.createErrorDialog("有効RFIDリーダー取得失敗", "有効RFIDリーダーの取得に失敗しました。\n\n" + e.getMessage()).show();
		}
	}
	@Override
	public void RFIDReaderAppeared(ReaderDevice device) { }
	@Override
	public void RFIDReaderDisappeared(ReaderDevice device) { }

	/**
	 * Immediate start and stop triggers make performInventory and stopInventory start and end
	 * reads directly; the handheld trigger only produces events. Both catch blocks rethrow
	 * unchanged.
	 */
	private void setEvents() throws InvalidUsageException, OperationFailureException {
		TriggerInfo mainTriggerInfo = new TriggerInfo();
		mainTriggerInfo.StartTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE);
		mainTriggerInfo.StopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE);

		try {
			mainReader.Events.addEventsListener(eventHandler);
			mainReader.Events.setReaderDisconnectEvent(true);
			mainReader.Events.setHandheldEvent(true);
			mainReader.Events.setBatteryEvent(true);
			mainReader.Events.setInventoryStartEvent(true);
			mainReader.Events.setInventoryStopEvent(true);
			mainReader.Events.setTagReadEvent(true);
			mainReader.Events.setAttachTagDataWithReadEvent(true);
			mainReader.Config.setBeeperVolume(BEEPER_VOLUME.QUIET_BEEP);
			mainReader.Config.setTriggerMode(ENUM_TRIGGER_MODE.RFID_MODE, true);
			mainReader.Config.setStartTrigger(mainTriggerInfo.StartTrigger);
			mainReader.Config.setStopTrigger(mainTriggerInfo.StopTrigger);

			// Only antenna 1 is configured, here and in setPower.
			Antennas.AntennaRfConfig config1 = mainReader.Config.Antennas.getAntennaRfConfig(1);
			// Sets the maximum power index; setPower() can lower it later.
			config1.setTransmitPowerIndex(POWER_MAX);
			config1.setrfModeTableIndex(0);
			config1.setTari(25000);
			mainReader.Config.Antennas.setAntennaRfConfig(1, config1);

			// Session S0 with A/B flip and all SL states targets every tag on each round
			// regardless of its inventoried flag.
			Antennas.SingulationControl singulationControl = mainReader.Config.Antennas.getSingulationControl(1);
			singulationControl.setSession(SESSION.SESSION_S0);
			singulationControl.Action.setInventoryState(INVENTORY_STATE.INVENTORY_STATE_AB_FLIP);
			singulationControl.Action.setSLFlag(SL_FLAG.SL_ALL);
			mainReader.Config.Antennas.setSingulationControl(1, singulationControl);

			// Removes any pre-filters so no earlier filter limits which tags are read.
			mainReader.Actions.PreFilters.deleteAll();
		} catch (InvalidUsageException e) {
			throw e;
		} catch (OperationFailureException e) {
			throw e;
		}
	}

	private RFIDEventHandler eventHandler = new RFIDEventHandler();
	private class RFIDEventHandler implements RfidEventsListener {
		private static final int MAXIMUM_TAG_COUNT_OF_ONE_TIME = 100;
		@Override
		public void eventReadNotify(RfidReadEvents e) {

			// Waits 100 ms on the notifying thread, then drains at most 100 buffered tags in one
			// call.
			ThreadUtil.sleep(100);

			TagData[] tagList = mainReader.Actions.getReadTags(MAXIMUM_TAG_COUNT_OF_ONE_TIME);
			if (tagList != null) {
				for (TagData tdata : tagList) {
					// Tags with location info come from locationing and go to onLocateListener
					// with a relative distance; others are inventory reads passed on with ID and
					// peak RSSI. Both are queued on ScanEventProcessor, and a null listener drops
					// the tag.
					if (tdata.isContainsLocationInfo()) {
						if(onLocateListener != null) ScanEventProcessor.queueTaskLocationing(tdata.LocationInfo.getRelativeDistance(), onLocateListener::onLocate);
					} else {
						String tagID = tdata.getTagID();
						short rssi = tdata.getPeakRSSI();
						if(onReadListener != null)
						ScanEventProcessor.queueTaskInventory(tagID, rssi, onReadListener::onRead);
					}
				}
			}
		}

		@Override
		public void eventStatusNotify(RfidStatusEvents rfidStatusEvents) {
			// Event types not matched below are ignored.
			STATUS_EVENT_TYPE eventType = rfidStatusEvents.StatusEventData.getStatusEventType();
			if (eventType == STATUS_EVENT_TYPE.HANDHELD_TRIGGER_EVENT) {
				HANDHELD_TRIGGER_EVENT_TYPE info = rfidStatusEvents.StatusEventData.HandheldTriggerEventData.getHandheldEvent();
				if(info == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED) { if(onTriggerPressed != null) onTriggerPressed.run(); }
				else if(info == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED) { if(onTriggerReleased != null) onTriggerReleased.run(); }
			}
			else if(eventType == STATUS_EVENT_TYPE.INVENTORY_START_EVENT) {
				if(onStartInventory != null) onStartInventory.run();
			}
			else if(eventType == STATUS_EVENT_TYPE.INVENTORY_STOP_EVENT) {
				if(onStopInventory != null) onStopInventory.run();
			}
			else if(eventType == STATUS_EVENT_TYPE.BATTERY_EVENT) {
				// Cached even with no listener, so getBatteryLevel and isBatteryCharging reflect
				// the latest report.
				batteryData = rfidStatusEvents.StatusEventData.BatteryData;
				if(onChangedBatteryStatus != null) {
					onChangedBatteryStatus.onChanged(batteryData.getLevel(), batteryData.getCharging());
				}
			}
			else if(eventType == STATUS_EVENT_TYPE.DISCONNECTION_EVENT) {
				// Runs the full teardown on the event thread; afterwards getInstance returns null
				// until clearTryInitializedState is called.
				finalizeReader();
			}
		}
	}

	public boolean isConnected() { return hasMainReader() && mainReader.isConnected(); }
	/**
	 * setEvents and the status timer run only when the connect call actually left the reader
	 * connected.
	 */
	synchronized private void connect() throws InvalidUsageException, OperationFailureException {
		if(isConnected()) return;
		mainReader.connect();
		if (mainReader.isConnected()) {
			setEvents();
			readerStatusUpdater.start();
			if (onConnected != null) onConnected.run();
		}
	}

	/**
	 * Stops polling and detaches the listener before disconnecting; a cancelled Timer cannot be
	 * rescheduled, which is why start creates a new one.
	 */
	synchronized private void disconnect() throws InvalidUsageException, OperationFailureException {
		if(!hasMainReader()) return;
		readerStatusUpdater.cancel();
		mainReader.Events.removeEventsListener(eventHandler);
		mainReader.disconnect();
		if(onDisconnected != null) onDisconnected.run();
	}

	/**
	 * After this, readers is null, so getAvailableReader on this object would return at once.
	 */
	synchronized private void dispose() {
		if(!hasMainReader()) return;
		mainReader = null;
		mainReaderDevice = null;
		readers.Dispose();
		readers = null;
		if(onDisposed != null) onDisposed.run();
	}

	/**
	 * If disconnect throws, dispose is skipped and instance stays set; the error is shown in a
	 * dialog instead of propagating.
	 */
	synchronized public void finalizeReader() {
		try {
			disconnect();
			dispose();
			instance = null;
		}
		catch(Exception e) {
			DialogCreator.createErrorDialog("Zebraリーダー 切断処理失敗", "Zebraリーダーの切断処理に失敗しました。\n\n" + e.getMessage()).show();
		}
	}

	private ReaderStatusUpdater readerStatusUpdater = new ReaderStatusUpdater();
	private class ReaderStatusUpdater {
		private static final int READER_STATUS_UPDATE_PERIOD_MILLIS = 1000 * 60;
		private Timer timer;
		public void start() {
			timer  = new Timer();
			// First poll runs immediately (delay 0), then every 60 000 ms.
			timer.scheduleAtFixedRate(new TaskReaderStatusUpdate(), 0, READER_STATUS_UPDATE_PERIOD_MILLIS);
		}
		public void cancel() {
			if(timer != null) timer.cancel();
		}

		private class TaskReaderStatusUpdate extends TimerTask {
			@Override
			public void run() {
				// Exceptions are swallowed because an uncaught one would end the Timer thread and
				// stop later polls.
				try { updateReaderStatus(); } catch(Exception ignored) { }
			}
		}
	}
	/**
	 * Called by the timer; returns quietly while not connected.
	 */
	public void updateReaderStatus() throws InvalidUsageException, OperationFailureException {
		if(!(isConnected())) return;
		mainReader.Config.getDeviceStatus(true, true, false);
	}

	synchronized public void performInventory() throws InvalidUsageException, OperationFailureException {
		if (isConnected()) mainReader.Actions.Inventory.perform();
	}

	synchronized public void stopInventory() throws InvalidUsageException, OperationFailureException {
		if (isConnected()) mainReader.Actions.Inventory.stop();
	}

	/**
	 * Takes the tag ID to search for; distance results arrive as tag reads carrying location info
	 * in eventReadNotify.
	 */
	synchronized public void performLocationing(String tag) throws InvalidUsageException, OperationFailureException {
		if (isConnected()) mainReader.Actions.TagLocationing.Perform(tag, null, null);
	}

	synchronized public void stopLocationing() throws InvalidUsageException, OperationFailureException {
		if (isConnected()) mainReader.Actions.TagLocationing.Stop();
	}

	/**
	 * Clamps to the allowed range before writing antenna 1: 300 becomes 285, 0 becomes 5, 100
	 * stays 100.
	 */
	public void setPower(int power) throws InvalidUsageException, OperationFailureException {
		int adjustedPower = Math.min(Math.max(power, POWER_MIN), POWER_MAX);
		Antennas.AntennaRfConfig config = mainReader.Config.Antennas.getAntennaRfConfig(1);
		config.setTransmitPowerIndex(adjustedPower);
		mainReader.Config.Antennas.setAntennaRfConfig(1, config);
	}

	/**
	 * Returns -1 until the first battery event arrives.
	 */
	public int getBatteryLevel() {
		return batteryData != null ? batteryData.getLevel() : -1;
	}

	/**
	 * Returns false until the first battery event arrives.
	 */
	public boolean isBatteryCharging() {
		return batteryData != null && batteryData.getCharging();
	}

	/**
	 * Receives the level and charging flag from each battery event.
	 */
	public interface OnChangedBatteryStatus {
		void onChanged(int newBatteryLevel, boolean newIsCharging);
	}

	/**
	 * Called through ScanEventProcessor for each inventory tag read.
	 */
	public interface OnReadListener {
		void onRead(String tagID, short rssi);
	}

	/**
	 * Called through ScanEventProcessor for each locationing result.
	 */
	public interface OnLocateListener {
		void onLocate(int relativeDistance);
	}

}
