/*
 * Lists the user's orders, filters them by status on the client, and runs a two-step refund flow.
 * Every resume fetches the full order list on a background Server task. On success the response is
 * stored in orderListBean, and orderByOrderList copies the matching orders into items and binds a
 * fresh MYOrderAdapter. Tab clicks only re-filter that stored response and send no new request. A
 * refund starts in the adapter's TuiKuan callback: refund fetches the refundable amount and builds
 * a confirm dialog, whose confirm button calls refund2, which on success closes the dialog and
 * fetches the list again.
 */
package com.miravia.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prideren.cn.MainActivity;
import com.prideren.cn.adapter.MYOrderAdapter;
import com.prideren.cn.bean.OrderListBean;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoGetOrderList;
import com.prideren.cn.network.DoRefund;
import com.prideren.cn.network.DoRefund2;
import com.prideren.cn.network.Server;
import com.prideren.cn.view.UpdateDialog;
import com.xmyj.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MYOrderAdapter.TuiKuan so that a row's refund action calls back into this activity;
 * the adapter gets this activity through setTuiKuanLinsener each time it is rebuilt.
 */
public class MyOrderListActivity extends BaseActivity implements View.OnClickListener , MYOrderAdapter.TuiKuan{

    private ImageView goback;


    /**
     * Holds the four status tabs; onResume hides it when the intent fixes a status, meaning type
     * is above 0.
     */
    LinearLayout order_type_lay;
    LinearLayout quanbu_layout;
    TextView quanbu_text;
    View quanbu_lne;

    LinearLayout daifukuan_layout;
    TextView daifukuan_text;
    View daifukuan_line;

    LinearLayout chenggong_layout;
    TextView chenggong_text;
    View chenggong_line;

    LinearLayout tibu_layout;
    TextView tibu_text;
    View tibu_line;

    TextView mTitle;


    private ListView friend_list;

    /**
     * Backing list for the adapter, cleared and refilled in place by orderByOrderList, so row
     * positions index the filtered orders, not orderListBean.items.
     */
    private List<OrderListBean.OrserBean> items = new ArrayList<>();
    /**
     * Unfiltered response from the last fetch whose parsing did not throw; it is null until then,
     * so a tab click before the first fetch only changes tabType.
     */
    OrderListBean orderListBean;
    /**
     * Text for the failure toast, written by whichever background task ran last and read in that
     * task's onPostExecute on the UI thread.
     */
    String message = "";
    /**
     * Chooses how back works: 2 opens MainActivity with where=message before finishing, and any
     * other value just finishes.
     */
    int from_type;
    int orderType;
    /** The status the list shows: the intent's type, then the tab last tapped. */
    int tabType;

    /**
     * Refundable amount parsed by refund's background step; it is shown in the dialog and then
     * passed on to refund2.
     */
    String getrefundable;

    /**
     * Confirm dialog, created anew on each successful amount lookup and dismissed by refund2's
     * success path or the cancel button.
     */
    UpdateDialog updateDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_order_list);

        goback = (ImageView)findViewById(R.id.goback);
        friend_list = (ListView) findViewById(R.id.friend_list);
        // The ListView shows this view instead of rows whenever the adapter is empty, including
        // when a filter matches no order.
        View empey = findViewById(R.id.empty_order);
        friend_list.setEmptyView(empey);
        friend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(MyOrderListActivity.this,DingdanXQ.class);
                // the adapter shows the filtered list, so look up the clicked order there
                i.putExtra("order_id",items.get(position).ID);
                startActivity(i);
            }
        });

        order_type_lay = (LinearLayout)findViewById(R.id.order_type_lay);
        quanbu_layout = (LinearLayout)findViewById(R.id.quanbu_layout);
        mTitle = (TextView)findViewById(R.id.title);
        quanbu_text = (TextView)findViewById(R.id.quanbu_text);
        quanbu_lne = findViewById(R.id.quanbu_line);

        daifukuan_layout = (LinearLayout)findViewById(R.id.daifukuan_layout);
        daifukuan_text = (TextView)findViewById(R.id.daifukuan_text);
        daifukuan_line = findViewById(R.id.daifukuan_line);

        chenggong_layout = (LinearLayout)findViewById(R.id.chenggong_layout);
        chenggong_text = (TextView)findViewById(R.id.chenggong_text);
        chenggong_line = findViewById(R.id.chenggong_line);

        tibu_layout = (LinearLayout)findViewById(R.id.tibu_layout);
        tibu_text = (TextView)findViewById(R.id.tibu_text);
        tibu_line = findViewById(R.id.tibu_line);


        // A missing type extra gives 0, the all-orders filter, which also keeps the tab bar
        // visible.
        orderType = getIntent().getIntExtra("type",0);
        tabType = orderType;
        from_type = getIntent().getIntExtra("from_type",0);
        String title = getIntent().getStringExtra("title");
        mTitle.setText(title);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(orderType>0){
            order_type_lay.setVisibility(View.GONE);
        }else{
            order_type_lay.setVisibility(View.VISIBLE);
        }
        // Refetches on every resume and filters by the highlighted tab's status.
        getOrderList(tabType);

    }

    @Override
    protected void setListenr() {
        quanbu_layout.setOnClickListener(this);
        daifukuan_layout.setOnClickListener(this);
        chenggong_layout.setOnClickListener(this);
        tibu_layout.setOnClickListener(this);
        goback.setOnClickListener(this);

    }

    @Override
    protected void processClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.goback:
                // Same exit rule as onKeyDown, so a change to one branch needs the same change in
                // the other.
                if(from_type==2){
                    intent = new Intent(MyOrderListActivity.this, MainActivity.class);
                    intent.putExtra("where", "message");
                    startActivity(intent);
                    MyOrderListActivity.this.finish();
                }else{
                    MyOrderListActivity.this.finish();
                }

                break;
            // Each tab highlights itself, greys the other three, then re-filters the stored
            // response; the values passed (0, 3, 5, 15) are compared with OrserBean.status, and 0
            // means no filter.
            case R.id.quanbu_layout:
                quanbu_text.setTextColor(getResources().getColor(R.color.mainColor));
                quanbu_lne.setVisibility(View.VISIBLE);

                daifukuan_text.setTextColor(getResources().getColor(R.color.gray_999999));
                daifukuan_line.setVisibility(View.GONE);

                chenggong_text.setTextColor(getResources().getColor(R.color.gray_999999));
                chenggong_line.setVisibility(View.GONE);

                tibu_text.setTextColor(getResources().getColor(R.color.gray_999999));
                tibu_line.setVisibility(View.GONE);

                orderByOrderList(0);

                break;
            case R.id.daifukuan_layout:
                quanbu_text.setTextColor(getResources().getColor(R.color.gray_999999));
                quanbu_lne.setVisibility(View.GONE);

                daifukuan_text.setTextColor(getResources().getColor(R.color.mainColor));
                daifukuan_line.setVisibility(View.VISIBLE);

                chenggong_text.setTextColor(getResources().getColor(R.color.gray_999999));
                chenggong_line.setVisibility(View.GONE);

                tibu_text.setTextColor(getResources().getColor(R.color.gray_999999));
                tibu_line.setVisibility(View.GONE);

                orderByOrderList(3);

                break;
            case R.id.chenggong_layout:

                quanbu_text.setTextColor(getResources().getColor(R.color.gray_999999));
                quanbu_lne.setVisibility(View.GONE);

                daifukuan_text.setTextColor(getResources().getColor(R.color.gray_999999));
                daifukuan_line.setVisibility(View.GONE);

                chenggong_text.setTextColor(getResources().getColor(R.color.mainColor));
                chenggong_line.setVisibility(View.VISIBLE);

                tibu_text.setTextColor(getResources().getColor(R.color.gray_999999));
                tibu_line.setVisibility(View.GONE);

                orderByOrderList(5);

                break;
            case R.id.tibu_layout:
                quanbu_text.setTextColor(getResources().getColor(R.color.gray_999999));
                quanbu_lne.setVisibility(View.GONE);

                daifukuan_text.setTextColor(getResources().getColor(R.color.gray_999999));
                daifukuan_line.setVisibility(View.GONE);

                chenggong_text.setTextColor(getResources().getColor(R.color.gray_999999));
                chenggong_line.setVisibility(View.GONE);

                tibu_text.setTextColor(getResources().getColor(R.color.mainColor));
                tibu_line.setVisibility(View.VISIBLE);

                orderByOrderList(15);

                break;
            default:
                break;

        }
    }

    /**
     * Records tp as the current filter, then rebuilds items: 0 keeps every order, 48 keeps
     * statuses 6, 9, 10, 11 and 12, and any other value keeps exact matches. For statuses [3, 5,
     * 3, 15], tp 3 gives two rows, tp 0 gives four, and tp 48 gives none.
     */
    private void orderByOrderList(int tp){
        tabType = tp;
        // Without a stored response nothing is rebuilt, and the rows already shown stay as they
        // are.
        if(orderListBean!=null&&orderListBean.items!=null){
            items.clear();
            if(tp==0){
                items.addAll(orderListBean.items);
            }else if(tp==48){
                for (OrderListBean.OrserBean item :orderListBean.items){
                    if(item.status==6||item.status==9||item.status==10||item.status==11||item.status==12){
                        items.add(item);
                    }
                }
            }else{
                for (OrderListBean.OrserBean item :orderListBean.items){
                    if(item.status==tp){
                        items.add(item);
                    }
                }
            }

            // A new adapter is bound for every filter, so the refund listener has to be set again
            // on each one.
            MYOrderAdapter orderAdapter = new MYOrderAdapter(items, this);
            orderAdapter.setTuiKuanLinsener(this);
            friend_list.setAdapter(orderAdapter);
        }
    }



    /**
     * The parameter shadows the orderType field and is the filter captured when the request
     * starts; on success orderByOrderList applies it and writes it back into tabType.
     */
    private void getOrderList(final  int orderType) {
        Server server = new Server(this, "正在获取数据……") {

            protected Integer doInBackground(String... params) {
                DoGetOrderList getOrderList = new DoGetOrderList();
                try {
                    CuncResponse resp= getOrderList.request();
                    MyOrderListActivity.this.message = resp.errorMsg;
                    // The body is parsed before RespCode is checked; onPostExecute redraws from it
                    // only when the code is 0.
                    MyOrderListActivity.this.orderListBean = getOrderList.getOrderLIst(resp.RespBody);
                    return resp.RespCode;
                }catch (Exception e){
                    // Any exception maps to -1 with a failure text for the toast.
                    MyOrderListActivity.this.message = "获取数据失败";
                    return -1;
                }
            }
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Only RespCode 0 counts as success; any other code, including -1 from an
                // exception, shows message in a long toast.
                if(result==0){
                    orderByOrderList(orderType);
                } else {
                    Toast.makeText(MyOrderListActivity.this, MyOrderListActivity.this.message, Toast.LENGTH_LONG).show();
                }
            }
        };
        // Runs on the thread pool, so a fetch does not wait behind other AsyncTasks on the default
        // serial executor.
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void TuiKuan(int id, String tradeNO) {
        refund(id,tradeNO);
    }

    /**
     * First refund step: looks up the refundable amount for orderId and, when RespCode is 0,
     * builds and shows the confirm dialog with that amount.
     */
    private void refund(final  int orderId,final String tradeNO) {
        Server server = new Server(this, "正在获取数据……") {

            protected Integer doInBackground(String... params) {
                DoRefund doRefund = new DoRefund();
                try {
                    CuncResponse resp= doRefund.request(orderId);
                    // The amount is parsed before RespCode is checked, but it is shown and used
                    // only when the code is 0.
                    getrefundable = doRefund.getrefundable(resp.RespBody);
                    MyOrderListActivity.this.message = resp.errorMsg;
                    return resp.RespCode;
                }catch (Exception e){
                    MyOrderListActivity.this.message = "获取数据失败";
                    return -1;
                }
            }
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if(result==0){
                    // A fresh dialog for each lookup, so its handlers capture this order's tradeNO
                    // and amount instead of those of an earlier row.
                    updateDialog = new UpdateDialog(MyOrderListActivity.this,R.layout.widget_login_out);
                    updateDialog.setPositive("确定");
                    updateDialog.setNegative("取消");
                    updateDialog.setHeaderTitle("提示");
                    updateDialog.setMessage("您当前可退金额为："+getrefundable+"元,您确定要退款吗？");
                    updateDialog.setCancelable(false);
                    // tradeNO goes into the parameter named orderId, so refund2 sends the trade
                    // number together with the looked-up amount.
                    showDialog(tradeNO,getrefundable);
                } else {
                    Toast.makeText(MyOrderListActivity.this,message, Toast.LENGTH_LONG).show();
                }
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Second refund step. On success it closes the confirm dialog and reloads the highlighted
     * tab's orders. On failure the dialog stays open, so the user can retry or cancel.
     */
    private void refund2(final  String orderId,final  String refundAmt) {
        Server server = new Server(this, "正在退款……") {

            protected Integer doInBackground(String... params) {
                DoRefund2 doRefund2 = new DoRefund2();
                try {
                    CuncResponse resp= doRefund2.request(orderId,refundAmt);
                    MyOrderListActivity.this.message = resp.errorMsg;
                    return resp.RespCode;
                }catch (Exception e){
                    MyOrderListActivity.this.message = "退款失败";
                    return -1;
                }
            }
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if(result==0){
                    Toast.makeText(MyOrderListActivity.this,"退款成功",Toast.LENGTH_LONG).show();
                    // The list is fetched again rather than edited in place, so the rows show the
                    // order data the server returns after the refund.
                    updateDialog.dismiss();
                    getOrderList(tabType);
                } else {
                    Toast.makeText(MyOrderListActivity.this,message, Toast.LENGTH_LONG).show();
                }
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Does nothing while no dialog exists; the first listener confirms by calling refund2, and the
     * second only closes the dialog.
     */
    private void showDialog(final String orderId, final  String refundAmt) {
        if (updateDialog != null) {
            updateDialog.showCenterDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refund2(orderId,refundAmt);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });

        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent;
        // Back is handled here rather than in onBackPressed; after finishing it returns false, and
        // the super method is only reached for other keys.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if(from_type==2){
                intent = new Intent(MyOrderListActivity.this, MainActivity.class);
                intent.putExtra("where", "message");
                startActivity(intent);
                MyOrderListActivity.this.finish();
            }else{
                MyOrderListActivity.this.finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
