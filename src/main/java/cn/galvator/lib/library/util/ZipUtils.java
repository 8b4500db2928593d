/*
 * Extracts a zip archive into a folder. It returns false at the first I/O failure, and true once
 * every entry has been handled. isInsideFolder checks each entry name first, and entries that
 * resolve outside the folder are skipped. Directory entries become single directories; file
 * entries get their parent directories from resolveEntryFile, and their bytes are then copied in
 * 1024-byte chunks.
 */
package cn.galvator.lib.library.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
    public static boolean unzip(String zipFileName, String folderPath) {
    	ZipFile zipFile;
    	byte[] buf = null;
    	
		try {
		  zipFile = new ZipFile(zipFileName);
		} catch (IOException e1) {
		  e1.printStackTrace();
		  return false;
		}
    	Enumeration<? extends ZipEntry> zippedFiles = zipFile.entries();
        buf = new byte[1024];
        while (zippedFiles.hasMoreElements()) {
           ZipEntry entry = zippedFiles.nextElement();
           String currentEntry = entry.getName();
           // The entry is skipped silently, and the result stays true if nothing else fails.
           if (!isInsideFolder(folderPath, currentEntry)) {
               continue;
           }
           File destFile = null;
           if (entry.isDirectory()) {
            // The path is built by string concatenation, so folderPath needs a trailing separator
            // for the directory to land inside it. mkdir creates only the last level.
            String currentDir = folderPath + currentEntry;
            currentDir.trim();
            destFile = new File(currentDir);
            destFile.mkdir();
            continue;
           } else {
        	   destFile = resolveEntryFile(folderPath, currentEntry);
               
           }
           
           OutputStream os = null;
           
           try {
				os = new BufferedOutputStream(new FileOutputStream(destFile));
		   } catch (FileNotFoundException e1) {
				e1.printStackTrace();
				return false;
		   }
           
           InputStream is = null;
           
           try {
				is = new BufferedInputStream(zipFile.getInputStream(entry));
		   } catch (IOException e1) {
				e1.printStackTrace();
				return false;
		   }
           
           int readLen = 0;
          
           try {
				while ((readLen = is.read(buf, 0, 1024)) != -1) {
				        os.write(buf, 0, readLen);
				}
		    }catch (IOException e) {
		     e.printStackTrace();
		     return false;
		   }
           
           try {
				// Closing each entry's streams before the next entry flushes the buffered output
				// to its file.
				is.close();
				os.close();
		   } catch (IOException e) {
				e.printStackTrace();
				return false;
		   }
        }
        
        try {
			zipFile.close();
	    } catch (IOException e) {
	      e.printStackTrace();
	      return false;
	    }
       
       return true;
    }
    
    /**
     * Compares canonical paths, so '..' segments and symbolic links are resolved first. With base
     * /data/out, entry sub/f resolves to /data/out/sub/f and passes, while ../other/f resolves to
     * /data/other/f and fails. Appending the separator to the prefix keeps /data/outx from
     * matching /data/out. A path that can't be resolved counts as outside.
     */
    private static boolean isInsideFolder(String folderPath, String entryName) {
        try {
            // The parent of folderPath/x is folderPath in normalized form; when there is no
            // parent, the current directory is used.
            File base = new File(folderPath, "x").getParentFile();
            if (base == null) {
                base = new File(".");
            }
            String basePath = base.getCanonicalPath();
            String targetPath = new File(base, entryName).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.equals(basePath) || targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Splits the name on '/', the zip name separator, and creates the intermediate directories.
     * Entry a/b/c.txt under out creates out/a/b and returns out/a/b/c.txt; a bare c.txt returns
     * out/c.txt without creating anything.
     */
    public static File resolveEntryFile(String folderPath, String chEntry) {
    	String[] entryDirs = chEntry.split("/");
    	File f = new File(folderPath);
        
        if (entryDirs.length > 1) {
			String dirName;
			for (int i = 0; i < entryDirs.length - 1; i++) {
				dirName = entryDirs[i];
				f = new File(f, dirName);
			}
		
			if (!f.exists()) {
				f.mkdirs();
			}
			
			String fileName = entryDirs[entryDirs.length - 1];
			f = new File(f, fileName);
		} else {
			f = new File(f, chEntry);
		}
		
		return f;
    }

}
