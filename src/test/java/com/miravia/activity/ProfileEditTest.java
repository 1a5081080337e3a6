/*
 * Exercises PersonalInfoActivity against the stub server: each field is edited through its dialog,
 * an avatar is chosen through the pick and crop intents, the profile is saved, and the screen is
 * reopened to show the stored values. EditeActivity's returned result is also checked. Uploads
 * land in a temporary directory named by the "qiniu.dir" system property. The tests count files
 * there to tell when an upload finished, and the file name is the stored key. Each server test
 * logs in first so the screen loads that account's profile, and the property is cleared in finally
 * so later tests do not inherit it.
 */
package com.miravia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prideren.cn.App;
import com.prideren.cn.Constants;
import com.prideren.cn.MainActivity;
import com.prideren.cn.dbutils.ChartUserDBUtil;
import com.prideren.cn.network.PersonalInfoGet;
import com.prideren.cn.view.DatePicker.WheelView;
import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest extends ServerTestSupport {

    @Test
    public void editsTheProfileAndShowsItOnReopening() throws Exception {
        // A fresh empty directory per test makes "exactly one file" a reliable sign that this
        // test's upload arrived.
        File bucket = Files.createTempDirectory("qiniu").toFile();
        System.setProperty("qiniu.dir", bucket.getPath());
        try {
            assertEquals(0, login("13800000001", "123456"));
            PersonalInfoActivity screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
            final TextView nick = (TextView) screen.findViewById(R.id.nick_name);
            // The nickname appears only once the profile request returns; "小游" is what the stub
            // server stores for this account.
            until(() -> "小游".equals(nick.getText().toString()));
            assertEquals("1990-05-01", ((TextView) screen.findViewById(R.id.birthday)).getText().toString());

            screen.findViewById(R.id.nickname_layout).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.nickname_edit)).setText("小游游");
            // get_nickname confirms the text typed into the latest dialog, the nickname editor.
            dialog.findViewById(R.id.get_nickname).performClick();

            screen.findViewById(R.id.sex_layout).performClick();
            // Item 1 of the sex dialog is the choice that reads "女" after reopening.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

            screen.findViewById(R.id.birthday_layout).performClick();
            dialog = ShadowDialog.getLatestDialog();
            ((WheelView) dialog.findViewById(R.id.wheel_year)).setCurrentItem(1992 - 1900);
            dialog.findViewById(R.id.picker_ok).performClick();

            screen.findViewById(R.id.address_layout).performClick();
            dialog = ShadowDialog.getLatestDialog();
            ((WheelView) dialog.findViewById(R.id.wheel_province)).setCurrentItem(2);
            ((WheelView) dialog.findViewById(R.id.wheel_area)).setCurrentItem(1);
            dialog.findViewById(R.id.picker_ok).performClick();

            // Avatar: gallery pick, crop, then the upload to the bucket.
            screen.findViewById(R.id.header).performClick();
            // selecte_local starts a gallery pick for a result instead of opening the camera.
            ShadowDialog.getLatestDialog().findViewById(R.id.selecte_local).performClick();
            ShadowActivity shadow = shadowOf(screen);
            ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            // The pick is answered with a media content URI, as a gallery would return it.
            shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
            // The screen answers the pick by asking for a crop. EXTRA_OUTPUT names the file the
            // cropped image has to be written to.
            ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
            assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
            File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            // Writes a real 60x60 JPEG (all pixels zero) to that file, so the screen has an image
            // to upload once the crop result arrives.
            ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
            shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
            // One file in the directory means the upload has stored the image.
            until(() -> bucket.list().length == 1);
            Thread.sleep(300); // the upload answers on the main thread right after storing the file
            shadowOf(Looper.getMainLooper()).idle();
            // The file name is the key; the server's icon URL must become QINIU_URL plus this key.
            final String key = bucket.list()[0];

            screen.findViewById(R.id.save_personal).performClick();
            until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
            int me = App.getInstance().getUserId();
            // Saving also writes the user into the local chat-user database, keyed by the user id
            // as a string.
            assertEquals(me, ChartUserDBUtil.getinstanse(screen).getFrindByChartId(me + "").userID);

            // A new screen reloads the profile from the server, so these values prove the server
            // stored them, not merely that the old views changed.
            PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
            final TextView nick2 = (TextView) again.findViewById(R.id.nick_name);
            until(() -> "小游游".equals(nick2.getText().toString()));
            assertEquals("小游游", nick2.getText().toString());
            assertEquals("女", ((TextView) again.findViewById(R.id.sex)).getText().toString());
            assertEquals("1992-05-01", ((TextView) again.findViewById(R.id.birthday)).getText().toString());
            assertEquals("河北省石家庄市桥西区", ((TextView) again.findViewById(R.id.address)).getText().toString());
            PersonalInfoGet get = new PersonalInfoGet();
            // Reads the server's icon URL directly through PersonalInfoGet rather than through a
            // screen.
            assertEquals(Constants.QINIU_URL + key, get.getPersonal(get.request().RespBody).iconURL);
            // The new avatar loads from the server on reopening and on the mine tab.
            final ImageView head = (ImageView) again.findViewById(R.id.header);
            // MainActivity started with where=message opens on the mine tab, whose is_login_image
            // shows the avatar.
            final ImageView mine = (ImageView) start(MainActivity.class, intent(MainActivity.class).putExtra("where", "message")).findViewById(R.id.is_login_image);
            // waitFor asserts after waiting. pictureShown accepts only a decoded image, not a
            // drawable created from a resource.
            waitFor(() -> pictureShown(head) && pictureShown(mine));
        } finally {
            System.clearProperty("qiniu.dir");
        }
    }

    @Test
    public void savingOnlyTheNicknameKeepsTheAvatar() throws Exception {
        assertEquals(0, login("13800000001", "123456"));
        PersonalInfoActivity screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        until(() -> "小游".equals(((TextView) screen.findViewById(R.id.nick_name)).getText().toString()));
        ((TextView) screen.findViewById(R.id.nick_name)).setText("小游游");
        screen.findViewById(R.id.save_personal).performClick();
        waitForToast("保存成功");
        // The cached icon is still the avatar the server already had for user 1001.
        assertEquals(server.url() + "/img/u1001.png", ChartUserDBUtil.getinstanse(screen).getFrindByChartId("1001").iconURL);
    }

    /**
     * When no activity handles the crop intent, the picked image is uploaded as it is.
     */
    @Test
    public void aPickWithoutACropperStillUploads() throws Exception {
        File bucket = Files.createTempDirectory("qiniu").toFile();
        System.setProperty("qiniu.dir", bucket.getPath());
        try {
            assertEquals(0, login("13800000001", "123456"));
            PersonalInfoActivity screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
            // Waits until no progress dialog is showing, so the profile load has ended before the
            // pick starts.
            until(ServerTestSupport::settled);
            Uri picked = Uri.parse("content://media/external/images/media/7");
            ByteArrayOutputStream jpg = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
            // Registers JPEG bytes for the picked URI so the screen can read the image through its
            // content resolver.
            shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpg.toByteArray()));
            screen.findViewById(R.id.header).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.selecte_local).performClick();
            Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
            // With activity checking on, an intent that no activity resolves cannot be started, as
            // on a device; so the crop request fails.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no crop handler
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            waitFor(() -> bucket.list().length == 1);
        } finally {
            System.clearProperty("qiniu.dir");
        }
    }

    @Test
    public void editeReturnsTheEditedText() {
        // EditeActivity receives the text to edit in the "content" extra.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EditeActivity.class).putExtra("content", "千岛湖");
        EditeActivity screen = Robolectric.buildActivity(EditeActivity.class, start).setup().get();
        EditText content = (EditText) screen.findViewById(R.id.content);
        // The cursor starts after the three characters of the given text.
        assertEquals(3, content.getSelectionStart());
        content.setText("千岛湖两日游");
        // complete finishes the screen with RESULT_OK and the edited text in the "content" extra.
        screen.findViewById(R.id.complete).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("千岛湖两日游", shadowOf(screen).getResultIntent().getStringExtra("content"));
    }
}
