package cc.dagger.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the photo picker library's picker screen (not served here): lists the image files
 * under the device's Pictures directory, newest first, for multi-select, and returns the chosen
 * paths as "select_result".
 */
public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_COLUMNS = "columns";
    public static final String EXTRA_SHOW_GIF = "show_gif";
    public static final String EXTRA_MIN_SIZE = "min_size";
    public static final String EXTRA_MAX = "max";
    public static final String EXTRA_SELECTED = "selected";

    private final List<File> photos = new ArrayList<File>();
    private ArrayList<String> selected;
    private int max;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        max = intent.getIntExtra(EXTRA_MAX, 9);
        selected = intent.getStringArrayListExtra(EXTRA_SELECTED);
        if (selected == null) {
            selected = new ArrayList<String>();
        }
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                intent.getBooleanExtra(EXTRA_SHOW_GIF, true), intent.getLongExtra(EXTRA_MIN_SIZE, 0));
        Collections.sort(photos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(18);
        title.setPadding(24, 0, 0, 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.EXTRA_RESULT, selected));
                finish();
            }
        });
        bar.addView(done);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(intent.getIntExtra(EXTRA_COLUMNS, 3));
        grid.setAdapter(new PhotoAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photos.get(position).getAbsolutePath();
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= max) {
                    Toast.makeText(PhotoPickerActivity.this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(path);
                }
                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                showCount();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (photos.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("图片目录中没有图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty);
        }
        setContentView(root);
        showCount();
    }

    private void showCount() {
        done.setText("完成(" + selected.size() + "/" + max + ")");
    }

    private void collect(File dir, boolean showGif, long minSize) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                collect(f, showGif, minSize);
            } else if ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".bmp") || (showGif && name.endsWith(".gif")))
                    && f.length() >= minSize) {
                photos.add(f);
            }
        }
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / ((GridView) parent).getNumColumns() : 240;
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(PhotoPickerActivity.this);
                ImageView image = new ImageView(PhotoPickerActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(Color.LTGRAY);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                CheckBox check = new CheckBox(PhotoPickerActivity.this);
                check.setClickable(false);
                check.setFocusable(false);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            }
            String path = photos.get(position).getAbsolutePath();
            if (PhotoPicker.loader != null) {
                PhotoPicker.loader.displayImage(PhotoPickerActivity.this, path, (ImageView) cell.getChildAt(0), size);
            }
            ((CheckBox) cell.getChildAt(1)).setChecked(selected.contains(path));
            return cell;
        }
    }
}
