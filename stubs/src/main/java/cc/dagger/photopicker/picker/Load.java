package cc.dagger.photopicker.picker;

/**
 * Stand-in for the photo picker library's first builder step (not served here).
 */
public class Load {
    PhotoFilter filter = PhotoFilter.build();
    int columns = 3;

    /**
     * The stand-in picker has no camera tile either way.
     */
    public Load showCamera(boolean show) {
        return this;
    }

    public Load filter(PhotoFilter photoFilter) {
        filter = photoFilter;
        return this;
    }

    public Load gridColumns(int gridColumns) {
        columns = gridColumns;
        return this;
    }

    public PhotoSelectBuilder multi() {
        return new PhotoSelectBuilder(this);
    }
}
