/*
 * Reads a whole text file into a String in the platform default charset, ending every line, the
 * last included, with '\n'. On an IOException it prints the trace and returns whatever was read so
 * far.
 */
package cn.galvator.lib.library.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {
	
	public static String readFile (String path) {
		StringBuilder sb = new StringBuilder();
		String line;
		
		try (FileInputStream fIn = new FileInputStream(path);
		  BufferedReader myReader = new BufferedReader(
										new InputStreamReader(fIn))) {
		
		  while ((line = myReader.readLine()) != null) {
		    sb.append(line).append('\n');
		  }
		  
		  myReader.close();
		  fIn.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
		
		return sb.toString();
	}
}
