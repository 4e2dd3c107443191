/*
 * Orders files by name ignoring case by comparing upper-cased names, so "b.txt" and "B.TXT"
 * compare equal.
 */
package com.gardato.elephant.util;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator<File>{
	
	public int compareNames(File file1,File file2){
		return file1.getName().toUpperCase().compareTo(file2.getName().toUpperCase());
	}

	@Override
	public int compare(File file1, File file2) {
		return compareNames(file1,file2);
	}
	
}
