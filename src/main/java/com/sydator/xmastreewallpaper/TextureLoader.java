package com.sydator.xmastreewallpaper;

/**
 * Loads the compressed textures that the native renderer asks for.
 */
public class TextureLoader {

	/**
	 * Returns the GL texture name of the ETC1 asset, with repeating edges.
	 */
	public static int loadCompressed(String asset) {
		return UtilsCalledFromC.loadCompressedTexture(asset, false);
	}
}
