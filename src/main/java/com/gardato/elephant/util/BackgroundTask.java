/*
 * Runs doInBackground on a new thread and hands progress and the result back through a Handler
 * bound to the thread that created the task; TaskRunner, ProgressPoster and TaskCompleter carry
 * those steps.
 */
package com.gardato.elephant.util;

import android.os.Handler;

/** Runs doInBackground on a worker thread and delivers results on the handler's thread. */
public abstract class BackgroundTask {

	Handler handler = new Handler();
	protected abstract Object doInBackground(Object... input); 
	Object[] params;
	Object result=null;
	boolean running=false;
	public String name=null;
	public String errorMessage=null;
	private Runnable worker=new TaskRunner(this);
	protected void onPreResult(){}
	protected void onProgressUpdate(Object progressObject){}
	protected void onPostProgress(){}
	
	public void publishProgress(Object progressObject){
		handler.post(new ProgressPoster(this, progressObject));
	}
	
	public void execute(Object...objects) { 
		// Calls made while running are dropped; TaskCompleter clears the flag.
		if(!running){
			params = objects;
			running=true;
			new Thread(worker).start(); 
		}
	} 
}
