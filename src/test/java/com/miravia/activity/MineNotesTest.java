/*
 * Drives the travel-notes screens: the notes list with its published and draft tabs, the note
 * editor, the photo picker, camera capture and crop, uploads and pull to refresh. Before each test
 * a content provider is registered under the media store authority, and an activity monitor keeps
 * a parcelled copy of every started intent; new-note editors are built from that copy. Helpers
 * write real PNG files, pass callee results back to callers and pop started intents by request
 * code. An upload manager subclass counts puts, records any made on the main thread and can
 * withhold one put's token.
 */
package com.miravia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prideren.cn.Constants;
import com.prideren.cn.bean.DraftNearbyP;
import com.prideren.cn.bean.DraftNearbyata;
import com.prideren.cn.view.pulltorefresh.PullToRefreshScrollView;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.xmyj.client.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import cc.dagger.photopicker.PhotoPickerActivity;

@RunWith(RobolectricTestRunner.class)
public class MineNotesTest extends ServerTestSupport {

    /**
     * The device's media store as far as a start with a file:// camera output asks it (the app
     * targets SDK 23): it scans the file and hands its uri back unchanged.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Answers every call the same way: arg is taken as a file path and returned as a file uri
         * under EXTRA_STREAM, while method and extras are ignored.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * The remaining abstract members only return null or 0; call is the one that answers.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Each started intent as the started screen gets it: copied through a Parcel at the start, as on a device. */
    private Intent delivered;

    /**
     * Both are set up before any screen starts, since the monitor only copies starts made after it
     * is added.
     */
    @Before
    public void deviceParts() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                Parcel parcel = Parcel.obtain();
                intent.writeToParcel(parcel, 0);
                // Rewinding to position 0 lets createFromParcel read back what was just written.
                parcel.setDataPosition(0);
                delivered = Intent.CREATOR.createFromParcel(parcel);
                parcel.recycle();
                // Returning null lets the start go ahead as usual, so the shadows still record it
                // for the tests.
                return null;
            }
        });
    }

    /** A photo as a camera or the gallery leaves it: a noisy PNG (over the picker's 2 KiB floor). */
    static File photo(File file) throws Exception {
        // 80 by 60 random RGB pixels (14,400 raw bytes) compress poorly, which keeps the PNG over
        // the size floor; seeding with the file name's hash makes each file's pixels repeatable.
        BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(file.getName().hashCode());
        for (int x = 0; x < 80; x++) for (int y = 0; y < 60; y++) image.setRGB(x, y, random.nextInt());
        // Creates the directory chain, since the pictures directory or a camera output path may
        // not exist yet.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Hands what the callee set as its result back to the caller that started it for result. */
    static void answer(Activity caller, Intent request, Activity callee) {
        // Reads the result code and data the callee set and delivers them to the caller's
        // onActivityResult for this request.
        ShadowActivity shadow = shadowOf(callee);
        shadowOf(caller).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** The upload stand-in, noting puts made on the main thread; the refused put (counted from 1) gets no token. */
    static class Uploads extends UploadManager {
        /**
         * These are volatile because puts may run on worker threads while the test thread reads
         * the fields.
         */
        volatile boolean onMain;
        volatile int calls;
        final int refused;

        Uploads(int refused) {
            super(null);
            this.refused = refused;
        }

        @Override
        public void put(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
            // The |= keeps onMain true once any put has run on the main thread.
            onMain |= Looper.getMainLooper().isCurrentThread();
            // calls is incremented before the compare, so with refused 2 the first put keeps its
            // token and the second gets an empty one; refused 0 never matches, so every put keeps
            // its token.
            super.put(file, key, ++calls == refused ? "" : token, handler, options);
        }
    }

    /**
     * Writes each named photo into the public pictures directory and returns a result intent
     * listing their paths under select_result.
     */
    static Intent picked(String... names) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) paths.add(photo(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name)).getPath());
        return new Intent().putStringArrayListExtra("select_result", paths);
    }

    /**
     * Pops the next start-for-result and fails if its request code differs; each call uses up one
     * entry, so calls have to follow the order of the starts.
     */
    static Intent nextForResult(Activity caller, int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    /** Types the text into EditeActivity, started for result by the caller, and completes it. */
    static void edit(Activity caller, int requestCode, String text) {
        // The edit screen is built from the request, so it sees the extras the caller sent.
        Intent request = nextForResult(caller, requestCode);
        EditeActivity edit = Robolectric.buildActivity(EditeActivity.class, request).setup().get();
        ((TextView) edit.findViewById(R.id.content)).setText(text);
        edit.findViewById(R.id.complete).performClick();
        answer(caller, request, edit);
    }

    /** The camera writes its shot, then the crop its square, to the files the screen named. */
    static void shootAndCrop(Activity caller) throws Exception {
        // Request 11 is the capture; its EXTRA_OUTPUT names the file the screen expects, so the
        // photo is written there before the OK result.
        Intent capture = nextForResult(caller, 11);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        photo(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The capture result carries no data intent, so the screen has to continue from the output
        // file alone.
        shadowOf(caller).receiveResult(capture, Activity.RESULT_OK, null);
        // The OK capture result makes the screen start the crop as request 12, with its own output
        // file.
        Intent crop = nextForResult(caller, 12);
        photo(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The crop result gets an empty intent instead of null.
        shadowOf(caller).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    static ListView list(Activity screen, int id) {
        return (ListView) screen.findViewById(id);
    }

    /**
     * Renders a fresh row view for the position and reads one text view from it.
     */
    static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void myNotesAndANewNoteFromPickerAndCameraPublished() throws Exception {
        login("13800000001", "123456");
        // Granting storage and camera up front keeps permission requests out of the picker and
        // camera flows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Two photos in the pictures directory give the picker grid entries to select.
        photo(new File(pictures, "lake.png"));
        photo(new File(pictures, "bridge.png"));

        ActivityController<MyNearbyActivity> controller = Robolectric.buildActivity(MyNearbyActivity.class).setup();
        final MyNearbyActivity notes = controller.get();
        final ListView published = list(notes, R.id.lv_address_list);
        // The account already has one published note on the server.
        until(() -> published.getAdapter() != null && published.getAdapter().getCount() == 1);
        assertEquals("我的游迹", rowText(published, 0, R.id.discreption));

        notes.findViewById(R.id.add_my_tour).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selecte_local).performClick();
        Intent pick = nextForResult(notes, 201);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        // The grid and the done control are reached by child position under the content root.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        // Selects grid items 0 and 1, so the pick returns two photos.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        answer(notes, pick, picker);
        // The editor is started some time after the pick result, so this waits until a
        // start-for-result is queued.
        until(() -> shadowOf(notes).peekNextStartedActivityForResult() != null);

        Intent editorIntent = nextForResult(notes, 10011);
        // The editor is built from the monitor's parcelled copy rather than the recorded intent,
        // so it sees the extras as a device would deliver them.
        AddTourActivity editor = Robolectric.buildActivity(AddTourActivity.class, delivered).setup().get();
        ListView items = list(editor, R.id.my_add_items);
        // Each picked photo becomes one item, and the cover title starts as 未命名.
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("未命名", ((TextView) editor.findViewById(R.id.fengmian_title)).getText().toString());

        editor.findViewById(R.id.fengmian_title).performClick();
        // Request 10010 edits the cover title and 10086 an item's text; both come back through
        // answer.
        edit(editor, 10010, "西湖一日");
        assertEquals("西湖一日", ((TextView) editor.findViewById(R.id.fengmian_title)).getText().toString());
        items.getAdapter().getView(0, null, items).findViewById(R.id.content).performClick();
        edit(editor, 10086, "断桥残雪");
        assertEquals("断桥残雪", rowText(items, 0, R.id.content));

        // The add button of the last row adds a picture there, and the camera choice runs capture
        // and crop.
        items.getAdapter().getView(1, null, items).findViewById(R.id.ic_goods_detail_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selecte_camera).performClick();
        shootAndCrop(editor);
        final ListView itemsNow = items;
        // The third item's picture URL begins with Constants.QINIU_URL, which shows the cropped
        // shot was uploaded.
        until(() -> itemsNow.getAdapter().getCount() == 3);
        assertTrue(((DraftNearbyata) items.getAdapter().getItem(2)).nearby_pic.startsWith(Constants.QINIU_URL));

        editor.findViewById(R.id.add_my_tour).performClick();
        until(editor::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        // Handing the editor's result back makes the notes screen switch to the published tab.
        answer(notes, editorIntent, editor);
        assertTrue(((RadioButton) notes.findViewById(R.id.btn_publish)).isChecked());
        // A pause and resume reloads the list, which now has the new note first.
        controller.pause().resume();
        until(() -> published.getAdapter().getCount() == 2);
        assertEquals("西湖一日", rowText(published, 0, R.id.discreption));

        // The uploaded pictures load from the server: the row's cover and the detail's pictures.
        final ImageView cover = (ImageView) published.getAdapter().getView(0, null, published).findViewById(R.id.iv_pic);
        published.performItemClick(null, 0, 0);
        // The row click starts the detail screen; it is built from that intent and must lay out
        // all three pictures.
        final ViewGroup pics = (ViewGroup) start(NearbyDetailActivity.class, shadowOf(notes).getNextStartedActivity()).findViewById(R.id.pic_layout);
        until(() -> pics.getChildCount() == 3);
        // Checks the cover and the first and last detail pictures, so that loading from the server
        // works in both screens.
        waitFor(() -> pictureShown(cover) && pictureShown((ImageView) pics.getChildAt(0).findViewById(R.id.content))
                && pictureShown((ImageView) pics.getChildAt(2).findViewById(R.id.content)));
    }

    @Test
    public void leavingANoteSavesADraftThatReopensWithPicturesAndTexts() throws Exception {
        login("13800000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<MyNearbyActivity> controller = Robolectric.buildActivity(MyNearbyActivity.class).setup();
        final MyNearbyActivity notes = controller.get();
        // The draft tab starts empty, which the empty view shows.
        notes.findViewById(R.id.btn_darft).performClick();
        assertEquals(View.VISIBLE, notes.findViewById(R.id.empty_order).getVisibility());
        notes.findViewById(R.id.add_my_tour).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selecte_camera).performClick();
        // A camera shot on its own opens the editor with one item.
        shootAndCrop(notes);
        until(() -> shadowOf(notes).peekNextStartedActivityForResult() != null);

        Intent editorIntent = nextForResult(notes, 10011);
        AddTourActivity editor = Robolectric.buildActivity(AddTourActivity.class, delivered).setup().get();
        ListView items = list(editor, R.id.my_add_items);
        // Keeps the item's picture so the reopened draft can be compared against it.
        String picture = ((DraftNearbyata) items.getAdapter().getItem(0)).nearby_pic;
        items.getAdapter().getView(0, null, items).findViewById(R.id.content).performClick();
        edit(editor, 10086, "湖边日落");

        // Leaving with content asks whether to save, and the positive button saves the draft and
        // finishes the editor.
        editor.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否保存到草稿", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        ask.findViewById(R.id.dialog_positive).performClick();
        assertTrue(editor.isFinishing());
        answer(notes, editorIntent, editor);
        controller.pause().resume();

        // After the resume the list container is visible again and holds the single draft.
        assertEquals(View.VISIBLE, notes.findViewById(R.id.swipe_refresh).getVisibility());
        ListView drafts = list(notes, R.id.lv_address_list);
        assertEquals(1, drafts.getAdapter().getCount());
        drafts.performItemClick(null, 0, 0);
        // Clicking a draft reopens the editor for result with the same request code, 10011, as a
        // new note.
        AddTourActivity reopened = Robolectric.buildActivity(AddTourActivity.class, nextForResult(notes, 10011)).setup().get();
        ListView again = list(reopened, R.id.my_add_items);
        assertEquals(1, again.getAdapter().getCount());
        assertEquals(picture, ((DraftNearbyata) again.getAdapter().getItem(0)).nearby_pic);
        assertEquals("湖边日落", rowText(again, 0, R.id.content));

        // Leaving it unsaved keeps the draft, saving it again keeps one, publishing it removes it.
        reopened.onBackPressed();
        // The negative button leaves without saving, and the draft must remain.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        controller.pause().resume();
        assertEquals(1, drafts.getAdapter().getCount());
        drafts.performItemClick(null, 0, 0);
        reopened = Robolectric.buildActivity(AddTourActivity.class, nextForResult(notes, 10011)).setup().get();
        reopened.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        controller.pause().resume();
        // Saving an opened draft again updates it rather than adding a second one.
        assertEquals(1, drafts.getAdapter().getCount());
        drafts.performItemClick(null, 0, 0);
        final AddTourActivity sent = Robolectric.buildActivity(AddTourActivity.class, nextForResult(notes, 10011)).setup().get();
        sent.findViewById(R.id.add_my_tour).performClick();
        until(sent::isFinishing);
        controller.pause().resume();
        // Publishing from a draft removes it from the draft list.
        assertEquals(0, drafts.getAdapter().getCount());
    }

    @Test
    public void aPullWhoseLoadFailsStopsRefreshing() throws Exception {
        login("13800000001", "123456");
        final MyNearbyActivity notes = Robolectric.buildActivity(MyNearbyActivity.class).setup().get();
        // Waits for the first load to end so that the pull below is the only load in flight.
        until(() -> settled() && list(notes, R.id.lv_address_list).getAdapter() != null);
        // With the server stopped, the refresh load fails.
        server.stop();
        PullToRefreshScrollView page = (PullToRefreshScrollView) notes.findViewById(R.id.swipe_refresh);
        long t = SystemClock.uptimeMillis();
        // A down at y 10 and a move to 100 make the view intercept the gesture, then a move to 600
        // and an up pull it far enough to start a refresh.
        page.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
        page.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
        page.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
        assertTrue(page.isRefreshing());
        until(ServerTestSupport::settled);
        // Once the failing load has ended, refreshing must have stopped instead of running on.
        assertFalse(page.isRefreshing());
    }

    @Test
    public void aPickAfterABatchWithAFailedUploadOpensTheEditorWithItsOwnPictures() throws Exception {
        login("13800000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        final MyNearbyActivity notes = Robolectric.buildActivity(MyNearbyActivity.class).setup().get();
        // The second upload of the first pick fails.
        final Uploads uploads = new Uploads(2);
        // The upload manager is replaced before any pick, so every put goes through Uploads.
        notes.uploadManager = uploads;
        notes.findViewById(R.id.add_my_tour).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selecte_local).performClick();
        // Two photos in one pick make puts 1 and 2, and put 2 loses its token.
        shadowOf(notes).receiveResult(nextForResult(notes, 201), Activity.RESULT_OK, picked("a.png", "b.png"));
        // After the failed put, one picture from that batch remains in childs.
        until(() -> settled() && notes.childs.size() == 1);
        notes.findViewById(R.id.add_my_tour).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selecte_local).performClick();
        // The second pick is c.png alone, sent as put 3, which keeps its token.
        shadowOf(notes).receiveResult(nextForResult(notes, 201), Activity.RESULT_OK, picked("c.png"));
        until(() -> shadowOf(notes).peekNextStartedActivityForResult() != null);
        nextForResult(notes, 10011);
        // The editor must get only this pick's picture, the same one as the cover in draftNearbyP,
        // with nothing left over from the earlier batch.
        List<?> items = (List<?>) delivered.getSerializableExtra("childs");
        assertEquals(1, items.size());
        assertEquals(((DraftNearbyP) delivered.getSerializableExtra("draftNearbyP")).nearby_pic, ((DraftNearbyata) items.get(0)).nearby_pic);
        // No put may have run on the main thread.
        assertFalse(uploads.onMain);
    }

    @Test
    public void grantingStorageInTheEditorOpensThePicker() throws Exception {
        // No storage permission is granted yet, so choosing local photos has to request it.
        AddTourActivity editor = Robolectric.buildActivity(AddTourActivity.class).setup().get();
        editor.findViewById(R.id.change_fengmian).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selecte_local).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Request code 101 with grant result 0, PERMISSION_GRANTED, makes the editor open the
        // picker as request 201.
        editor.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        Intent pick = nextForResult(editor, 201);
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());

        // The picked photos are decoded and re-encoded off the main thread.
        final Uploads uploads = new Uploads(0);
        editor.uploadManager = uploads;
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, picked("a.png"));
        // Uploads(0) withholds no token, so one call means the picked photo was processed and
        // sent.
        until(() -> uploads.calls == 1);
        assertFalse(uploads.onMain);
    }
}
