/*
 * Shows the signed-in user's message list, titled by the message_type extra. initData starts a
 * Server task whose background step requests messages with count 20. It stores the error text and
 * the parsed list in fields, and onPostExecute then reads those fields on the main thread to fill
 * the list or show a toast.
 */
package com.miravia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prideren.cn.App;
import com.prideren.cn.adapter.MessageAdapter;
import com.prideren.cn.bean.Message;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.GetMyMessageList;
import com.prideren.cn.network.Server;
import com.xmyj.client.R;

import java.util.ArrayList;
import java.util.List;

public class SystemMesageListActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private ImageView goback;
    private TextView title;
    private int count = 20;
    private String message = "";
    private List<Message> messages = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_message_list);
        goback = (ImageView) findViewById(R.id.goback);
        title = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.sysytem_message);

        int messateType = getIntent().getIntExtra("message_type", 1);
        // Type 1, also the default when the extra is absent, titles the screen as system messages;
        // any other value titles it as a system announcement.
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
     * The user's messages, fetched from the server; a failure shows the server's message.
     */
    private void getData() {
        Server server = new Server(this, "正在获取数据……") {
            @Override
            protected Integer doInBackground(String... params) {
                GetMyMessageList getMyMessageList = new GetMyMessageList();
                try {
                    // The third argument is always 0 and count stays 20, so each call sends the
                    // same parameters for the current user.
                    CuncResponse resp = getMyMessageList.request(App.getInstance().getUserId(), count, 0);
                    message = resp.errorMsg;
                    messages = getMyMessageList.getMessageList(resp.RespBody);
                    return resp.RespCode;
                } catch (Exception e) {
                    // On an exception, message keeps whatever it held before, and that is what the
                    // failure toast shows.
                    return -1;
                }
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Here a response code of 1 counts as success.
                if (result == 1) {
                    MessageAdapter messageAdapter = new MessageAdapter(messages, SystemMesageListActivity.this);
                    listView.setAdapter(messageAdapter);
                } else {
                    Toast.makeText(SystemMesageListActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        // The argument is ignored by doInBackground.
        server.execute("");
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
