/*
 * Shows a web page in a WebView, loaded from the "url" intent extra, with back, forward, refresh
 * and share controls wired to its history and loading state. When the launch URL's host is in
 * OWN_HOSTS, the page gets a JavaScript bridge named "xmyjInterface". Through the bridge the page
 * can dial a phone number, pay, chat, log in, open related items, set share data, block the back
 * key, and add or remove a stored item. Bridge calls that need the UI either post to myHandler or
 * call back into the activity's fields and dialogs. Store requests run on a thread pool, and their
 * result decides between a reload, a forced logout or an error toast.
 */
package com.miravia.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.prideren.cn.App;
import com.prideren.cn.Utils.ShareUtil;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoStoreOrUnStore;
import com.prideren.cn.network.Server;
import com.prideren.cn.view.UpdateDialog;
import com.xmyj.client.R;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class MyWebActivity extends BaseActivity implements PopupWindow.OnDismissListener {
    private WebView webView;
    private WebSettings settings;
    private WebAppInterface webAppInterface;
    /**
     * Points at the most recently created screen; initView sets it, so a second launch replaces
     * the earlier reference.
     */
    public static MyWebActivity instance;
    /**
     * The launch URL; initData sets it, and MyWebViewClient reads it to decide whether navigation
     * is limited to OWN_HOSTS.
     */
    private String webUrl;
    private String detail_id;
    private TextView title_layout;
    private ImageView iv_sback;
    private ImageButton back, forward, refresh;
    private View toolbarline;
    private RelativeLayout webviewBottom;
    /**
     * True from onPageStarted until progress reaches 100, or until the refresh button stops the
     * load; it picks whether the refresh button stops or reloads.
     */
    private boolean isRefersh = false;
    private View view_gray;
    View empey;
    /**
     * content, imageUrl and url stay null until the page calls initShare, so the share button
     * sends nulls before that call.
     */
    String content;
    String imageUrl;
    String url;//分享路径
    View mTitle,web_layout;
    private int activityType;
    String message;
    /**
     * Cleared by the page through canBack(false); while false, onKeyDown stops the back key from
     * closing the screen.
     */
    boolean mCanBack=true;
    /**
     * Used as the share title by processClick and the three-argument share; initData's title extra
     * goes into a local variable of the same name and never changes this field.
     */
    String title="示例商城";
    /** Hosts of the app's own product pages: only these get the page bridge. */
    private static final List<String> OWN_HOSTS = Arrays.asList("mobile.shop.example", "mobile.travel-shop.example", "mobile.example");

    private static boolean isOwnPage(String url) {
        return url != null && OWN_HOSTS.contains(Uri.parse(url).getHost());
    }

    @Override
    protected void initView() {
        ShareSDK.initSDK(this);
        instance=this;
        // activityType 1 lets onPageFinished show or hide the bottom toolbar; other values leave
        // it as the layout sets it.
        activityType=getIntent().getIntExtra("activitytype",0);
        setContentView(R.layout.my_web_activity);
        iv_sback = (ImageView) findViewById(R.id.goback);
        title_layout = (TextView) findViewById(R.id.title_layout);
        findViewById(R.id.share_but).setOnClickListener(this);
        view_gray = findViewById(R.id.view_gray);
        empey=findViewById(R.id.empty_order);
        webView = (WebView) findViewById(R.id.myweb_view);
        mTitle=findViewById(R.id.title);
        web_layout=findViewById(R.id.web_layout);

        back = (ImageButton) findViewById(R.id.back);
        forward = (ImageButton) findViewById(R.id.forward);
        refresh = (ImageButton) findViewById(R.id.refresh);
        toolbarline = findViewById(R.id.toolbarline);
        webviewBottom = (RelativeLayout) findViewById(R.id.webviewBottom);
        webView = (WebView) findViewById(R.id.myweb_view);
        initWebview();
        // One dialog serves both the phone prompt and the session-expired prompt; each setter call
        // overwrites what the other use left.
        updateDialog = new UpdateDialog(this, R.layout.widget_login_out);
        updateDialog.setPositive("拨打");
        updateDialog.setNegative("取消");
        updateDialog.setHeaderTitle("拨打电话");
        updateDialog.setCancelable(false);
    }
    /**
     * JavaScript and DOM storage are on for every page, and the app cache is capped at 8 MiB
     * (8*1024*1024 bytes) in the app's cache directory.
     */
    void initWebview(){
        settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(8*1024*1024);
       String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        webAppInterface = new WebAppInterface(this);
        // Reads the intent extra directly, so the bridge is added only when the first page is on
        // an own host. Later navigation does not add or remove it.
        if (isOwnPage(getIntent().getStringExtra("url"))) {
            webView.addJavascriptInterface(webAppInterface, "xmyjInterface");
        }
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient( new MyWebChromeClient());
    }
    @Override
    protected void initData() {
        webUrl = getIntent().getStringExtra("url");
        detail_id = getIntent().getStringExtra("detail_id");
        String title=getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title))
        {
            title_layout.setText(title);
        }
        // With a null or absent "url" extra, the WebView gets a null URL, and no bridge has been
        // added.
        webView.loadUrl(webUrl);
    }

    @Override
    protected void setListenr() {
        iv_sback.setOnClickListener(this);
        back.setOnClickListener(this);
        forward.setOnClickListener(this);
        refresh.setOnClickListener(this);
    }

    @Override
    public void onDismiss() {
        view_gray.setVisibility(View.INVISIBLE);
        // Fades the gray overlay from fully opaque to transparent over 500 ms after the popup
        // closes.
        view_gray.startAnimation(getDismissAnimation());
    }

    private final static int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * Bridge methods run on a WebView background thread, so doPhoneCall passes the number here.
     * The handler was created during construction on the main thread, and showDialog runs there.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String tel=(String)msg.obj;
                      showDialog(tel);
                    break;
            }
        }
    };
    /**
     * Only the message is set here. The header and button labels are whatever the shared dialog
     * last had: "拨打电话"/"拨打"/"取消" from initView, or "提示"/"确定"/"取消" after showLogoutDialog.
     */
    private void showDialog(final  String phoneNum) {
        if (updateDialog!=null) {
            updateDialog.setMessage(phoneNum);
            updateDialog.showCenterDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without CALL_PHONE, the dialog closes and the permission is requested; the
                    // call is not placed, so the user has to tap the number again after granting.
                    if (ContextCompat.checkSelfPermission(MyWebActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        updateDialog.dismiss();
                        ActivityCompat.requestPermissions(MyWebActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +phoneNum));
                        startActivity(intent);
                        updateDialog.dismiss();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
        }
    }
    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void doPhoneCall(String phoneNum) {
            Message message = new Message();
            message.what = 1;
            message.obj = phoneNum;
            myHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void doPay(final String orderId, String money) {
            Intent intent = new Intent(MyWebActivity.this, PayActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("money", money);
            startActivity(intent);
        }

        @JavascriptInterface
        public void chat(String chatid, String title) {
            // A user id above 0 counts as logged in. Otherwise LoginActivity opens with type 1 and
            // the current detail_id, the same intent used by doLogin, store and deleteStore.
            if (App.getInstance().getUserId() > 0) {
                // If the IM instance is null, or starting the chat throws, nothing happens and the
                // page gets no signal.
                if (RongIM.getInstance() != null) {
                    try {
                        RongIM.getInstance().startPrivateChat(MyWebActivity.this, chatid, title);
                    } catch (Exception e) {
                    }
                }
            } else {
                Intent intent = new Intent(MyWebActivity.this, LoginActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("detail_id", detail_id);
                startActivity(intent);
            }

        }
        @JavascriptInterface
        public void startGroupChat(String chatid, String title) {
            if (App.getInstance().getUserId() > 0) {
                if (RongIM.getInstance() != null) {
                    try {
                        RongIM.getInstance().startGroupChat(MyWebActivity.this, chatid, title);
                    } catch (Exception e) {
                    }
                }
            } else {
                Intent intent = new Intent(MyWebActivity.this, LoginActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("detail_id", detail_id);
                startActivity(intent);
            }

        }
        @JavascriptInterface
        public void doLogin() {
            Intent intent = new Intent(MyWebActivity.this, LoginActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("detail_id", detail_id);
            startActivity(intent);
        }
        @JavascriptInterface
        public void gotoSimilar(String id){
            // Base64 with NO_WRAP keeps the token on one line, and Uri.encode then escapes '+',
            // '/' and '=' so the token survives as a query value.
            String b64token = Uri.encode(Base64.encodeToString(encoding(id).getBytes(),Base64.NO_WRAP));//base64-token
            // This host is in OWN_HOSTS, so the new screen started below gets the bridge and keeps
            // navigation on own hosts.
            String url = "https://mobile.shop.example/prod_detail_app.html?param="+b64token;
            Intent intent = new Intent(MyWebActivity.this, MyWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("detail_id", id);
            startActivity(intent);
        }
        /**
         * Only stores the values; the share button in processClick sends them later.
         */
        @JavascriptInterface
        public void initShare(String intro, String cover, String shareURL){
            Log.e("jsbridge", "intro----"+intro+"----"+cover+"----"+shareURL);
            content=intro;
            imageUrl=cover;
            url=shareURL;
        }
        @JavascriptInterface
        public void share(String intro, String cover, String shareURL){
            // This overload always uses the activity's title field, while the four-argument form
            // below takes the title from the page.
            ShareUtil.share(MyWebActivity.this, title,shareURL, cover, intro);
        }
        @JavascriptInterface
        public void share(String title,String intro, String cover, String shareURL){
            ShareUtil.share(MyWebActivity.this, title,shareURL, cover, intro);
        }
        @JavascriptInterface
        public  void back(){
            finish();
        }
        @JavascriptInterface
        public void canBack(boolean canBack){
            // Called from the bridge thread and read by onKeyDown on the main thread.
            mCanBack=canBack;
        }
        @JavascriptInterface
        public void store(int id) {
            if (App.getInstance().getUserId() > 0) {
                // 47 and 48 are passed unchanged to DoStoreOrUnStore; onPostExecute shows the
                // "收藏成功" toast only for 47.
                storeOrUnStore(id,47);
            } else {
                Intent intent = new Intent(MyWebActivity.this, LoginActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("detail_id", detail_id);
                startActivity(intent);
            }
        }
        @JavascriptInterface
        public void deleteStore(int id) {
            if (App.getInstance().getUserId() > 0) {
                storeOrUnStore(id,48);
            } else {
                Intent intent = new Intent(MyWebActivity.this, LoginActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("detail_id", detail_id);
                startActivity(intent);
            }
            Log.e("jsbridge","id----"+id);
        }
    }

    /**
     * Builds the JSON behind gotoSimilar's token: op, seq, ver, the saved token, and a data field
     * holding ID as a nested JSON string, for example "{\"ID\":\"12\"}", not an object. seq is the
     * current time in milliseconds, so two calls give different strings. If a put throws, the
     * fields added so far are still returned.
     */
    private String encoding(String _id){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("op", 3);
            jsonObject.put("seq",System.currentTimeMillis());
            jsonObject.put("ver",0);
            jsonObject.put("token", SpUtils.getString(App.getInstance(),"token",""));
            JSONObject data = new JSONObject();
            data.put("ID",_id);
            jsonObject.put("data",data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    private  void storeOrUnStore(final int id, final int op) {
        // Server is run through executeOnExecutor below: doInBackground does the network call off
        // the main thread, and onPostExecute handles the result on it.
        Server server = new Server(this, "收藏……") {
            @Override
            protected Integer doInBackground(String... params) {
                Integer result;
                DoStoreOrUnStore doStoreOrUnStore = new DoStoreOrUnStore();
                try {
                    CuncResponse resp = doStoreOrUnStore.request(id,op);
                    // message carries the server's error text to onPostExecute. When the request
                    // throws, it is not updated, and the -1 result shows whatever text is in it.
                    message=resp.errorMsg;
                    result=resp.RespCode;
                } catch (Exception e) {
                    result = -1;
                }
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // 0 reloads the page so it reflects the new stored state. 2 clears the user id,
                // the saved tokens and the IM connection, then asks the user to log in again. Any
                // other code, including -1 from an exception, shows message.
                if (result == 0) {
                  webView.reload();
                    if (op==47) {
                        Toast.makeText(MyWebActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(MyWebActivity.this, "取消收藏成功", Toast.LENGTH_LONG).show();
                    }
                } else if (result == 2) {
                    App.getInstance().setUserId(-1);
                    SpUtils.put("token", "");
                    SpUtils.put("imToken", "");
                    SpUtils.put("qiniuToken", "");
                    RongIM.getInstance().disconnect();
                    showLogoutDialog();
                } else {
                    Toast.makeText(MyWebActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        // The thread-pool executor lets store requests run in parallel instead of waiting in the
        // serial default queue.
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    UpdateDialog updateDialog;
    /**
     * Overwrites the shared dialog's labels and header; showDialog does not restore them.
     */
    private void showLogoutDialog() {
        if (updateDialog!=null) {
            updateDialog.setPositive("确定");
            updateDialog.setNegative("取消");
            updateDialog.setMessage("会话失效，请重新登录");
            updateDialog.setHeaderTitle("提示");
            updateDialog.showCenterDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent
                            intent = new Intent(MyWebActivity.this, LoginActivity.class);
                    startActivity(intent);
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
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A page with the bridge stays on the app's own pages.
            return isOwnPage(webUrl) && !isOwnPage(url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isRefersh=true;
            // Switches the refresh button to a stop icon; onProgressChanged or a refresh click
            // switches it back.
            refresh.setImageDrawable(getResources().getDrawable(R.drawable.stop));
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // For type 1, the bottom bar appears only when there is history in either direction; a
            // single page shows no bar.
            if (activityType == 1) {
                if (webView.canGoBack() || webView.canGoForward()) {
                    toolbarline.setVisibility(View.VISIBLE);
                    webviewBottom.setVisibility(View.VISIBLE);
                } else {
                    toolbarline.setVisibility(View.GONE);
                    webviewBottom.setVisibility(View.GONE);
                }
            }
            // Back and forward are made unclickable and greyed when history is empty, so
            // processClick's canGoBack/canGoForward checks rarely fail.
            if (webView.canGoBack()) {
                back.setClickable(true);
                back.setImageDrawable(getResources().getDrawable(R.drawable.back_selected));
            } else {
                back.setClickable(false);
                back.setImageDrawable(getResources().getDrawable(R.drawable.back_normal));
            }
            if (webView.canGoForward()) {
                forward.setClickable(true);
                forward.setImageDrawable(getResources().getDrawable(R.drawable.forward_selected));
            } else {
                forward.setClickable(false);
                forward.setImageDrawable(getResources().getDrawable(R.drawable.forward_normal));
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors in images, scripts and other subresources are ignored; only a failed main
            // page hides the web view.
            if (!request.isForMainFrame()) {
                return;
            }
            web_layout.setVisibility(View.GONE);
            empey.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            // Shows the empty view and the "错误" title in place of the page; nothing here brings
            // the web view back.
            title_layout.setText("错误");
        }
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only a complete load resets the refresh state; a stopped load is handled by the
            // refresh click.
            if (newProgress == 100) {
                isRefersh=false;
                refresh.setImageDrawable(getResources().getDrawable(R.drawable.refresh));
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.share_but:{
               // Uses whatever initShare last stored; before the page calls it, the URL, image and
               // text are null.
               ShareUtil.share(MyWebActivity.this, title,url, imageUrl, content);
            }
            break;
            case R.id.back:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.forward:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.refresh:
                // While loading, a tap stops the load and restores the refresh icon; otherwise it
                // reloads, and onPageStarted sets the stop icon again.
                if (isRefersh){
                    isRefersh=false;
                    webView.stopLoading();
                    refresh.setImageDrawable(getResources().getDrawable(R.drawable.refresh));
                }else{
                    isRefersh=true;
                    webView.reload();
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen at once instead of going back in the WebView's history. When
            // the page has blocked it, false is returned without calling super.
            if (mCanBack) {
                finish();
                return true;
            }else {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private AlphaAnimation getDismissAnimation() {
        AlphaAnimation alphaDismiss = new AlphaAnimation(1.0f, 0.0f);
        alphaDismiss.setDuration(500);
        return alphaDismiss;
    }

    private AlphaAnimation getShowAnimation() {
        AlphaAnimation alphaShow = new AlphaAnimation(0.0f, 1.0f);
        alphaShow.setDuration(500);
        return alphaShow;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

}
