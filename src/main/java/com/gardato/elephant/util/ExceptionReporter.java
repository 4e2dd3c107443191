/*
 * Builds a text report of an uncaught throwable and posts it to the server's exception URL. It
 * then passes the throwable on to the default uncaught-exception handler when one is set.
 */
package com.gardato.elephant.util;

import android.content.Context;

import com.gardato.elephant.http.HttpUtil;
import com.gardato.elephant.net.Server;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
	
	private boolean enabled=true; 
	
    public ExceptionReporter(Context c) {
    	
    }

    /**
     * The report holds the throwable's toString, its message and one line per stack frame, each
     * ended by CRLF.
     */
    private void reportException(Throwable e) {
    	StringBuffer sb=new StringBuffer();
    	
    	String exceptionName = e.toString();
        if (exceptionName != null) {
        	sb.append(exceptionName).append("\r\n");
        }
        
        String exceptionMsg = e.getMessage();
        if (exceptionMsg != null) {
        	sb.append(exceptionMsg).append("\r\n");
        }
        
        StackTraceElement[] stackArray = e.getStackTrace();
        for (int i = 0; i < stackArray.length; i++) {
            StackTraceElement element = stackArray[i];
            sb.append(element.toString()).append("\r\n");
        }
        
        if(enabled){
        	HttpUtil.postReport(Server.getInstance().getPostExceptionURL(), sb.toString());
        }
    }
	
	@Override
	public void uncaughtException(Thread t, Throwable e) {
        reportException(e);

        // Because forwarding comes after the report, the default handler still runs once the post
        // call has returned.
        Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        if (h != null) {
        	h.uncaughtException(t, e);
        }
    }

}
