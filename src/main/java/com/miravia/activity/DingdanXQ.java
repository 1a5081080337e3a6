/*
 * Shows the detail page of one order, identified by the "order_id" intent extra, and lets the user
 * delete it or go on to payment. It uses the BaseActivity hooks. initView binds the views, builds
 * the delete confirmation dialog and reads orderId, which initData then uses to start the
 * background detail request. When that request succeeds, the view fields are filled from the
 * parsed bean. The delete link is shown only for deletable orders, and the pay button only for
 * status 3. Delete goes through the confirmation dialog and a background delete request. Pay hands
 * the order ID and amount to PayActivity and closes this page.
 */
package com.miravia.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prideren.cn.adapter.OrderDetailAdapter;
import com.prideren.cn.bean.OrderDetailBean;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoDeleteOrder;
import com.prideren.cn.network.DoGetOrderDetail;
import com.prideren.cn.network.Server;
import com.prideren.cn.view.UpdateDialog;
import com.xmyj.client.R;

public class DingdanXQ extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private ImageView imageView;
    private TextView delete,title_text,goto_pay;
    private TextView intro,time,pople_count,money,trade_no,status,baoming_time,link_man,phone;
    /**
     * Falls back to 0 when the intent has no "order_id" extra.
     */
    private int orderId;
    /**
     * Copied from the loaded order and passed to PayActivity. It stays null until a detail request
     * succeeds.
     */
    private String moneyCount;
    OrderDetailBean orderDetailBean;
    UpdateDialog updateDialog;
    @Override
    protected void initView() {
        setContentView(R.layout.dingdanxq);
        imageView = (ImageView) findViewById(R.id.goback);
        delete = (TextView) findViewById(R.id.shanchu);
        title_text = (TextView) findViewById(R.id.title_text);
        goto_pay = (TextView) findViewById(R.id.goto_pay);
        intro = (TextView) findViewById(R.id.intro);
        time = (TextView) findViewById(R.id.time);
        pople_count = (TextView) findViewById(R.id.pople_count);
        money = (TextView) findViewById(R.id.money);
        trade_no = (TextView) findViewById(R.id.trade_no);
        status = (TextView) findViewById(R.id.status);
        baoming_time = (TextView) findViewById(R.id.baoming_time);
        link_man = (TextView) findViewById(R.id.link_man);
        phone = (TextView) findViewById(R.id.phone);
        // A single confirmation dialog is built once and reused. Its buttons read "delete" and
        // "cancel", and it asks whether to delete. setCancelable(false) means it closes only
        // through those buttons.
        updateDialog=new UpdateDialog(this, R.layout.widget_login_out);
        updateDialog.setPositive("删除");
        updateDialog.setNegative("取消");
        updateDialog.setMessage("确定要删除吗？");
        updateDialog.setHeaderTitle("提示");
        updateDialog.setCancelable(false);
        listView = (ListView) findViewById(R.id.xingrenxinxi);
        orderId = getIntent().getIntExtra("order_id", 0);
    }

    @Override
    protected void initData() {
        // orderId must already have been read by initView, or the request is made for order 0.
        getOrderDetail(orderId);
    }

    @Override
    protected void setListenr() {
        imageView.setOnClickListener(this);
        delete.setOnClickListener(this);
        goto_pay.setOnClickListener(this);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.shanchu:
                showDialog();
                break;
            case R.id.goto_pay:
                Intent intent=new Intent(DingdanXQ.this, PayActivity.class);
                // The ID is sent as a String through concatenation, for example 42 becomes "42".
                intent.putExtra("orderId",""+orderId);
                intent.putExtra("money",moneyCount);
                startActivity(intent);
                // Finishing here means going back from payment does not return to this detail
                // page.
                finish();
                break;

        }
    }
    private void showDialog() {
        if(updateDialog!=null){

            // The first listener handles the positive button. The dialog is dismissed right away
            // while the delete runs in the background.
            updateDialog.showCenterDialog(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    deleteOrder();
                    updateDialog.dismiss();
                }

            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
        }
    }
    private void deleteOrder(){
        Server server=new Server(DingdanXQ.this,"正在删除订单……") {
            protected Integer doInBackground(String... params) {
                DoDeleteOrder doDeleteOrder=new DoDeleteOrder();
                int flag=-1;
                try {
                    CuncResponse resp=doDeleteOrder.request(orderId);
                    // Written on the worker thread and read in onPostExecute, so the server's
                    // error text reaches the toast.
                    message=resp.errorMsg;
                    flag=resp.RespCode;
                } catch (Exception e) {
                    flag=-1;
                }
                return flag;
            }
            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Here 0 means success. On success the page closes because the order no longer
                // exists.
                if(result==0){
                    Toast.makeText(DingdanXQ.this, "删除成功！", Toast.LENGTH_LONG).show();
                    finish();
                }else{
                    Toast.makeText(DingdanXQ.this, message, Toast.LENGTH_LONG).show();
                }
            }

        } ;
        // Runs on the shared thread pool instead of AsyncTask's default serial executor, so it
        // does not queue behind other serial tasks.
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Shared by the delete and detail tasks. Whichever request writes last decides the text a
     * failure toast shows.
     */
    String message="";
    /**
     * The parameter shadows the field and is final so the anonymous task can capture it.
     */
    private void getOrderDetail(final int orderId){
        Server server=new Server(DingdanXQ.this,"正在获取数据……") {
            @Override
            protected Integer doInBackground(String... params) {
                DoGetOrderDetail doGetOrderDetail=new DoGetOrderDetail();
                int flag=-1;
                try {
                    CuncResponse resp=doGetOrderDetail.request(orderId);
                    message=resp.errorMsg;
                    // The body is parsed before the code is checked. A parse exception therefore
                    // turns the result into -1 even if the server reported success.
                    orderDetailBean=doGetOrderDetail.getOrderDetail(resp.RespBody);
                    flag=resp.RespCode;
                } catch (Exception e) {
                    flag=-1;
                }
                return flag;
            }
            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if(result==0){
                    // Only the value 1 shows the delete link. Any other value hides it.
                    if(orderDetailBean.deletable==1){
                        delete.setVisibility(View.VISIBLE);
                    }else{
                        delete.setVisibility(View.GONE);
                    }
                    intro.setText(orderDetailBean.intro);
                    moneyCount=orderDetailBean.money;
                    time.setText("出行日期："+orderDetailBean.startTime);
                    money.setText("出游费用：￥"+orderDetailBean.money);
                    trade_no.setText("订单编号："+orderDetailBean.ID);
                    // Status codes 0 to 15 each map to a label. Code 3 (awaiting payment) also
                    // retitles the page as an order confirmation and shows the pay button. A code
                    // outside this range leaves the status text as it was.
                    switch (orderDetailBean.status ){
                        case 0:
                            status.setText("订单状态：资料待完善");
                            break;
                        case 1:
                            status.setText("订单状态：待审核");
                            break;
                        case 2:
                            status.setText("订单状态：审核失败");
                            break;
                        case 3:
                            status.setText("订单状态：待支付");
                            title_text.setText("订单确认");
                            goto_pay.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            status.setText("订单状态：部分支付");
                            break;
                        case 5:
                            status.setText("订单状态：支付完成");
                            break;
                        case 6:
                            status.setText("订单状态：取消订单");
                            break;
                        case 7:
                            status.setText("订单状态：待点评");
                            break;
                        case 8:
                            status.setText("订单状态：已点评");
                            break;
                        case 9:
                            status.setText("订单状态：申请退款");
                            break;
                        case 10:
                            status.setText("订单状态：退款驳回");
                            break;
                        case 11:
                            status.setText("订单状态：退款成功");
                            break;
                        case 12:
                            status.setText("订单状态：退款失败");
                            break;
                        case 13:
                            status.setText("订单状态：支付超时");
                            break;
                        case 14:
                            status.setText("订单状态：活动报名结束");
                            break;
                        case 15:
                            status.setText("订单状态：替补");
                            break;

                    }
                    baoming_time.setText("报名时间："+orderDetailBean.createTime);
                    link_man.setText("联系人："+orderDetailBean.name);
                    phone.setText("联系电话："+orderDetailBean.phone);
                    // Adults are the female and male counts added together. For example, 2 women,
                    // 1 man and 1 child give "3个成人   1个儿童".
                    pople_count.setText("报名人数："+(orderDetailBean.femaleCount+orderDetailBean.maleCount)+"个成人   "
                                                      +orderDetailBean.childCount+"个儿童");
                    // Each tourist in the order becomes a row in the list below the details.
                    OrderDetailAdapter touristAdapter=new OrderDetailAdapter(orderDetailBean.tourists,DingdanXQ.this);
                    listView.setAdapter(touristAdapter);

                }else{
                    // Shows the server's errorMsg. If the request threw before message was set,
                    // the toast shows whatever message held before, initially "".
                    Toast.makeText(DingdanXQ.this, message, Toast.LENGTH_LONG).show();
                }
            }

        } ;
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
