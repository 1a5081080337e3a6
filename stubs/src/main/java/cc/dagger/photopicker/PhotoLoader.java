package cc.dagger.photopicker;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the photo picker library's image loader type (the library isn't served here): the
 * app supplies one to PhotoPicker.init, and the picker shows its thumbnails through it.
 */
public interface PhotoLoader {
    void displayImage(Context context, String path, ImageView imageView, int size);
}
