/*
 * Shows the items of one category fetched from the server and opens a tapped item's product page
 * in MyWebActivity. The category id and optional title come from the starting intent. initData
 * fetches the list into categrooyBean, and onPostExecute wraps its items in a CategroyAdapter. A
 * tap builds a JSON request envelope for that item's ID and Base64-encodes it into a query
 * parameter of the detail URL. Both the URL and the raw ID are then passed on.
 */
package com.miravia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prideren.cn.App;
import com.prideren.cn.Utils.NetWorkUtils;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.adapter.CategroyAdapter;
import com.prideren.cn.bean.CategrooyBean;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoGetCategroyList;
import com.prideren.cn.network.Server;
import com.xmyj.client.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends BaseActivity {
    ListView myList;
    ImageView goback;
    CategroyAdapter categroyAdapter;
    int cataID;
    private CategrooyBean categrooyBean;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_categroy);
        // Defaults to 0 when the intent carries no cataID; the value is sent as is to the category
        // request.
        cataID = getIntent().getIntExtra("cataID", 0);
        String title = getIntent().getStringExtra("title");
        TextView mTitle = (TextView) findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        myList = (ListView) findViewById(R.id.category);
        View empey = findViewById(R.id.empty_order);
        // The empty view shows until an adapter with items is set, and stays if the fetch fails or
        // returns nothing.
        myList.setEmptyView(empey);
        goback = (ImageView) findViewById(R.id.goback);
        myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes categrooyBean.items directly, which holds because the adapter
                // is built from that same list.
                String param = encoding(categrooyBean.items.get(i).ID);
                // One line of standard Base64, its '+', '/' and '=' escaped for the query.
                String paramBase64 = Uri.encode(Base64.encodeToString(param.getBytes(), Base64.NO_WRAP));
                String url = "https://mobile.shop.example/prod_detail_app.html?param=" + paramBase64;
                Intent intent = new Intent(CategoryActivity.this, MyWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("detail_id", categrooyBean.items.get(i).ID);
                startActivity(intent);
            }
        });
    }
    /**
     * Builds the envelope sent in the URL: op 3, seq set to the current time in milliseconds, ver
     * 0, the stored token (empty when none is saved), and data. Data is put as a string, so its
     * JSON appears as escaped text inside the outer object rather than as a nested object. On
     * JSONException the fields put so far are still returned.
     */
    private String encoding(String _id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("op", 3);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);
            jsonObject.put("token", SpUtils.getString(App.getInstance(), "token", ""));
            JSONObject data = new JSONObject();
            data.put("ID", _id);
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
       getData(cataID);
    }
    String message;
    private void getData(final int cataID) {
        // Without a network nothing is requested and no message is shown, leaving the empty view
        // in place.
        boolean hasConnected = NetWorkUtils.isNetworkAvailable(this);
        if (hasConnected) {
            Server server = new Server(this, "正在获取数据……") {
                @Override
                protected Integer doInBackground(String... params) {
                    Integer l;
                    DoGetCategroyList getCategroyList = new DoGetCategroyList();
                    try {
                        CuncResponse resp = getCategroyList.request(cataID);
                        message = resp.errorMsg;
                        // The bean is parsed in the background step before the code is checked,
                        // and is read later in onPostExecute.
                        categrooyBean =  getCategroyList.getCategrooyBean(resp.RespBody);
                        l = resp.RespCode;
                    } catch (Exception e) {
                        l = -1;
                    }
                    return l;
                }

                @Override
                protected void onPostExecute(Integer l) {
                    super.onPostExecute(l);
                    if (l == 0) {
                            // A success with no parsed bean leaves the list without an adapter.
                            if (categrooyBean != null) {
                                categroyAdapter = new CategroyAdapter(categrooyBean.items, CategoryActivity.this);
                                myList.setAdapter(categroyAdapter);
                            }
                    } else {
                        Toast.makeText(CategoryActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }
            };
            // executeOnExecutor on the thread pool lets this task run in parallel with other
            // AsyncTasks instead of queuing behind them on the default serial executor.
            server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    @Override
    protected void setListenr() {
        goback.setOnClickListener(this);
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
