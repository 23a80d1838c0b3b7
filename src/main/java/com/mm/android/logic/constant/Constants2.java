/*
 * Collects the constants shared across the app: intent extra keys, storage subdirectory names,
 * alarm type strings, online status codes, numbered kind and event codes, a push type name,
 * network limits, and the processor count. The nested interfaces only group names, so each field
 * in them is implicitly public static final.
 */
package com.mm.android.logic.constant;

public class Constants2 {
	public interface ExtraKeys {
		public static final String EXTRA_WIN_CELL = "winCell";
		public static final String EXTRA_START_TIME = "startTime";
		public static final String EXTRA_FRAME_PLAY = "framePlay";
	}
	
	public interface StoragePaths {
		/**
		 * Each directory name ends in a slash, so a file name can be appended directly.
		 */
		public static final String SNAPSHOT_DIR = "snapshot/";
		public static final String VIDEO_DIR = "video/";
	}
	
	/**
	 * Alarm names are case-sensitive strings compared as given.
	 */
	public interface AlarmTypes {
		public static final String VIDEO_ABNORMAL_DETECTION = "VideoAbnormalDetection";
		public static final String VIDEO_MOTION = "VideoMotion";
		public static final String VIDEO_BLIND = "VideoBlind";
		public static final String ALARM_LOCAL = "AlarmLocal";
		public static final String CROSS_LINE_DETECTION = "CrossLineDetection";
		public static final String CROSS_REGION_DETECTION = "CrossRegionDetection";
		public static final String LEFT_DETECTION = "LeftDetection";
		public static final String TAKEN_AWAY_DETECTION = "TakenAwayDetection";
		public static final String SCENE_CHANGE = "SceneChange";
		public static final String AUDIO_ANOMALY = "AudioAnomaly";
		public static final String FACE_DETECTION = "FaceDetection";
		public static final String CALL_NO_ANSWERED = "CallNoAnswered";
		public static final String NO_ANSWER_CALL = "NoAnswerCall";
		public static final String STORAGE_NOT_EXIST = "StorageNotExist";
		public static final String STORAGE_LOW_SPACE = "StorageLowSpace";
		public static final String STORAGE_FAILURE = "StorageFailure";
        public static final String PROFILE_ALARM_TRANSMIT = "ProfileAlarmTransmit";
        public static final String HIGH_TEMPERATURE = "HighTemperature";
        public static final String LOW_TEMPERATURE = "LowTemperature";
        public static final String FIRE_WARNING = "FireWarning";
        public static final String HEAT_IMAGING_TEMPER = "HeatImagingTemper";
        public static final String VIDEO_UN_FOCUS = "VideoUnFocus";
	}

	/**
	 * These 0 and 1 values are the same numbers EntityConverter.toChannel stores as a channel's
	 * online status for offline and online.
	 */
	public static final int

	STATUS_OFFLINE = 0,

	STATUS_ONLINE = 1;

	public interface Kind{
		int FIRST = 1;
		int SECOND = 2;
		int THIRD = 3;
		int FOURTH = 4;
		int FIFTH = 5;
	}

	public interface EventCodes{
		int EVENT_1001 = 1001;
		int EVENT_1002 = 1002;
		int EVENT_1003 = 1003;
		int EVENT_1004 = 1004;
		int EVENT_1005 = 1005;
		int EVENT_1006 = 1006;
		int EVENT_1007 = 1007;
	}

	public static final String PUSH_TYPE_C2DM = "C2DM";


	/**
	 * 5 * 1000 gives 5000, and READ_TIMEOUT gives 10000.
	 */
	public static final int CONNECT_TIMEOUT = 5 * 1000;
	public static final int READ_TIMEOUT = 10 * 1000;
	/**
	 * 10 * 1024 gives 10240.
	 */
	public static final int BUFFER_SIZE = (10 * 1024);
	public static final int RETRY_COUNT = 3;



	/**
	 * Private, so it is visible only inside Constants2.
	 */
	private static final int POLL_INTERVAL_MS = 1000;
	/**
	 * Read once, when the class is initialized, from the runtime as it is at that moment.
	 */
	public static final int CPU_COUNT = Runtime.getRuntime()
			.availableProcessors();
}
