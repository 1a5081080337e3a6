/*
 * Lists the user's saved products and opens a product's web page when a row is tapped. Each
 * onResume runs a Server task that calls DoGetStoreList off the UI thread, storing the parsed list
 * in storeBean and any error text in message. On response code 0 the list is shown through
 * MyEnshrineAdapter; otherwise the error text is shown in a toast. Row clicks read storeBean.items
 * by position, so they depend on the adapter having been built from that same list.
 */
package com.miravia.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.adapter.MyEnshrineAdapter;
import com.prideren.cn.bean.StoreBean;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoGetStoreList;
import com.prideren.cn.network.Server;
import com.xmyj.client.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class MyEnshrineListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView goback;

    private ListView friend_list;

    /**
     * Replaced by each background fetch, then read on the UI thread by the adapter and by row
     * clicks.
     */
    StoreBean storeBean;

    /**
     * Error text from the last fetch, shown only when the result code is not 0.
     */
    String message = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_enshrine_list);

        goback = (ImageView) findViewById(R.id.goback);

        friend_list = (ListView) findViewById(R.id.friend_list);

        View empey = findViewById(R.id.empty_order);

        // The ListView shows this view while it has no adapter or the adapter is empty, which
        // includes the time before the first fetch returns.
        friend_list.setEmptyView(empey);

        friend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String js = encoding(storeBean.items.get(i).product.productID);

                // NO_WRAP keeps the Base64 on one line, and Uri.encode escapes characters such as
                // +, / and = so the value stays intact as a query parameter.
                String base64 = Uri.encode(Base64.encodeToString(js.getBytes(), Base64.NO_WRAP));

                String url = "https://mobile.shop.example/prod_detail_app.html?param=" + base64;

                Intent intent = new Intent(MyEnshrineListActivity.this, MyWebActivity.class);

                intent.putExtra("url", url);
                intent.putExtra("detail_id", storeBean.items.get(i).product.productID + "");

                startActivity(intent);

            }
        });
    }

    /**
     * Builds the request envelope with op 3, the current time in milliseconds as seq, and the
     * stored token, or an empty string if none is saved. data is the inner object serialised to a
     * string rather than a nested object, so ID 42 becomes "{\"ID\":42}". If a JSONException
     * occurs, the partly filled object is still returned.
     */
    private String encoding(int _id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("op", 3);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);
            jsonObject.put("token", SpUtils.getString(App.getInstance(), "token", ""));
            JSONObject jsonObject_data = new JSONObject();
            jsonObject_data.put("ID",_id);
            jsonObject.put("data", jsonObject_data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the list after the user returns from the detail page.
        getStoreLsit();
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


    /**
     * 商品收藏
     */
    private void getStoreLsit() {

        Server server = new Server(this, "正在获取数据……") {
            @Override
            protected Integer doInBackground(String... params) {
                // Stays -1 if the request throws, which sends onPostExecute to the error toast.
                Integer Code = -1;

                DoGetStoreList getStoreList = new DoGetStoreList();
                try {
                    CuncResponse reps = getStoreList.request();
                    message = reps.errorMsg;
                    storeBean = getStoreList.getStoreList(reps.RespBody);
                    Code = reps.RespCode;
                } catch (Exception e) {
                    // Overwrites any server message, because reps may not have been received.
                    message = "获取数据失败";
                }
                return Code;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Only 0 counts as success; any other server code, or the -1 failure value, shows
                // the message.
                if (result.intValue() == 0) {
                    MyEnshrineAdapter enshrineAdapter = new MyEnshrineAdapter(storeBean.items, MyEnshrineListActivity.this);
                    friend_list.setAdapter(enshrineAdapter);

                } else {
                    Toast.makeText(MyEnshrineListActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        // The string argument is ignored because doInBackground never reads params.
        server.execute("");
    }
}
