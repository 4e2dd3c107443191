/*
 * Works out a download's file name from the response headers and the URL, and checks and parses
 * http links and content types. getFileName picks the URL or the headers first according to the
 * charset and falls back to the other. Names pass through baseName, which drops directory parts.
 */
package com.gardato.elephant.util;

import android.content.Context;
import android.text.ClipboardManager;
import android.webkit.WebView;

import com.gardato.elephant.App;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtil {
	
    /**
     * Computed once at class load by building a WebView from App.context, so App.context must be
     * set before UrlUtil is first used.
     */
    public final static String USER_AGENT = getUserAgent();
    
    public static String getUserAgent(){
    	String userAgent = "";
    	
    	WebView wv = new WebView(App.context);
    	userAgent = wv.getSettings().getUserAgentString();

        return userAgent;
    }
	
	public static String getClipboardUrl(Context context) {
		final ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		CharSequence cs = clipboardManager.getText();
		final String content = cs == null ? "" : cs.toString(); 
		if (content.toUpperCase().startsWith("HTTP://"))
			return content;
		else
			return null;
	}
	
	/**
	 * Takes the quote-free text after filename=. Without filename=, the name comes from the url.
	 * No name in either gives "", or null when the url has no separator.
	 */
	public static String resolveFileName(String disposition,String url){
		String fileName="";
		// For attachment; filename="a.txt" the tail is "\"a.txt\"", the quotes are removed, and
		// baseName gives a.txt.
		if(disposition!=null&&disposition.contains("filename="))
			fileName=baseName(disposition.substring(disposition.indexOf("filename=")+"filename=".length()).replace("\"",""));
		else if(url!=null)
			fileName=UrlUtil.getFileNameFromUrl(url);	
		return fileName;
	}
	
	public static String getFileName(HttpURLConnection conn) {
		String filename="";
		String disposition=conn.getHeaderField("Content-Disposition");
		String location=conn.getHeaderField("Content-Location");
		String url=conn.getURL().toString();
		
		
		try {
			url = URLDecoder.decode(url,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		String charset =getCharset(conn.getContentType());
		// Without a UTF-8 charset the URL name wins unless it lacks a dotted extension; with UTF-8
		// the headers come first.
		if(charset==null||!charset.toUpperCase().equals("UTF-8")){
			filename=UrlUtil.getFileNameFromUrl(url);
			// ".+\\.\\w+" needs text, a dot and word characters at the end, so "report.pdf" passes
			// and "download" does not.
			if(!filename.matches(".+\\.\\w+"))
				filename=resolveFileName(disposition,location);
		}
		else{
			filename=resolveFileName(disposition,location);
		}
		
		// A second pass retries the URL and then the headers when the chosen branch found nothing.
		if(filename==null||filename.equals("")){
			filename=UrlUtil.getFileNameFromUrl(url);	
			if(!filename.matches(".+\\.\\w+")){
				filename=resolveFileName(disposition,location);
			}
		}	
		if(filename==null) filename="";
		return filename;
	}
	
	
	public static boolean isValidUrl(String url) {
		String temp;
		if (url == null) temp = "";
		else temp = url;
		if (temp.toUpperCase().startsWith("HTTP://")) {
			Pattern pattern = Pattern.compile(".+\\..{2,}");
			Matcher matcher = pattern.matcher(temp);
			return matcher.matches();
		}
		else{
			return false;
		}
	}
	
	public static String getCharset(String contentType){
		String charset="";
		if(contentType==null||contentType.equals(""))
			return null;
		
		// The greedy ".*" takes the text after the last "charset=", so "text/html; charset=UTF-8"
		// gives "UTF-8".
		Pattern p = Pattern.compile(".*charset=(.*)"); 
		Matcher m = p.matcher(contentType); 
		if(m.find()) { 
			charset = m.group(1); 
		} 
		return charset;
	}
	
	public static String getFileNameFromUrl(String url){
		String resultFileName=null;
		
		if(url!=null){
			int backslash = url.lastIndexOf("\\");
			int slash=url.lastIndexOf("/");
			int separator=Math.max(backslash, slash);
			if(separator != -1) {resultFileName=url.substring(separator + 1);}
			if(resultFileName!=null){

				// strip a trailing query string
				String filterRegexString="(.+\\.\\w+)(\\?.*)";
				Pattern pattern =null;
				Matcher matcher=null;
				pattern= Pattern.compile(filterRegexString);
				matcher=pattern.matcher(resultFileName);
				if(matcher.find()) 
					resultFileName=matcher.group(1);	
				
				// take the file name from a "key=name.ext" parameter
				String filterRegexString2="(.*=)(.+\\.\\w+)";
				pattern= Pattern.compile(filterRegexString2);
				matcher=pattern.matcher(resultFileName);
				// In "get?file=b.zip" there is no dot before "?", so the first pattern misses and
				// this one gives "b.zip".
				if(matcher.find()) 
					resultFileName=matcher.group(2);	
			}
		}	
		return baseName(resultFileName);
	}
	
	private static String baseName(String name){
		if(name==null) return null;
		int separator=Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		String base=name.substring(separator + 1);
		// "." and ".." become "", so the name never points at the current or parent directory.
		if(base.equals(".")||base.equals("..")) return "";
		return base;
	}
	
}
