/*
 * Fetches a text from DoGetTuiKuan as soon as data is initialized, and shows it as scrollable HTML
 * or, on failure, an empty view plus a toast. getData runs a Server task on the thread pool; the
 * background step stores the text and message in fields that onPostExecute reads on the UI thread.
 * Here only a response code of 0 counts as success.
 */
package com.miravia.activity;

import android.os.AsyncTask;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoGetTuiKuan;
import com.prideren.cn.network.Server;
import com.xmyj.client.R;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
    private ImageView goback;
    private TextView content;
    
    /**
     * Written on the background thread and rendered by onPostExecute.
     */
    String text;
    /**
     * Shown in place of the text when the request does not succeed.
     */
    View empey;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_feedback);
        goback=(ImageView) findViewById(R.id.goback);
        content=(TextView) findViewById(R.id.content_text);
        empey=findViewById(R.id.empty_order);
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void setListenr() {
        goback.setOnClickListener(this);
    }
    String message="";
    private void getData() {
        Server server = new Server(FeedbackActivity.this, "正在获取数据……") {
            @Override
            protected Integer doInBackground(String... params) {
                DoGetTuiKuan getTuiKuan = new DoGetTuiKuan();
                try {
                    CuncResponse resp = getTuiKuan.request();
                    message = resp.errorMsg;
                    text=getTuiKuan.getText(resp.RespBody);
                    return resp.RespCode;
                } catch (Exception e) {
                    // An exception leaves message unchanged, so the toast shows its previous
                    // value, initially empty.
                    return -1;
                }

            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Code 0 is the success value for this request; every other code, including -1,
                // shows the empty view.
                if (result == 0) {
                    content.setVisibility(View.VISIBLE);
                    empey.setVisibility(View.GONE);
                    // Lets the TextView scroll its own long text without a surrounding ScrollView.
                    content.setMovementMethod(ScrollingMovementMethod.getInstance());
                    
                    // Html.fromHtml turns the returned markup into styled text.
                    content.setText(Html.fromHtml(text));
                } else {
                    content.setVisibility(View.GONE);
                    empey.setVisibility(View.VISIBLE);
                    Toast.makeText(FeedbackActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        // THREAD_POOL_EXECUTOR runs the task in parallel instead of queuing it behind other tasks
        // on the default serial executor.
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;

            default:
                break;
        }

    }

}
