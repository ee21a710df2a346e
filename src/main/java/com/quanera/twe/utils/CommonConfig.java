/*
 * Builds the app's file and directory paths from two roots. mRootPath is the external storage
 * directory plus "aitwe", and initRootPath(true) can move it to a second storage volume.
 * mRootPath2 is the app's private files directory, read once when the class loads. Most getters
 * join root, separator, subfolder and trailing separator, sometimes adding a fixed file name. Some
 * create the directory on demand and others only build the string. mRootPath is mutable shared
 * state, so a path built before a root switch keeps the old root. The class also holds shared key
 * strings and a UUID helper.
 */
package com.quanera.twe.utils;

import android.os.Environment;
import android.util.Log;

import com.quanera.twe.BaseApplication;

import java.io.File;
import java.util.UUID;

import common.util.log.LogUtil;

/**
 * Loading this class calls BaseApplication.getInstance2().getFilesDir(), so it must not be touched
 * before that instance is available; a null there would make class initialization throw.
 */
public class CommonConfig {

	/**
	 * Names the folder under external storage, or under the second volume, that holds every
	 * mRootPath-based path, and it also appears inside getExportMp3Path.
	 */
	public final static String DIR_ROOT = "aitwe";

	// ---------------------- cache ---------------------
	// 文件目录名称
	public final static String DIR_CACHE = "cache";

	public static final String recordName = "培音";
	public static final String toolName = "AI推文鹅";

	/**
	 * 根路径
	 */
	private static String mRootPath;

	/**
	 * APK下载目录
	 */
	private static final String DIR_APK_DOWNLOD = "download";

	public final static String DIR_CACHE_TEMP = "cache_temp";

	/**
	 * These four names match the literals used in the getCacheTemp*Path methods, but those methods
	 * do not reference the constants, so changing a constant here does not move those directories.
	 */
	public static final String VIDEO = "video";
	public static final String TTS = "tts";
	public static final String IMAGE = "image";
	public static final String BACKGROUND_VIDEO = "background_video";

	/**
	 * None of the following keys is read by this class's methods; getMaterialPath spells
	 * "material_path" as its own literal.
	 */
	public static final String KEY = "KEY";
	public static final String MATERIAL_PATH = "material_path";
	public static final String TEXT = "TEXT";
	public static final String TITLE = "TITLE";
	public static final String TOOLS_LEFT_PAGE_DATA_KEY = "TOOLS_LEFT_PAGE_DATA_KEY";
	public static final String TOOLS_LEFT_PAGE_DATA_VERSION = "TOOLS_LEFT_PAGE_DATA_VERSION3";
	public static final String TOOLS_RIGHT_PAGE_DATA_KEY = "TOOLS_RIGHT_PAGE_DATA_KEY";
	public static final String TOOLS_RIGHT_PAGE_DATA_VERSION = "TOOLS_RIGHT_PAGE_DATA_VERSION3";

	/**
	 * The platform separator is '/' on Android, so paths mixing it with literal "/" (getDelayPath,
	 * getExportMp3Path) still stay consistent.
	 */
	public final static char DIR_SP = File.separatorChar;

	/**
	 * These subfolder names are public and not final, so any code can reassign them, and each
	 * getter reads the current value at call time.
	 */
	public static String DIR_SMAPLE = "samples";
	public static String DIR_IMG = "img";
	public static String DIR_VOICEDATA = "voicedata";
	public static String DIR_FILES_RECORD = "record";
	public static String DIR_AUDIO_MIX = "audio_mix";
	public static String DIR_CONF = "conf";
	public static String DIR_LOG = "log";
	public static String DIR_MUSIC = "music";
	public static String DIR_TMP = "tmp";
	public static String DIR_TMP3 = "tmp3";
	public static String DIR_WORKS = "works";
	public static String DIR_SIGN = "sign";

	/**
	 * SD根目录
	 */
	private static final String SDCARD_ROOT_PATH = SDCardHelper
			.getExternalStorageDirectory() + DIR_SP + DIR_ROOT;

	/**
	 * 私有目录，使用内部存储
	 */
	private static final String mRootPath2 = BaseApplication.getInstance2()
			.getFilesDir().getAbsolutePath();

	static {
		// Static initializers run in textual order, so SDCARD_ROOT_PATH and mRootPath2 are already
		// set here and the external root becomes the default until initRootPath(true) replaces it.
		mRootPath = SDCARD_ROOT_PATH;
	}

	/**
	 * 初始化根目录
	 */
	public static void initRootPath() {
		// Creates the whole current root chain with mkdirs, only logs if creation fails and never
		// throws, so callers cannot tell whether the directory exists afterwards.
		File rootPath = new File(mRootPath);
		if (!rootPath.exists()) {
			if (!rootPath.mkdirs()) {
				Log.d("CommonConfig", "initRootPath fail！");
			}
		}
	}

	/**
	 * 根据是否需要使用第二块存储空间进行初始化设置
	 * 
	 * @param useSecondStorage
	 */
	public static void initRootPath(boolean useSecondStorage) {
		// The current root is created before any switch, so with useSecondStorage true both the
		// external-storage root and the second-volume root may end up existing.
		File rootPath = new File(mRootPath);
		if (!rootPath.exists()) {
			rootPath.mkdirs();
		}
		/*
		 * 检测第二块存储空间
		 */
		try {
			// Detection runs before getSecondStorageDirectory is read below, and its exceptions
			// are logged and swallowed so the root setup still continues.
			SDCardHelper.detectSecondStorage(BaseApplication.getInstance2());
		} catch (Exception e) {
			Log.d("", "iflytts_detectSecondStorage Exception ***");
		}

		if (useSecondStorage) {
			String pathParent = SDCardHelper.getSecondStorageDirectory();
			// Rebuilds the shared root from whatever the detection left as the second-storage
			// directory; for a returned directory D the root becomes D/aitwe, and every later
			// mRootPath getter follows it.
			mRootPath = pathParent + DIR_SP + DIR_ROOT;
			rootPath = new File(mRootPath);
			if (!rootPath.exists()) {
				rootPath.mkdirs();
			}
		}
	}

	public static String getRootPath() {
		return mRootPath;
	}

	/**
	 * 获取样例目录
	 * 
	 * @return 样例目录
	 */
	public static String getSamplesPath() {
		// Only builds the string; with root R the result is R/samples/ and nothing is created.
		return mRootPath + DIR_SP + DIR_SMAPLE + DIR_SP;
	}

	public static String getApkDownloadFloderPath() {
		return mRootPath + DIR_SP + DIR_APK_DOWNLOD + DIR_SP;
	}

	/**
	 * 获取图片目录
	 * 
	 * @return 图片目录
	 */
	public static String getImagePath() {
		// Lives under private storage, unlike getQRPath's img folder under mRootPath, and does not
		// create the directory, whereas the chatTweet and role getters do.
		return mRootPath2 + DIR_SP + DIR_IMG + DIR_SP;
	}

	/**
	 * 获取配置目录，不存在则创建
	 * 
	 * @return 配置目录
	 */
	public static String getConfPath() {
		// Checks with FileUtil and creates it if missing, so callers can write configuration files
		// straight into the returned folder.
		String path = mRootPath + DIR_SP + DIR_CONF + DIR_SP;
		if (!FileUtil.isExist(path)) {
			FileUtil.createDir(path);
		}
		return path;
	}

	public static String getConfPath2() {
		String path = mRootPath2 + DIR_SP + DIR_CONF + DIR_SP;
		LogUtil.check(!FileUtil.isExist(path));
		if (!FileUtil.isExist(path)) {
			FileUtil.createDir(path);
		}
		return path;
	}

	public static String getLogPath() {
		return mRootPath2 + DIR_SP + DIR_LOG + DIR_SP;
	}

	/**
	 * getTmpPath and getTmpPath2 produce the same private tmp folder; getTmpPath3 uses the
	 * separate tmp3 folder.
	 */
	public static String getTmpPath() {
		String path = mRootPath2 + DIR_SP + DIR_TMP + DIR_SP;
		if (!FileUtil.isExist(path)) {
			FileUtil.createDir(path);
		}
		return path;
	}

	public static String getTmpPath2() {
		String path = mRootPath2 + DIR_SP + DIR_TMP + DIR_SP;
		 if(!FileUtil.isExist(path)){
			 FileUtil.createDir(path);
		 }
		return path;
	}

	public static String getTmpPath3() {
		String path = mRootPath2 + DIR_SP + DIR_TMP3 + DIR_SP;
		if (!FileUtil.isExist(path)) {
			FileUtil.createDir(path);
		}
		return path;
	}

	public static String getTmpPathAIDraw() {
		// Uses the external root rather than private storage and returns one fixed file name, so
		// each AI drawing overwrites the previous aiDraw.png.
		String path = mRootPath + DIR_SP + DIR_TMP + DIR_SP;
		if (!FileUtil.isExist(path)) {
			FileUtil.createDir(path);
		}
		return path + "aiDraw.png";
	}

	public static String getMusicPath() {
		String path = mRootPath + DIR_SP + DIR_MUSIC + DIR_SP;
		if (!FileUtil.isExist(path)) {
			FileUtil.createDir(path);
		}
		return path;
	}

	public static String getMixFile() {
		// Does not create the music folder; calling getMusicPath first makes sure the parent
		// exists before writing this file or tmp.mp3.
		return mRootPath + DIR_SP + DIR_MUSIC + DIR_SP + ".mix.mp3";
	}

	public static String getMp3TmpPath() {
		return mRootPath + DIR_SP + DIR_MUSIC + DIR_SP + "tmp.mp3";
	}

	public static String getQRPath() {
		return mRootPath + DIR_SP + DIR_IMG + DIR_SP + "qrcode.jpg";
	}

	public static String getCropPath() {
		return mRootPath2 + DIR_SP + DIR_IMG + DIR_SP + "crop.jpg";
	}

	public static String getChatTweetImageBgPath() {
		// The next four getters share this private img folder, create it on demand and return
		// fixed file names, so a new image replaces the old one with the same name.
		String path = mRootPath2 + DIR_SP + DIR_IMG + DIR_SP;
		if (!FileUtil.isExist(path)) {
			FileUtil.createDir(path);
		}
		path = path + "chatTweetBg.png";
		return path;
	}

	public static String getChatTweetImagePath() {
		String path = mRootPath2 + DIR_SP + DIR_IMG + DIR_SP;
		if (!FileUtil.isExist(path)) {
			FileUtil.createDir(path);
		}
		path = path + "chatTweet.png";
		return path;
	}

	public static String getRoleLeftImagePath() {
		String path = mRootPath2 + DIR_SP + DIR_IMG + DIR_SP;
		if (!FileUtil.isExist(path)) {
			FileUtil.createDir(path);
		}
		path = path + "RoleLeft.png";
		return path;
	}

	public static String getRoleRightImagePath() {
		String path = mRootPath2 + DIR_SP + DIR_IMG + DIR_SP;
		if (!FileUtil.isExist(path)) {
			FileUtil.createDir(path);
		}
		path = path + "RoleRight.png";
		return path;
	}

	public static String getMakeMoneyPath() {
		String path = mRootPath2 + DIR_SP + DIR_IMG + DIR_SP;
		if (!FileUtil.isExist(path)) {
			FileUtil.createDir(path);
		}
		path = path + "MakeMoney.png";
		return path;
	}

	public static String getDelayPath() {
		// Ends with a subfolder path and a slash but creates nothing.
		return mRootPath + DIR_SP + DIR_SIGN + DIR_SP + ".delay2/";
	}

	/**
	 * 本地样例路径
	 */
	public static String getSampleFilePath() {
		// The conf-file getters from here on return file paths under the external root's conf
		// folder, except the two anchors getters, which use private storage; none of them creates
		// the folder, so getConfPath may be needed first.
		return mRootPath + DIR_SP + DIR_CONF + DIR_SP + "home_sample.xml";
	}

	public static String getChargeFilePath() {
		return mRootPath + DIR_SP + DIR_CONF + DIR_SP + ".charge.data";
	}

	public static String getConsumeCacheFilePath() {
		return mRootPath + DIR_SP + DIR_CONF + DIR_SP + ".consume_cache.data";
	}

	public static String getSignPath() {
		return mRootPath + DIR_SP + DIR_SIGN + DIR_SP;
	}

	/**
	 * coupon.data 优惠券信息
	 */
	public static String getCouponFilePath() {
		// Built on getSignPath, so it changes together with the sign folder and the root.
		return getSignPath() + ".coupon.data";
	}


	public static String getCharFilePath() {
		return mRootPath + DIR_SP + DIR_CONF + DIR_SP + ".char.data";
	}

	public static String getCateFilePath() {
		return mRootPath + DIR_SP + DIR_CONF + DIR_SP + ".cate.data";
	}

	/**
	 * 文本样例文件路径
	 */
	public static String getTextSamplesFilePath() {
		return mRootPath + DIR_SP + DIR_CONF + DIR_SP + "text_samples.data";
	}

	/**
	 * 录音样例文件路径
	 */
	public static String getRecordSamplesFilePath() {
		return mRootPath + DIR_SP + DIR_CONF + DIR_SP + "record_samples.data";
	}

	/**
	 * 录音样例类型文件路径
	 */
	public static String getRecordSamplesTypesFilePath() {
		return mRootPath + DIR_SP + DIR_CONF + DIR_SP + "record_samples_type.data";
	}

	/**
	 * 文本样例类型文件路径
	 */
	public static String getTextSamplesTypesFilePath() {
		return mRootPath + DIR_SP + DIR_CONF + DIR_SP + "text_samples_type.data";
	}

	public static String getRealSamplesPath() {
		return mRootPath + DIR_SP + DIR_CONF + DIR_SP + "real_anchor_samples.data";
	}

	public static String getRealAnchorsPath() {
		return mRootPath + DIR_SP + DIR_CONF + DIR_SP + "real_anchors.data";
	}

	public static String getRealAnchorsTypesPath() {
		return mRootPath + DIR_SP + DIR_CONF + DIR_SP + "real_type.data";
	}

	public static String getAnchorsFilePath() {
		return mRootPath2 + DIR_SP + DIR_CONF + DIR_SP + "anchors.data";
	}

	public static String getAnchorsTypesFilePath() {
		return mRootPath2 + DIR_SP + DIR_CONF + DIR_SP + "type.data";
	}

	public static String getBannerPath() {
		return mRootPath + DIR_SP + DIR_CONF + DIR_SP + "banner.data";
	}

	/**
	 * 获取缓存路径，不存在则创建
	 */
	public static String getCachePath() {
		// Creates the folder with File.mkdirs and ignores the result, so a failed creation still
		// returns the path.
		String path = mRootPath2 + DIR_SP + DIR_CACHE + DIR_SP;
		File cachePath = new File(path);
		if (!cachePath.exists()) {
			cachePath.mkdirs();
		}
		return path;
	}

	/**
	 * 获取Audio_mix 路径
	 */
	public static String getFilesAudioMixPath() {
		String path = mRootPath2 + DIR_SP + DIR_AUDIO_MIX + DIR_SP;
		File filesPath = new File(path);
		if (!filesPath.exists()) {
			filesPath.mkdirs();
		}
		return path;
	}

	/**
	 * 获取录音文件路径
	 */
	public static String getFilesRecordPath() {
		String path = mRootPath2 + DIR_SP + DIR_FILES_RECORD + DIR_SP;
		File filesPath = new File(path);
		if (!filesPath.exists()) {
			filesPath.mkdirs();
		}
		return path;
	}

	public static String getVoiceDataPath() {
		return mRootPath + DIR_SP + DIR_VOICEDATA + DIR_SP;
	}

	/**
	 * 获取素材缓存路径
	 */
	public static String getMaterialPath() {
		// Creates the private material folder on demand, the same way getCachePath creates the
		// cache folder.
		String path = mRootPath2 + DIR_SP + "material_path" + DIR_SP;
		File cacheTempPath = new File(path);
		if (!cacheTempPath.exists()) {
			cacheTempPath.mkdirs();
		}
		return path;
	}

	/**
	 * 获取TTS临时文件路径
	 */
	public static String getCacheTempTtsPath() {
		// Each temp getter creates its own folder under cache_temp, so deleting cache_temp clears
		// tts, image and video temp files together.
		String path = mRootPath2 + DIR_SP + DIR_CACHE_TEMP + DIR_SP + "tts"
				+ DIR_SP;
		File cacheTempPath = new File(path);
		if (!cacheTempPath.exists()) {
			cacheTempPath.mkdirs();
		}
		return path;
	}

	/**
	 * 获取图片临时文件路径
	 */
	public static String getCacheTempImagePath() {
		String path = mRootPath2 + DIR_SP + DIR_CACHE_TEMP + DIR_SP + "image"
				+ DIR_SP;
		File cacheTempPath = new File(path);
		if (!cacheTempPath.exists()) {
			cacheTempPath.mkdirs();
		}
		return path;
	}

	/**
	 * 获取视频临时文件路径
	 */
	public static String getCacheTempVideoPath() {
		String path = mRootPath2 + DIR_SP + DIR_CACHE_TEMP + DIR_SP + "video"
				+ DIR_SP;
		File cacheTempPath = new File(path);
		if (!cacheTempPath.exists()) {
			cacheTempPath.mkdirs();
		}
		return path;
	}

	/**
	 * 获取背景视频临时文件路径
	 */
	public static String getCacheTempImageBackgroundVideoPath() {
		// Nested inside the image temp folder, so clearing the image temp folder also removes the
		// background video files.
		String path = mRootPath2 + DIR_SP + DIR_CACHE_TEMP + DIR_SP + "image"
				+ DIR_SP + "background_video" + DIR_SP;
		File cacheTempPath = new File(path);
		if (!cacheTempPath.exists()) {
			cacheTempPath.mkdirs();
		}
		return path;
	}

	public static String getCacheTempImageBackgroundVideoFilePath() {
		// Each call goes through the parent getter, so the folder exists before the fixed mp4 name
		// is returned, and new output overwrites the old file.
		return getCacheTempImageBackgroundVideoPath() + "VideoBackdropAdd.mp4";
	}

	public static String getCacheTempImageBackgroundVideoCutFilePath() {
		return getCacheTempImageBackgroundVideoPath() + "VideoBackdropCut.mp4";
	}

	/**
	 * 获取临时缓存路径
	 */
	public static String getCacheTempPath() {
		String path = mRootPath2 + DIR_SP + DIR_CACHE_TEMP + DIR_SP;
		File cacheTempPath = new File(path);
		if (!cacheTempPath.exists()) {
			cacheTempPath.mkdirs();
		}
		return path;
	}

	public static String getExportMp3Path() {
		// Built from Environment's external storage directory rather than mRootPath, so a
		// second-storage switch does not move it, and the folder is not created here.
		return Environment.getExternalStorageDirectory() + "/0_" + recordName
				+ "/" + DIR_ROOT + "/";
	}

	/**
	 * 作品
	 */
	public static String getWorksPath() {
		// Saves finished works in a DCIM subfolder named after toolName and creates it if FileUtil
		// reports it missing.
		String path = Environment.getExternalStorageDirectory() + "/DCIM/"
				+ toolName + DIR_SP;
		if (!FileUtil.isExist(path)) {
			new File(path).mkdirs();
		}
		return path;
	}
	
	public static String getVideoSecondCreationPath() {
		// getWorksCachePath creates nothing, but mkdirs also creates the missing works parent.
		String path = getWorksCachePath() + "videoSecondCreation" + DIR_SP;
		File cacheTempPath = new File(path);
		if (!cacheTempPath.exists()) {
			if (!cacheTempPath.mkdirs()) {
				Log.d("CommonConfig", "initRootPath fail！");
			}
		}
		return path;
	}
	
	/**
	 * 作品(Download目录)
	 */
	public static String getWorksPath2() {
		// Same scheme as getWorksPath, but uses the public Downloads folder.
		String path = Environment.getExternalStorageDirectory() + "/"
				+ Environment.DIRECTORY_DOWNLOADS + "/" + toolName + DIR_SP;
		if (!FileUtil.isExist(path)) {
			new File(path).mkdirs();
		}
		return path;
	}

	public static String getExportToolsPath() {
		return Environment.getExternalStorageDirectory() + "/" + "PeiyinTools"
				+ "/" + toolName + "/";
	}

	public static String getWorksCachePath() {
		return mRootPath2 + DIR_SP + DIR_WORKS + DIR_SP;
	}

	/**
	 * 手机设备号路径
	 */
	public static String getDevicePath() {
		// Points to a hidden file at the external storage top level, outside aitwe, so it stays
		// put when initRootPath switches the root.
		return SDCardHelper.getExternalStorageDirectory() + DIR_SP
				+ ".random_deviceid.txt";
	}

	/**
	 * 字体目录
	 */
	public static String getFontPath() {
		String path = mRootPath2 + DIR_SP + "font" + DIR_SP;
		File cachePath = new File(path);
		if (!cachePath.exists()) {
			cachePath.mkdirs();
		}
		return path;
	}

	/**
	 * 随机获取一个32位的Uuid字符串
	 */
	public static String getFormatRandomUUID() {
		// A random UUID string has 36 characters including 4 dashes; removing the dashes leaves
		// the 32 hex characters returned.
		String uuid = UUID.randomUUID().toString();

		// Removing the dashes used in the UUID
		uuid = uuid.replace("-", "");

		return uuid;
	}

}
