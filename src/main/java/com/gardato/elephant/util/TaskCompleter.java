/*
 * Finishes a task on the handler thread by calling onPreResult, then onProgressUpdate with the
 * result, then allowing execute again.
 */
package com.gardato.elephant.util;

class TaskCompleter implements Runnable 
{ 
    final TaskRunner runner; 
 
    TaskCompleter(TaskRunner runner) { 
        this.runner = runner; 
    } 
    @Override
    public void run() 
    { 
    	runner.task.onPreResult();
    	runner.task.onProgressUpdate(runner.task.result);
    	runner.task.running=false;
    } 
}
