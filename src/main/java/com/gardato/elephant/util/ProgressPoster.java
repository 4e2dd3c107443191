/*
 * Carries one published progress value to the handler thread, calling onProgressUpdate with it and
 * then onPostProgress.
 */
package com.gardato.elephant.util;

class ProgressPoster implements Runnable 
{ 
	private final Object value;
    final BackgroundTask task; 
 
    ProgressPoster(BackgroundTask task,Object value) { 
        this.task = task; 
        this.value=value;
    } 
    @Override
    public void run() 
    { 
        task.onProgressUpdate(value); 
        task.onPostProgress();
    } 
}
