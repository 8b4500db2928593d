/*
 * Decodes image files into scaled-down Bitmaps in two passes: the first reads only the image
 * bounds, and the second decodes with an integer sample size chosen from those bounds. decodeFile
 * takes its target from an ImageSize, serializes its calls on one shared lock, and refines the
 * sample size with a pixel-count check. decodeSampledFile reads through a file descriptor, uses
 * only the shorter-side ratio and always decodes as RGB_565. Both return null when the final
 * decode fails with an error they catch.
 */
package cn.galvator.lib.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;

public class BitmapDecoder {
	 /**
	  * One lock shared by all decodeFile calls, so at most one of them decodes at a time across
	  * threads.
	  */
	 private static final Object LOCK = new Object();
	 
	 public static Bitmap decodeFile(String path, ImageSize size, Bitmap.Config inPreferredConfig) {
		 synchronized (LOCK) {
	            ImageSize imageSize = size;
	            BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
	            // The first pass fills only outWidth and outHeight and allocates no pixel memory.
	            decodingOptions.inJustDecodeBounds = true;

	            decodingOptions.inPurgeable = true;
	            decodingOptions.inInputShareable = true;

	            BitmapFactory.decodeFile(path, decodingOptions);

	            // size must be non-null; its width and height are the target the sample size is
	            // computed against.
	            decodingOptions.inSampleSize = calculateSampleSize(decodingOptions, imageSize.getWidth(), imageSize.getHeight());
	            decodingOptions.inJustDecodeBounds = false;
	           
	            // A null config keeps BitmapFactory's default.
	            if (inPreferredConfig != null) {
	            	decodingOptions.inPreferredConfig = inPreferredConfig;
	            }
	            

	            try {
	                return BitmapFactory.decodeFile(path, decodingOptions);
	                
	            } catch (Throwable e) {
	                
	                return null;
	            }
	        }
	 }
	 
	 
	 /**
	  * Takes the ratio of the shorter source side to the matching requested side, rounded, then
	  * raises it until the sampled pixel count is at most twice the requested area. It stays 1 if
	  * both source sides fit the request. Example: a 4000x3000 source for 800x600 gives
	  * round(3000/600)=5, and 12,000,000/25=480,000 is under 960,000, so the result is 5. An
	  * 8000x1000 panorama gives round(1000/600)=2, but 8,000,000/4 exceeds 960,000, so it rises to
	  * 3 (888,888 pixels).
	  */
	 private static int calculateSampleSize(BitmapFactory.Options options, int width, int height) {
	        final int srcHeight = options.outHeight;
	        final int srcWidth = options.outWidth;
	        int inSampleSize = 1;
	        if (srcWidth > width || srcHeight > height) {
	            if (srcWidth > srcHeight) {
	                inSampleSize = Math.round((float) srcHeight / (float) height);
	            } else {
	                inSampleSize = Math.round((float) srcWidth / (float) width);
	            }

	            // This offers some additional logic in case the image has a strange aspect ratio.
	            // For example, a panorama may have a much larger width than height. In these cases
	            // this helps to prevent decoding an image that still has way too many pixels.
	            final float totalPixelsCount = (float) (srcWidth * srcHeight);
	            final float totalReqPixelsCount = (float) ((width * height) * 2);

	            while (totalPixelsCount / (float) (inSampleSize * inSampleSize) > totalReqPixelsCount) {	
	            	inSampleSize++;
	            }
	        }
	        return inSampleSize;
	    }
	 
	 /**
	  * Computes the sample size from the shorter side alone, with no pixel-count loop: a 3000x2000
	  * file for 500x500 gives round(2000/500)=4. Returns null if the file can't be opened or
	  * decoding fails, including on OutOfMemoryError.
	  */
	 public static Bitmap decodeSampledFile(String imgPath, int width, int height) {
	        FileInputStream fis = null;
	        try {
	            fis = new FileInputStream(imgPath);
	        	final BitmapFactory.Options options = new BitmapFactory.Options();
	            options.inJustDecodeBounds = true;
	            BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
	            float fromWidth = options.outWidth;
	            float fromHeight = options.outHeight;
	            
	            // Calculate an inSampleSize
	            int reqWidth = width;
	            int reqHeight = height;

	            int sampleSize = 1;

	            if ((fromHeight > reqHeight) || (fromWidth > reqWidth)) {	        

	                if (fromWidth > fromHeight) {
	                	sampleSize = Math.round(fromHeight / reqHeight);
	                } else {
	                	sampleSize = Math.round(fromWidth / reqWidth);
	                }
	            }

	            /* Decode bitmap with inSampleSize set */
	            options.inJustDecodeBounds = false;
	            // RGB_565 stores two bytes per pixel and drops alpha; dithering smooths the
	            // reduced colour depth.
	            options.inPreferredConfig = Bitmap.Config.RGB_565;
	            options.inDither = true;
	            options.inSampleSize = sampleSize;

	            try{
	               return BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
	            }catch(OutOfMemoryError e){
	               
	            }

	         
	         
	        } catch (Exception e) {

	        } finally {
	            // Runs on every path, including the successful return, because finally executes
	            // after return.
	            if (fis != null) {
	                try {
	                    fis.close();
	                } catch (java.io.IOException e) {
	                }
	            }
	        }

	        return null;
	    }

}
