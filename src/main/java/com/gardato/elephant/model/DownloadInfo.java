package com.gardato.elephant.model;

import java.io.File;
import java.io.Serializable;
import java.net.URL;

/**
 * Serializable, so every field type must stay serializable.
 */
public class DownloadInfo implements Serializable {
	
	/***
	 * 标题
	 */
	public String title;
	/***
	 *  对应的文件名
	 */
	public File file;
	
	/***
	 *  名称
	 */
	public String name;

	public URL url;

	public String referer;
}
