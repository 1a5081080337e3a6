/*
 * Gathers Load's column count and GIF and minimum-size filter with the pick limit and preselected
 * paths, and passes them as extras to PhotoPickerActivity.
 */
package cc.dagger.photopicker.picker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import cc.dagger.photopicker.PhotoPicker;
import cc.dagger.photopicker.PhotoPickerActivity;

/**
 * Stand-in for the photo picker library's multi-select builder (not served here): starts the
 * picker for request code 201.
 */
public class PhotoSelectBuilder {
    private final Load load;
    private int max = 9;
    private ArrayList<String> selected = new ArrayList<String>();

    PhotoSelectBuilder(Load load) {
        this.load = load;
    }

    public PhotoSelectBuilder maxPickSize(int maxPickSize) {
        max = maxPickSize;
        return this;
    }

    public PhotoSelectBuilder selectedPaths(ArrayList<String> paths) {
        selected = paths;
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra(PhotoPickerActivity.EXTRA_COLUMNS, load.columns);
        intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_GIF, load.filter.showGif);
        intent.putExtra(PhotoPickerActivity.EXTRA_MIN_SIZE, load.filter.minSize);
        intent.putExtra(PhotoPickerActivity.EXTRA_MAX, max);
        intent.putStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED, selected);
        activity.startActivityForResult(intent, PhotoPicker.REQUEST_SELECTED);
    }
}
