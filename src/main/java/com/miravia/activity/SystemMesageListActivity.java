package com.miravia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prideren.cn.adapter.MessageAdapter;
import com.prideren.cn.bean.Message;
import com.xmyj.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Message list screen. The "message_type" extra picks the title; the list content does not depend
 * on it.
 */
public class SystemMesageListActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private ImageView goback;
    private TextView title;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_message_list);
        goback = (ImageView) findViewById(R.id.goback);
        title = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.sysytem_message);

        // If the extra is missing, the value is 1 and the title is "系统消息". Any other value gives
        // "系统公告".
        int messateType = getIntent().getIntExtra("message_type", 1);
        if (messateType == 1) {
            title.setText("系统消息");
        } else {
            title.setText("系统公告");
        }
    }

    @Override
    protected void initData() {
        goback.setOnClickListener(this);
        getData();
    }

    /**
     * The entries are built in memory and nothing is fetched. The list always has exactly ten
     * identical items.
     */
    private void getData() {
        List<Message> messages = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Message message = new Message();
            message.titles = "看看颜色是怎么弄得";
            message.createtime = "11-22 20:30";
            message.content = "对html中锚文本字体设置颜色，有两种情况，一种是对html全部a超链接内字体设置统一的字体颜色DIVCSS5通过实例为大家介绍html中超链接锚文本字体颜色统一设置与单独设置一种是对html全部a超链接内字体设置统一的字体颜色DIVCSS5通过实例为大家介绍html中超链接锚文本字体颜色统一设置与单独设置，另外一种是对指定对象内的锚文本超链接字体设置单独颜色。";
            messages.add(message);
        }
        MessageAdapter messageAdapter = new MessageAdapter(messages, this);
        listView.setAdapter(messageAdapter);


    }

    @Override
    protected void setListenr() {

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
        }
    }
}
