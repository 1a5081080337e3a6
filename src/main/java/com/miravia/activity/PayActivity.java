/*
 * Pays one order, whose id and amount text come from the intent, through the payment branch the
 * radio group selects: payType 1 for weixinPay, 2 for aliPay, with 1 in effect until the selection
 * changes. Pressing the pay button registers this activity as WeixinPayUtil's listener, then runs
 * a Server task that asks the server for payment data for orderId. On response code 0 that data
 * goes to WeixinPayUtil to start the payment; any other code, or -1 after an exception, shows
 * message as a toast. The outcome returns through onSuccess or onFail, which both open the order
 * list and close this screen and any open MyWebActivity.
 */
package com.miravia.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prideren.cn.Utils.WeixinPayUtil;
import com.prideren.cn.bean.WeiXinPayBean;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoAliPay;
import com.prideren.cn.network.DoWeixinPay;
import com.prideren.cn.network.Server;
import com.xmyj.client.R;

public class PayActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, WeixinPayUtil.OnPayListener {
    private RadioGroup payRadioGroup;
    /**
     * 1 selects weixinPay, 2 aliPay; changed only by onCheckedChanged.
     */
    int payType = 1;
    String orderId;
    WeiXinPayBean weiXinPayBean;
    String message = "";

    /**
     * RespBody of the aliPay request, kept as text and passed unchanged to zhifubaoPay.
     */
    String alipay = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pay);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        TextView mMoney = ((TextView) findViewById(R.id.money));
        mMoney.setText(intent.getStringExtra("money"));
        TextView order_id = ((TextView) findViewById(R.id.order_id));
        order_id.setText(orderId);
        findViewById(R.id.goto_pay).setOnClickListener(this);
        findViewById(R.id.goback).setOnClickListener(this);
        payRadioGroup = (RadioGroup) findViewById(R.id.pay_radio_group);
        payRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.goback:
                finish();
                break;
            case R.id.wechat_pay:
                payType = 1;
                break;
            case R.id.alipay_pay:
                payType = 2;
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListenr() {

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            case R.id.goback:
                finish();
                break;
            case R.id.goto_pay:
                //如果选择的是微信支付
                if (payType ==1){
                    // The listener is set in both branches before the request starts, so the
                    // result callbacks of either branch reach this activity.
                    WeixinPayUtil.setListener(this);
                    weixinPay();
                 } else {
                    //如果选择的是支付宝支付
                    WeixinPayUtil.setListener(this);
                    aliPay();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void aliPay(){
        Server server = new Server(this, "正在支付……") {
            @Override
            protected Integer doInBackground(String... params) {
                DoAliPay aliPay = new DoAliPay();
                int ret;
                try {
                    CuncResponse resp = aliPay.request(orderId);
                    message = resp.errorMsg;
                    alipay = resp.RespBody;
                    ret = resp.RespCode;
                } catch (Exception e) {
                    ret = -1;
                }
                return ret;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result == 0) {
                       // The payment starts only on code 0; the text in alipay is handed over
                       // together with this activity.
                       WeixinPayUtil weixinPayUtil =  new WeixinPayUtil();
                       weixinPayUtil.zhifubaoPay(alipay,PayActivity.this);

                } else {
                    Toast.makeText(PayActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void weixinPay(){
        Server server = new Server(this, "正在支付……") {
            @Override
            protected Integer doInBackground(String... params) {
                DoWeixinPay weixinPay = new DoWeixinPay();
                int ret;
                try {
                    CuncResponse resp = weixinPay.request(orderId);
                    message = resp.errorMsg;
                    // The body is parsed before the code is checked; onPostExecute uses
                    // weiXinPayBean only when the code is 0.
                    weiXinPayBean = weixinPay.getWeiXinPayBean(resp.RespBody);
                    ret = resp.RespCode;
                } catch (Exception e) {
                    ret = -1;
                }
                return ret;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result == 0) {
                   WeixinPayUtil weixinPayUtil =  new WeixinPayUtil();
                   weixinPayUtil.weixinPay(weiXinPayBean);
                } else {
                    Toast.makeText(PayActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onSuccess() {
        Toast.makeText(PayActivity.this,"支付成功！",Toast.LENGTH_LONG).show();
        //跳转到订单列表
        Intent order = new Intent(PayActivity.this, MyOrderListActivity.class);
        // Opens the order list with type 0, from_type 2 and the title text; onFail sends the same
        // three extras, so both outcomes land on the same list.
        order.putExtra("type", 0);
        order.putExtra("from_type",2);
        order.putExtra("title", "我的订单");
        startActivity(order);
        //销毁前两个界面
        if (MyWebActivity.instance != null){
            MyWebActivity.instance.finish();
        }
        finish();

    }

    @Override
    public void onFail() {
        //跳转到订单列表
        Intent order = new Intent(PayActivity.this, MyOrderListActivity.class);
        order.putExtra("type", 0);
        order.putExtra("from_type",2);
        order.putExtra("title", "我的订单");
        startActivity(order);
        //销毁前两个页面
        if (MyWebActivity.instance != null){
            MyWebActivity.instance.finish();
        }
        finish();

    }
}
