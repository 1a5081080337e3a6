/*
 * Shows the message screen with a back button and two entries that both open
 * SystemMesageListActivity, told apart only by the message_type extra (1 or 2). initView registers
 * the two entries and assigns goback, which initData then wires, so initView must run first. Back
 * goes to MainActivity with where set to message.
 */
package com.miravia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.prideren.cn.MainActivity;
import com.xmyj.client.R;

public class MesageListActivity extends BaseActivity implements View.OnClickListener {


    private ImageView goback;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_message);

        goback = (ImageView) findViewById(R.id.goback);

        findViewById(R.id.sysytem_message).setOnClickListener(this);

        findViewById(R.id.sysytem_notice).setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Relies on initView having assigned goback; before that this would throw a
        // NullPointerException.
        goback.setOnClickListener(this);

    }

    @Override
    protected void setListenr() {

    }


    @Override
    protected void processClick(View view) {
        Intent i = null;
        switch (view.getId()) {

            case R.id.goback:
                i = new Intent(this,MainActivity.class);
                i.putExtra("where","message");
                startActivity(i);
                // Finishing here keeps this screen off the back stack once MainActivity is shown.
                finish();

                break;
            case R.id.sysytem_message:
                Intent mesage = new Intent(this, SystemMesageListActivity.class);
                mesage.putExtra("message_type", 1);
                startActivity(mesage);
                break;
            case R.id.sysytem_notice:
                Intent notice = new Intent(this, SystemMesageListActivity.class);
                notice.putExtra("message_type", 2);
                startActivity(notice);
                break;

        }

    }
}
