/*
 * Static helpers that read app assets, read, write and delete private internal-storage files, and
 * build OpenGL ES 1.x textures from bitmaps or ETC1 data. Most methods are static synchronized, so
 * they lock the class and only one of them runs at a time. The GL calls act on whatever context is
 * current on the calling thread. The image readers return an int array whose first four slots are
 * a header: width, height and bits per pixel, with the fourth slot left at 0. ARGB pixels follow
 * row by row from index 4. Failures are printed and give null, an empty array or 0 instead of
 * throwing.
 */
package com.sydator.xmastreewallpaper;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.ETC1Util;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class UtilsCalledFromC {


    /**
     * Draws the text in white on opaque black into a fixed 512x128 ARGB_8888 bitmap, centred
     * horizontally with its tallest glyph touching the top row. It returns the header-plus-pixels
     * layout, or null if anything throws. With an empty fontName the default typeface is kept.
     */
    public synchronized static int [] getTextImage( String text, String fontName, int textSize ){ 
   	 	AssetManager am = App.appContext.getAssets();
     
        int [] data = null;
        try {
        	// The size is fixed, so text wider than 512 or taller than 128 pixels is clipped.
        	Bitmap image = Bitmap.createBitmap(512,128, Bitmap.Config.ARGB_8888);
        	image.eraseColor(Color.argb(255, 0, 0, 0));
	        int width = image.getWidth();
	        int height = image.getHeight();
	    	Canvas canvas = new Canvas(image);
        	Paint p = new Paint();
	        
    		p.setSubpixelText(true);
    		p.setAntiAlias(true);
    		p.setTextSize(textSize);
    		p.setColor(Color.argb(255, 255, 255, 255));
    		
    		if(fontName.length() > 0)
    			p.setTypeface(android.graphics.Typeface.createFromAsset(am,fontName));
     
            // rendering the text onto the canvas 
            
    		Rect bounds = new Rect();
    		// bounds.top is negative for glyphs above the baseline, so a baseline at -bounds.top
    		// puts the top of the text on row 0. Example: top -30 and bounds width 200 give a
    		// baseline at y 30 and x = 256 - 100 = 156.
    		p.getTextBounds(text, 0, text.length(), bounds);
    		
    		p.measureText(text);
            
            canvas.drawText( text, width / 2 - bounds.width() / 2,
            				0 - bounds.top , p);
           	
            // 4 header ints plus 512*128 pixels gives 65540 ints.
            data = new int[4 + (width * height )];

            data[0] = width;
            data[1] = height;
            data[2] = 32; // bits per pixel
            Bitmap.Config config = image.getConfig();
            if (config.equals(Bitmap.Config.RGB_565))
            	data[2] = 16;
            if (config.equals(Bitmap.Config.ALPHA_8))
            	data[2] = 8;


            // getPixels writes packed ARGB ints starting at offset 4 with a stride of one row, so
            // data[3] stays 0.
            image.getPixels(data, 4, width, 0, 0, width, height);
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
        return data;
     }
    
	/**
	 * Returns the asset's bytes plus one trailing 0 byte. It returns null when the asset can't be
	 * opened, when available() reports 0 or more than 128 MiB (134217728 bytes), or when a read
	 * fails. The stream is closed by try-with-resources.
	 */
	public synchronized static byte[] readFile(String filename) {
		byte[] buffer = null;
		AssetManager am = App.appContext.getAssets();
		try (InputStream is = am.open(filename)) {
	        // available() only sizes the buffer and gates the size checks. The loop below reads
	        // until read returns -1, so the full asset is copied even if available()
	        // under-reports.
	        ByteArrayOutputStream output = new ByteArrayOutputStream(is.available()+1);
	        int byteCount = is.available();
	        if (byteCount > 1024*1024*128)
					throw new IOException("asset too big:  ".concat(filename));        
	        if (byteCount>0) {
	        	  int count = 1;
	        	  byte[] chunk = new byte[4096];
	        	     while (count > 0)
	        	    {
	        	        count = is.read(chunk, 0, chunk.length);
	        	        if (count < 0)
	        	            break;
	        	        output.write(chunk, 0, count);
	        	    }
        	     // The extra 0 makes the result one byte longer than the asset: a 10-byte file
        	     // gives 11 bytes.
        	     output.write(0); // zero terminate
	        } else
	        	throw new IOException("asset zero length: ".concat(filename));
	        	
	        buffer = output.toByteArray();
	        output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		return buffer;
	}
	 
   /**
    * Decodes an asset image into the same header-plus-pixels layout as getTextImage. Returns null
    * if the asset cannot be opened or decoded.
    */
   public synchronized static int[] readImageFile(String filename) 
    {
	    int[] data = null;
	    AssetManager am = App.appContext.getAssets();
	    
	    try {
			InputStream fstr = am.open(filename);
			
			// decodeStream returns null for data it can't decode, which is turned into an
			// IOException so the method returns null.
			Bitmap image = BitmapFactory.decodeStream(fstr);
			fstr.close();
			if (image == null)
				throw new IOException("asset not an image: ".concat(filename));
		
            int width = image.getWidth();
            int height = image.getHeight();
        
            data = new int[4 + (width * height )];
        
            data[0] = width;
            data[1] = height;
            data[2] = 32; // bits per pixel
            Bitmap.Config config = image.getConfig();
            if (config.equals(Bitmap.Config.RGB_565))
            	data[2] = 16;
            if (config.equals(Bitmap.Config.ALPHA_8))
            	data[2] = 8;


            image.getPixels(data, 4, width, 0, 0, width, height);

	        // Safe to free here because data already holds its own copy of the pixels.
	        image.recycle();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		    
		    return data;
	 }

    /**
     * Monotonic nanoseconds, useful only for measuring elapsed time, not wall-clock time. It is
     * the one helper that is not synchronized.
     */
    public static long getNanoTime() {
        return System.nanoTime();
    }
   
    
    /**
     * MODE_PRIVATE replaces any existing file with this name in the app's files directory. It
     * returns 0 whether or not the write worked; errors are only printed.
     */
    public synchronized static int writeInternalStorage(String filename, byte[] data ) 
    {
		try (FileOutputStream output = App.appContext.openFileOutput(filename, Context.MODE_PRIVATE )) {
			output.write(data);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
    }
       
    /**
     * Reads the whole private file in 1024-byte chunks. A missing file gives an empty array rather
     * than null.
     */
    public synchronized static byte[] readInternalStorage(String fileName ){
    		// Serves first as the read chunk and is then replaced by the collected contents.
    		byte [] data = new byte[ 1024 ];
    		
    		try {
    			
				FileInputStream input = App.appContext.openFileInput(fileName);
					
				int size = 0;
			    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			    
			    while ((size = input.read(data, 0, 1024)) != -1) {
			    	buffer.write(data, 0, size);
			    }
			    
			    data = buffer.toByteArray();
			    
				input.close();
			} catch (FileNotFoundException e) { // file not found return nothing
				data = new byte[0];
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return data;
    }
    
    public synchronized static int deleteInternalStorage( String fileName ) {
    	// Resolves the name inside the app's private files directory. The result of delete is
    	// ignored and the method always returns 0.
    	File file = App.appContext.getFileStreamPath(fileName);
    	if(file != null)
    		file.delete();
		return 0;
    }
    
    public synchronized static int asyncGetCompressedTexture(String filename ){
    	// Passes through whatever TextureLoader.loadCompressed returns.
    	return TextureLoader.loadCompressed(filename);
    }
     
    
    /**
     * With width 0, filename is decoded from assets. Otherwise decomDat must hold width*height
     * ARGB ints and filename is unused. Returns a new GL texture name, or 0 when the asset cannot be
     * opened or decoded.
     */
    public synchronized static int loadTexture(String filename, int[] decomDat, int width, int height, boolean clampToEdge, int minFilterMode, boolean keepAlpha) 
    {
        Bitmap bitmap = null;
        
        // A width of 0 selects decoding from the assets. Any other width builds the bitmap from
        // decomDat.
        if(width == 0) {
	        AssetManager am = App.appContext.getAssets();        

	        
	    	InputStream fstr = null;
	    	try {
	    		fstr = am.open(filename);
	    		BitmapFactory.Options options = new BitmapFactory.Options();
	    		// inScaled false keeps the asset's own pixel size instead of scaling for screen
	    		// density. Without keepAlpha, RGB_565 halves memory and drops alpha.
	    		options.inScaled = false;
	    		options.inDither = true;
	    		options.inPreferredConfig = Bitmap.Config.RGB_565;
	    		if(keepAlpha)
	    			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	    		bitmap = BitmapFactory.decodeStream(fstr, null, options);
				// If decoding failed, bitmap is null, this call throws, and the catch below
				// returns 0.
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();

				// scale the image down if it exceeds the maximum texture size
				int [] maxSize = new int[1];
				IntBuffer ib = IntBuffer.wrap(maxSize);
				// This query needs a current GL context.
				GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, ib);
           
				if (w > maxSize[0] || h > maxSize[0]) 
				{
					// Scales by max size over the longer side, keeping the aspect ratio. Example:
					// 4096x2048 with a limit of 2048 gives rw 0.5 and a 2048x1024 result.
					float rw = Math.max(w, h);
					rw = maxSize[0] / rw;
					Bitmap temp = bitmap;

					bitmap = Bitmap.createScaledBitmap(bitmap, 
							(int)(w*rw), (int)(h*rw), true);
					// The larger source is freed once the scaled copy exists.
					temp.recycle();
				}			

            
	            
	        } catch (Exception e) {
	        	// keep whatever bitmap was decoded so far; with none, there is no texture
	        	e.printStackTrace();
	        	if (bitmap == null)
	        		return 0;
	        } finally {
	            try {
	                if (fstr != null)
	                    fstr.close();
	            } catch (IOException e) {
	                Log.d("loadTexture", "Unable to decode image and close file");
	            }
	        }
        }
        else
        {
        	
        	// decomDat must hold at least width*height ints.
        	bitmap = Bitmap.createBitmap(decomDat, width, height, keepAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        	
        }

        int [] textureIds = new int[1];

        // The parameter and upload calls below apply to this newly bound texture, which stays
        // bound on return.
        GLES10.glGenTextures(1, textureIds,0);
        GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureIds[0]);
        
        if (clampToEdge)
            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
        else
            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_REPEAT);

        if (clampToEdge)
            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
        else
            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_REPEAT);

              
        
        
        // Always set magnification filter.
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
        
        // Select between no mipmaps and mipmaps.
        if (minFilterMode == 0) {
            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D,
                        GLES10.GL_TEXTURE_MIN_FILTER,
                        GLES10.GL_LINEAR);
        } else if (minFilterMode == 1) {
            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D,
                        GLES10.GL_TEXTURE_MIN_FILTER,
                        GLES10.GL_LINEAR_MIPMAP_NEAREST);
        } else if (minFilterMode == 2) {
            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D,
                        GLES10.GL_TEXTURE_MIN_FILTER,
                        GLES10.GL_LINEAR_MIPMAP_LINEAR);
        }
        
        // 0: single level, 1: hardware mipmaps, 2: mipmaps from raw pixel buffers, 3: mipmaps from scaled bitmaps
        int mode =  minFilterMode == 0 ? 0 : 2;

        switch (mode) {
            case 0:
    	        // texImage2D takes the format from the bitmap itself. The bitmap is freed
    	        // afterwards because GL holds its own copy.
    	        GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0,bitmap,0);
    	        bitmap.recycle();  
	            break;
            case 1:
    	        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES11.GL_GENERATE_MIPMAP , 1);
    	        GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0,bitmap,0);
    	        bitmap.recycle();  
	            break;
	        // Each level is uploaded straight from the bitmap's bytes, halving the size until 1x1.
	        // Example: 256x64 gives levels 0 to 8, the last three being 4x1, 2x1 and 1x1.
	        case 2: {
	        	// new rgba mode copy the pixel buffer directly across
	        	int w = bitmap.getWidth();
	        	int h = bitmap.getHeight();
	        	int level = 0;
	        	for(;;) {
		        	if(keepAlpha)
		        	{
			           	// 4 bytes per pixel matches ARGB_8888 and the RGBA upload.
			           	ByteBuffer texels = ByteBuffer
			    			   .allocateDirect(4 * w * h)
			    			   .order(ByteOrder.nativeOrder());
			    		
			    		// copyPixelsToBuffer leaves the position at the end, so the rewind is
			    		// needed for GL to read from the start.
			    		bitmap.copyPixelsToBuffer(texels);
			    		
			    		texels.rewind();
			    		
		            	GLES10.glTexImage2D(GLES10.GL_TEXTURE_2D, level, GLES10.GL_RGBA, w, h, 0,
		                    GLES10.GL_RGBA, GLES10.GL_UNSIGNED_BYTE, texels);
		        	}
		        	else
		        	{
		           	// getRowBytes covers each 2-byte RGB_565 row, matching the 5_6_5 upload.
		           	ByteBuffer texels = ByteBuffer
			    			   .allocateDirect(bitmap.getRowBytes() * h)
			    			   .order(ByteOrder.nativeOrder());
			    		
			    		bitmap.copyPixelsToBuffer(texels);
			    		
			    		texels.rewind();
			    		
		            	GLES10.glTexImage2D(GLES10.GL_TEXTURE_2D, level, GLES10.GL_RGB, w, h, 0,
		                GLES10.GL_RGB, GLES10.GL_UNSIGNED_SHORT_5_6_5, texels);
		        	}
	        		if(w == 1 && h == 1) {
	        			bitmap.recycle();
	        			break;
	        		}
	        		level++;
	        		w = Math.max(1, w / 2);
	        		h = Math.max(1, h / 2);
	        		// Each level is scaled from the previous level, which is freed once the
	        		// smaller copy exists.
	        		Bitmap mipmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
	        		bitmap.recycle();
	        		bitmap = mipmap;
	        	}
	                break;
	        }
	        case 3: {
	        	// make a complete set of mipmapped images 
	        	int mw,mh;
	        	Bitmap mipmap;
	        	Bitmap original = bitmap.copy(bitmap.getConfig(), false);
	        	int w = bitmap.getWidth();
	        	int h = bitmap.getHeight();
	        	int level = 0;
	        	for(;;) {
	            	GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, level, bitmap, 0);
	        		if(w == 1 && h == 1) {
	        			bitmap.recycle();
	        			original.recycle();
	        			break;
	        		}
	        		level++;
	        		mw = w / 2;
	        		mh = h / 2;
	        		if(mw < 1) mw = 1;
	        		if(mh < 1) mh = 1;
	                // Unlike case 2, every level is scaled from the untouched original copy.
	                mipmap = Bitmap.createScaledBitmap(original, mw, mh, true);
	                bitmap.recycle();
	        		bitmap = mipmap;
	        		w = mw;
	        		h = mh;
	        	}
	           break;
	        }
        }  
        
        return textureIds[0];
    }
    

    /**
     * Uploads an ETC1 asset with linear filtering and no mipmaps. If opening or loading fails, the
     * exception is swallowed and the name is still returned, with its parameters set but no image.
     */
    public synchronized static int loadCompressedTexture(String fileName, boolean clampToEdge) {

    	int[] textures = new int[1];
		GLES10.glGenTextures(1, textures,0);

		int textureName = textures[0];
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureName);		

		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, 
	    	clampToEdge?GLES10.GL_CLAMP_TO_EDGE:GLES10.GL_REPEAT);
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, 
	    	clampToEdge?GLES10.GL_CLAMP_TO_EDGE:GLES10.GL_REPEAT);
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, 
	    	GLES10.GL_LINEAR);
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, 
	    	GLES10.GL_LINEAR);
				
		int[] maxSize = new int[1];
		IntBuffer ib = IntBuffer.wrap(maxSize);
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, ib);
		
		AssetManager am = App.appContext.getAssets();
		InputStream is = null;
		try 
		{
			is = am.open(fileName);
			// ETC1Util.loadTexture uploads the data compressed when the device supports ETC1.
			// Otherwise it decodes to RGB 5_6_5, the fallback format given here.
			ETC1Util.loadTexture(GLES10.GL_TEXTURE_2D, 0, 0,
					GLES10.GL_RGB, GLES10.GL_UNSIGNED_SHORT_5_6_5, is);
		} catch (Exception e) {

		} finally {
			try 
			{
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}
	
		return textureName;
    }

    /**
     * Same as the asset overload, but reads the ETC1 data from memory; closing a
     * ByteArrayInputStream has no effect.
     */
    public synchronized static int loadCompressedTexture(byte[] bytes, boolean clampToEdge) {

    	int[] textures = new int[1];
		GLES10.glGenTextures(1, textures,0);

		int textureName = textures[0];
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureName);		

		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, 
	    	clampToEdge?GLES10.GL_CLAMP_TO_EDGE:GLES10.GL_REPEAT);
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, 
	    	clampToEdge?GLES10.GL_CLAMP_TO_EDGE:GLES10.GL_REPEAT);
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, 
	    	GLES10.GL_LINEAR);
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, 
	    	GLES10.GL_LINEAR);
				
		int[] maxSize = new int[1];
		IntBuffer ib = IntBuffer.wrap(maxSize);
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, ib);
		
		InputStream is = null;
		try 
		{
			is = new ByteArrayInputStream(bytes);
			ETC1Util.loadTexture(GLES10.GL_TEXTURE_2D, 0, 0,
					GLES10.GL_RGB, GLES10.GL_UNSIGNED_SHORT_5_6_5, is);
		} catch (Exception e) {

		} finally {
			try 
			{
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}
	
		return textureName;
    }

    
}
