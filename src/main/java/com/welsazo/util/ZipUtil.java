/*
 * Extracts the entries of a zip archive into a target directory, optionally flattening entry paths
 * to bare file names. Each entry's resolved path is checked against the canonical target path
 * before any write, and an existing file is skipped unless replacement is requested. Entry data is
 * copied in fixed-size chunks, and an archive with no entries raises an error after the loop.
 */
package com.welsazo.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

	/**
	 * Size of both the read buffer and the BufferedOutputStream.
	 */
	private static final int BUFFER = 2048;
	
	
	//extracts the files of the zip file, optionally keeping the directory structure; replaceFile has to be false
	//if you don't want to replace the existing files in the target location 
	public static void UnZipFile(String zipfile, String targetDirectory, boolean createDirStructure, boolean replaceFile) throws Exception {
		BufferedOutputStream dest = null;
		FileInputStream fis = new FileInputStream(zipfile);
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));		
		ZipEntry entry;
		int count;
		int cntUnziped = 0;
		
		try{
		  // A trailing separator is added so that a sibling such as "target2" does not pass the
		  // prefix test for "target".
		  String basePath = new File(targetDirectory + "/").getCanonicalPath();
		  if (!basePath.endsWith(File.separator))
			  basePath = basePath + File.separator;
		  while((entry = zis.getNextEntry()) != null) {
			 // Directory entries are counted too, so only an archive with no entries at all
			 // triggers the empty-archive error.
			 cntUnziped++;
			 if(!entry.isDirectory()){
				 byte data[] = new byte[BUFFER];
				 String filenametmp = entry.getName();
				 // Keeps the text after the last '/', so "a/b/c.txt" becomes "c.txt".
				 if (! createDirStructure)
					 filenametmp = filenametmp.substring( filenametmp.lastIndexOf("/") + 1 , filenametmp.length());
				 String filename = targetDirectory + "/" + filenametmp;
				 // An entry such as "../x" resolves outside basePath and aborts the whole
				 // extraction.
				 if (!new File(filename).getCanonicalPath().startsWith(basePath)){
					 throw new Exception("Error. Entrada zip fuera del directorio destino: " + entry.getName());
				 }
				 if (filename.lastIndexOf("/") != -1){
					 String directoryName = filename.substring(0,filename.lastIndexOf("/"));
					 File f = new File(directoryName);
					 if (!f.exists()){
						 f.mkdirs();
					 }
				 }
				 
				 // With replaceFile false, an existing file is left as is and the entry's data is
				 // never read; getNextEntry moves past it.
				 if (ToolBox.fileExist(filename) && !replaceFile){
				 }else{
					 FileOutputStream fos = new FileOutputStream(filename);
					 dest = new BufferedOutputStream(fos, BUFFER);
					 try{
						 // read returns -1 at the end of the current entry, not of the archive.
						 while ((count = zis.read(data, 0, BUFFER)) != -1) {
							dest.write(data, 0, count);
						 }
						 dest.flush();
					 }finally{
						 dest.close();
					 }
				 }
			 }			 
		  }
		  
		  if (cntUnziped == 0 ){
			  throw new Exception("Error. Archivo zip vacío!!!");
		  }
		  
		}finally{
			fis.close();
			zis.close();		
		}
	}		
	
}
