package com.ixdario.TPVfinetune.OTAManager;

/**
 * One model's OTA download record, matching one row of ota_file_info. mDownloadPos is the number
 * of bytes already written to mPath, and mDownloadSize is the expected total. The constructor
 * takes url before the two counts, which is the same order as the columns OTAInfoHelper.getInfo
 * reads.
 */
public class DownloadInfo {
	
	// model name
	private String mModelName;
	// version
	private String mVersion;
	// download path
	private String mPath;
	// download position (size)
	private int mDownloadPos;
	// download size
	private int mDownloadSize;
	// download URL
	private String mUrl;
	
	/**
	 * @param String modelName
	 *            : model name
	 * @param String version
	 * 			  : version
	 * @param String path
	 *            : path
	 * @param String url
	 *            : download url
	 * @param int downloadPos
	 *            : download position
	 * @param int downloadSize
	 *            : download size
	 */
	public DownloadInfo(String modelName, String version, String path, String url, int downloadPos, int downloadSize) {
		super();
		mModelName = modelName;
		mVersion = version;
		mPath = path;
		mDownloadPos = downloadPos;
		mDownloadSize = downloadSize;
		mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public String getPath() {
		return mPath;
	}

	public void setPath(String path) {
		this.mPath = path;
	}

	public String getDLVersion() {
		return mVersion;
	}

	public void setDLVersion(String mVersion) {
		this.mVersion = mVersion;
	}

	public String getModelName() {
		return mModelName;
	}

	public void setModelName(String modelName) {
		this.mModelName = modelName;
	}

	public int getDownloadPos() {
		return mDownloadPos;
	}

	public void setDownloadPos(int downloadPos) {
		this.mDownloadPos = downloadPos;
	}

	public int getDownloadSize() {
		return mDownloadSize;
	}

	public void setDownloadSize(int downloadSize) {
		this.mDownloadSize = downloadSize;
	}

	@Override
	public String toString() {
		return "DownloadInfo [mDownloadPos=" + mDownloadPos + ", mPath ="
				+ mPath 
				+ ", mUrl=" + mUrl 
				+ ", mVersion =" + mVersion 
				+ ", mModelName =" + mModelName 
				+ "]";
	}
}
