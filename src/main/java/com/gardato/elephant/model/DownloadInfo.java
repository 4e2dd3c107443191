/*
 * Serializable holder of one download's parameters: title, save directory, file name, source URL
 * and referer.
 */
package com.gardato.elephant.model;

import java.io.File;
import java.io.Serializable;
import java.net.URL;

public class DownloadInfo implements Serializable {
	
	/***
	 * 标题
	 */
	public String title;
	/***
	 *  保存目录
	 */
	public File saveDir;
	
	/***
	 *  名称
	 */
	public String name;

	public URL url;

	public String referer;
}
