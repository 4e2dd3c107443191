/*
 * Carries an app's name, package and description between activities.
 */
package com.gardato.elephant.recommend;

import java.io.Serializable;

/**
 * Serializable so it can be passed as an Intent extra.
 */
public class AppInfo implements Serializable {

	public String name;
	public String packageName;
	public String description;

}
