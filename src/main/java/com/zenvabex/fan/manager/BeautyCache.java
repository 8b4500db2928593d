/*
 * Stores a list of maps from integer keys to float values, both in memory and on disk. serialize
 * turns each map into a Java-serialized byte string, and the strings are saved as one list in the
 * "beauty" cache; getBeauty rebuilds the maps with deserialize on the first read while nothing is
 * held in memory.
 */
package com.zenvabex.fan.manager;

import cn.galvator.lib.cache.DiskCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeautyCache {
	
	private static List<Map<Integer,Float>> beautyList = null;

	public static void saveBeauty(List<Map<Integer, Float>> beautyList) {
		// The memory copy is replaced before the disk write, so it stays set even when the write
		// throws and the exception is swallowed.
		BeautyCache.beautyList = beautyList;

		if (BeautyCache.beautyList != null) {
			List<String> strList;
			try {
				strList = new ArrayList<String>();
				for (int i = 0; i < BeautyCache.beautyList.size(); i++) {
					strList.add(serialize(BeautyCache.beautyList.get(i)));
				}
				DiskCache.open("beauty").putObject(strList);
			} catch (Exception e) {
			}
		}
	}

	public static List<Map<Integer, Float>> getBeauty() {
		if (beautyList == null) {
			List list = DiskCache.open("beauty").getObject(ArrayList.class);
			if (list == null)
				return null;
			
			try {
				// If a string fails to decode, the exception is swallowed and beautyList keeps
				// only the maps added before that string.
				beautyList = new ArrayList<Map<Integer,Float>>();
				for (int i = 0; i < list.size(); i++) {
					@SuppressWarnings("unchecked")
					HashMap<Integer, Float> map = (HashMap<Integer, Float>) deserialize((String) list.get(i));
					beautyList.add(map);
				}
			} catch (Exception e) {
			}
		}
		return beautyList;
	}

	public static String serialize(Object obj) throws IOException {
	        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
	        objectOutputStream.writeObject(obj);
	        // ISO-8859-1 maps each byte to exactly one char and back, so deserialize can recover
	        // the exact bytes from this string.
	        String serStr = byteArrayOutputStream.toString("ISO-8859-1");
	        return serStr;
	    }
	    
	 public static Object deserialize(String str) throws IOException,
     ClassNotFoundException { 
ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
	str.getBytes("ISO-8859-1")); 
ObjectInputStream objectInputStream = new ObjectInputStream(
	byteArrayInputStream); 
Object obj = objectInputStream.readObject(); 
return obj;
}
}
