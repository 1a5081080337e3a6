package com.miravia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.prideren.cn.MainActivity;
import com.prideren.cn.bean.Message;
import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineMessagesTest {

    @Test
    public void messageCentreOpensNoticesAndGoesBackToMine() {
        MesageListActivity centre = Robolectric.buildActivity(MesageListActivity.class).setup().get();
        centre.findViewById(R.id.sysytem_notice).performClick();
        Intent notices = shadowOf(centre).getNextStartedActivity();
        assertEquals(SystemMesageListActivity.class.getName(), notices.getComponent().getClassName());

        SystemMesageListActivity list = Robolectric.buildActivity(SystemMesageListActivity.class, notices).setup().get();
        assertEquals("系统公告", ((TextView) list.findViewById(R.id.title)).getText().toString());
        ListView listView = (ListView) list.findViewById(R.id.sysytem_message);
        assertEquals(10, listView.getAdapter().getCount());
        TextView title = (TextView) listView.getAdapter().getView(0, null, listView).findViewById(R.id.message_title);
        assertEquals(((Message) listView.getAdapter().getItem(0)).titles, title.getText().toString());

        centre.findViewById(R.id.goback).performClick();
        Intent back = shadowOf(centre).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("message", back.getStringExtra("where"));
    }
}
