package cc.dagger.photopicker.picker;

/**
 * Stand-in for the photo picker library's filter (not served here): which image files are listed.
 */
public class PhotoFilter {
    public boolean showGif = true;
    public long minSize;

    public static PhotoFilter build() {
        return new PhotoFilter();
    }

    public PhotoFilter showGif(boolean show) {
        showGif = show;
        return this;
    }

    /**
     * Smallest file size listed, in bytes.
     */
    public PhotoFilter minSize(long bytes) {
        minSize = bytes;
        return this;
    }
}
