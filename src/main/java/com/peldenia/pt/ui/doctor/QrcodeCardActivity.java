/*
 * Shows the signed-in user's QR-code business card and lets them share it. On create,
 * obtainQrcodeResponse requests a ticket for the user's token and user id, keeps it in
 * shareTicket, then loads the QR image built from that ticket and the user's avatar. A tap on the
 * share row uses the stored ticket to fetch share parameters and open a share board at the bottom
 * of the window. If no ticket is stored yet, the tap re-requests the QR code instead. Both
 * requests go through one static Volley queue tagged with TAG, so onDestroy can cancel any that
 * are still pending.
 */
package com.peldenia.pt.ui.doctor;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.commons.Config;
import com.peldenia.pt.entity.login.User;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.utils.LogUtil;
import com.peldenia.pt.widgets.CustomImageView;
import com.umeng.socialize.media.UMImage;

import dt.peldenia.com.basemodule.manager.LLyTokenManager;
import dt.peldenia.com.basemodule.view.share.CustomShareBoard;

import org.json.JSONException;
import org.json.JSONObject;

public class QrcodeCardActivity extends BaseTextActionBarActivity {
    private SimpleDraweeView qrcodeImage;
    private CustomImageView avatarImage;
    /**
     * Static, so it is shared by every instance of this activity; whichever request first finds it
     * null creates it.
     */
    private static RequestQueue requestQueue;
    private LinearLayout shareLayout;
    /**
     * Set only after a successful QR response; while it is empty, the share tap fetches the QR
     * code again instead of sharing.
     */
    private String shareTicket;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.qrcode_card_activity,
                getMyRootView(), false);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("我的名片");
        qrcodeImage = (SimpleDraweeView) findViewById(R.id.qrcode);
        avatarImage = (CustomImageView) findViewById(R.id.avatar);
        shareLayout = (LinearLayout) findViewById(R.id.share);
        // The avatar stays hidden until a QR response succeeds and a user is present.
        avatarImage.setVisibility(View.GONE);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the ticket, so without one the QR request is retried and the user
                // is asked to tap again.
                if(!TextUtils.isEmpty(shareTicket)){
                    obtainShareResponse(shareTicket);
                }else{
                    obtainQrcodeResponse();
                    showToast("无法获取分享信息,请点击重新分享!", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        obtainQrcodeResponse();
    }

    /**
     * Clears the error view before loading so that a retry starts from a clean screen. The URL
     * reads the token and user id synchronously, so both managers must hold a user when this is
     * called.
     */
    private void obtainQrcodeResponse(){
        showLoadingView();
        hideErrorView();
        String url = Config.getWeixinBaseUrl() + "lelewx/ptqr/user/qrcodetemp?token="
                + LLyTokenManager.getInstance().getUserToken().getToken()
                +"&userId="+ UserManager.getInstance().getUser().getUserid();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideLoadingView();
                        if(!TextUtils.isEmpty(response)){
                            LogUtil.d(TAG,response);
                            try {
                                // Expects JSON with a data object that holds a ticket string; a
                                // missing key throws JSONException and shows the error view
                                // instead of the card.
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                String ticket = dataObject.getString("ticket");
                                shareTicket = ticket;
                                String qrcodeUrl = "https://mp.weixin.qq.com/cgi-bin/showqrcode?ticket="+ticket;
                                Log.e("--------------",qrcodeUrl);
                                FrescoImageLoader.displayImageNone(qrcodeImage,qrcodeUrl);
                                User user = UserManager.getInstance().getUser();
                                if(user!=null){
                                    avatarImage.setVisibility(View.VISIBLE);
                                    avatarImage.loadImageFromURL(user.getHeadphoto(),R.drawable.default_portrait_ic);
                                }
                                LogUtil.d(TAG,"ticket="+ticket);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showErrorView();
                            } catch (NullPointerException e){
                                e.printStackTrace();
                                showErrorView();
                            }
                        }else showErrorView();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP errors hide the spinner and show the error view, whose
                        // retry button leads to clickButtonRetry.
                        hideLoadingView();
                        showErrorView();
                    }
                });

        // Created on first use only; both requests share the same queue.
        if(requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        // The tag lets onDestroy cancel this request if the screen closes before the response
        // arrives.
        stringRequest.setTag(TAG);
        requestQueue.add(stringRequest);
    }

    /**
     * Unlike obtainQrcodeResponse, this does not touch the error view and reports failures only as
     * a toast, so the card stays visible.
     */
    private void obtainShareResponse(String ticket){
        showLoadingView();
        String url = Config.getWeixinBaseUrl() + "lelewx/ptqr/snsparam?ticket="+ticket;
        StringRequest stringRequest = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideLoadingView();
                        if(!TextUtils.isEmpty(response)){
                            LogUtil.d(TAG,"share="+response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // snsUrl, snsIconUrl, snsTitle and snsContents are all required;
                                // if any is missing, sharing stops with a toast.
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                String snsUrl = dataObject.getString("snsUrl");
                                String snsIconUrl = dataObject.getString("snsIconUrl");
                                String snsTitle = dataObject.getString("snsTitle");
                                String snsContents = dataObject.getString("snsContents");
                                postShare(snsTitle,snsContents,snsIconUrl,snsUrl);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast("分享失败,请点击重新分享!", Toast.LENGTH_SHORT);
                            } catch (NullPointerException e){
                                e.printStackTrace();
                                showToast("分享失败,请点击重新分享!",Toast.LENGTH_SHORT);
                            }
                        }else showToast("分享失败,请点击重新分享!",Toast.LENGTH_SHORT);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoadingView();
                        showToast("分享失败,请点击重新分享!", Toast.LENGTH_SHORT);
                    }
                });

        if(requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        stringRequest.setTag(TAG);
        requestQueue.add(stringRequest);
    }

    /**
     * imageUrl is loaded as a network image, and the board is anchored at the bottom of this
     * window's decor view.
     */
    private void postShare(String snsTitle,String snsContents,String imageUrl,String snsUrl) {
        UMImage image = new UMImage(this, imageUrl);//网络图片
        CustomShareBoard shareBoard = new CustomShareBoard(this, snsTitle, snsContents, image, snsUrl);
        View rootView = QrcodeCardActivity.this.getWindow().getDecorView();
        shareBoard.showAtLocation(rootView, Gravity.BOTTOM,0,0);
    }

    @Override
    protected void clickButtonRetry() {
        super.clickButtonRetry();
        obtainQrcodeResponse();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(requestQueue!=null){
            requestQueue.cancelAll(TAG);
        }
    }
}
