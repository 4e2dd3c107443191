/*
 * A lazily created singleton whose five string getters are native methods, implemented in the
 * "host" library.
 */
package com.gardato.elephant.net;

public class Server {
	
	private static Server instance = null;
	
	private Server(){
		
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public synchronized static Server getInstance(){
		if (instance == null) {
			instance = new Server();
		}
		
		return instance; 
	}
	
	static{
		// The library loads when the class is initialized, before any native method can run.
		System.loadLibrary("host");
	}
	
	public native String getContactURL();
	public native String getPostExceptionURL();
	public native String getFeedbackURL();
	public native String getApkURL();
	public native String getVersionURL();

}
