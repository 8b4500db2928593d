/*
 * Immutable width and height pair used as a decode target; EMPTY is 0x0.
 */
package cn.galvator.lib.library.util;

public class ImageSize {

    public static final ImageSize EMPTY = new ImageSize(0, 0);

    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }


    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        // Yields, for example, "_800_600" for an 800x600 size.
        return "_" + width + "_" + height;
    }
}
