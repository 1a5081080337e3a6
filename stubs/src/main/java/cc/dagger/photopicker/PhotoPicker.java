package cc.dagger.photopicker;

import cc.dagger.photopicker.picker.Load;

/**
 * Stand-in for the photo picker library (not served here): a small working replacement whose
 * picker lists the image files of the device's Pictures directory for multi-select and returns the
 * chosen paths as "select_result" on request code 201.
 */
public class PhotoPicker {
    public static final int REQUEST_SELECTED = 201;
    public static final String EXTRA_RESULT = "select_result";

    static PhotoLoader loader;

    /**
     * The second argument (options) is not used; the app passes null.
     */
    public static void init(PhotoLoader photoLoader, Object options) {
        loader = photoLoader;
    }

    public static Load load() {
        return new Load();
    }
}
