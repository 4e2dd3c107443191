/*
 * Worker-thread body that stores doInBackground's result on the task, then posts a TaskCompleter
 * to the task's handler.
 */
package com.gardato.elephant.util;

class TaskRunner implements Runnable 
{ 
    final BackgroundTask task; 
 
    TaskRunner(BackgroundTask task) { 
        this.task = task; 
    } 
    @Override
    public void run() 
    { 
        task.result = task.doInBackground(task.params); 
        task.handler.post(new TaskCompleter(this)); 
    } 
}
