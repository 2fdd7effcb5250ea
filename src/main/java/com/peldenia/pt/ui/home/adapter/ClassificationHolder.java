/*
 * Binds the home-feed shortcut row: quick inquiry, find a doctor, phone and text consultation, the
 * health file, four special-area tiles, free and VIP tiles, an optional online-hospital image and
 * an epidemic entry image. The constructor fills the free and VIP tiles from the fixed items table
 * and sends every listed tap through one onClick switch. bindData stores the callback, shows the
 * online-hospital image only when a page URL is present, and asks the callback to show a guide on
 * the VIP tile. Destinations that need a user go through isLoginForJump, which opens the login
 * screen instead when nobody is logged in.
 */
package com.peldenia.pt.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.FrescoImageRequest;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.home.HTMLImageEntity;
import com.peldenia.pt.new_virus.eventbus.MsgMainActivity;
import com.peldenia.pt.ui.healthy_file.HealthListActivity;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.login2.LoginActivity;
import com.peldenia.pt.ui.phone.DoctorPhoneListActivity;
import com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.QuickInquiryActivity;
import com.peldenia.pt.ui.search.DepartmentSelect1Activity;
import com.peldenia.pt.utils.CountUtil;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;

import org.greenrobot.eventbus.EventBus;

public class ClassificationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Paired by index with ids: entry 0 fills the free tile and entry 1 the VIP tile, so the two
     * arrays must stay in the same order.
     */
    private final Item[] items = new Item[]{
            new Item(R.drawable.ic_home_free_pic, "免费咨询", "特邀医生爱心义诊", R.color.luxury_gold),
            new Item(R.drawable.ic_home_vip_pic, "会员专享", "华西名医在线咨询", R.color.luxury_gold)
    };

    private final int[] ids = {R.id.rl_free_medicine, R.id.rl_vip_medicine,};

    private LinearLayout mLlQuickMedicine;
    private LinearLayout mLlFindDoctor;
    private LinearLayout mLlQuickPhone;
    private LinearLayout mLlQuickText;
    private LinearLayout mLlNetHospital;
    private SimpleDraweeView mIvNetHospitalImage;
    private ImageView Img_new_virus;
    private RelativeLayout mRlFreeMedicine;
    private RelativeLayout mRlVIPMedicine;
    private RelativeLayout mRlHealthyFile;
    private LinearLayout homeChild;
    private LinearLayout homeWomen;
    private LinearLayout homeOlder;
    private LinearLayout homeMen;
    /**
     * Set by bindData and null before it; onClick checks it only for the free and VIP tiles.
     */
    private IHomeCallBack IHomeCallBack;

    private static final String GUIDE_NOT_SHOW = "guide_not_show";

    public ClassificationHolder(View itemView) {
        super(itemView);
        mLlQuickMedicine = ((LinearLayout) itemView.findViewById(R.id.ll_quick_medicine));
        mLlFindDoctor = ((LinearLayout) itemView.findViewById(R.id.ll_find_doctor));
        mLlQuickPhone = (LinearLayout) itemView.findViewById(R.id.ll_quick_phone);
        mLlQuickText = (LinearLayout) itemView.findViewById(R.id.ll_quick_text);
        mLlNetHospital = ((LinearLayout) itemView.findViewById(R.id.ll_net_hospital));
        mIvNetHospitalImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_net_hospital_image);
        Img_new_virus = (ImageView) itemView.findViewById(R.id.img_new_virus);
        mRlFreeMedicine = (RelativeLayout) itemView.findViewById(R.id.rl_free_medicine);
        mRlVIPMedicine = (RelativeLayout) itemView.findViewById(R.id.rl_vip_medicine);

        // The loop runs over ids.length, so items must have at least as many entries or the lookup
        // overflows the array.
        for (int i = 0; i < ids.length; i++) {
            init(itemView.findViewById(ids[i]), items[i]);
        }
        mRlHealthyFile = (RelativeLayout) itemView.findViewById(R.id.rl_healthy_file);
        homeChild = (LinearLayout) itemView.findViewById(R.id.home_child_ly);
        homeWomen = (LinearLayout) itemView.findViewById(R.id.home_women_ly);
        homeOlder = (LinearLayout) itemView.findViewById(R.id.home_older_ly);
        homeMen = (LinearLayout) itemView.findViewById(R.id.home_men_ly);
        mRlHealthyFile.setOnClickListener(this);
        homeChild.setOnClickListener(this);
        homeWomen.setOnClickListener(this);
        homeOlder.setOnClickListener(this);
        homeMen.setOnClickListener(this);
        mLlQuickMedicine.setOnClickListener(this);
        mLlFindDoctor.setOnClickListener(this);
        mLlQuickPhone.setOnClickListener(this);
        mLlQuickText.setOnClickListener(this);
        mRlFreeMedicine.setOnClickListener(this);
        mRlVIPMedicine.setOnClickListener(this);
        Img_new_virus.setOnClickListener(this);
    }

    /**
     * Each tile layout must contain iv_icon, tv_title and tv_hint children; the title colour is a
     * colour resource id that is resolved here.
     */
    private void init(View view, Item item) {
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
        imageView.setImageResource(item.iconId);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(item.getTitle());
        title.setTextColor(view.getResources().getColor(item.getTitleColor()));
        TextView hint = (TextView) view.findViewById(R.id.tv_hint);
        hint.setText(item.getHint());
    }

    public void bindData(final HTMLImageEntity htmlImageEntity, com.peldenia.pt.ui.home.adapter.IHomeCallBack homeCallBack) {
        this.IHomeCallBack = homeCallBack;
        // The image section needs a page URL; an entity carrying only an image URL still hides it.
        if (htmlImageEntity == null || TextUtils.isEmpty(htmlImageEntity.getHtmlurl())) {
            mLlNetHospital.setVisibility(View.GONE);
        } else {
            mLlNetHospital.setVisibility(View.VISIBLE);
            if (htmlImageEntity.getImg() != null && !TextUtils.isEmpty(htmlImageEntity.getImg().getImgurl())) {
                String imageUrl = htmlImageEntity.getImg().getImgurl();
                // Resizing on both the intermediate and the final image lets the view take the
                // right shape as soon as the first progressive frame arrives.
                FrescoImageRequest requestBuilder = new FrescoImageRequest.Builder(mIvNetHospitalImage, imageUrl, BucketType.PUBLIC).setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                        updateViewSize(mIvNetHospitalImage, imageInfo);
                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        updateViewSize(mIvNetHospitalImage, imageInfo);
                    }
                }).build();

                FrescoImageLoader.displayImage(requestBuilder);
            } else {
                // With a page URL but no image URL, a local placeholder is shown and the tap still
                // opens the page.
                mIvNetHospitalImage.setImageResource(R.drawable.ic_area_default);
            }
            mIvNetHospitalImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The event name is the counthead string, then "networkhospital", then an
                    // empty third part.
                    CountUtil.getInstance().OnEventCount(v.getContext(), String.format("%s_%s_%s",
                            v.getResources().getString(R.string.counthead), "networkhospital", ""));
                    // Called without a null check, so homeCallBack must be non-null for as long as
                    // this image can be tapped.
                    homeCallBack.setOnNetHospitalClickCountListener();
                    // The page opens with sharing turned off.
                    WebViewConfig webViewConfig = new WebViewConfig().setUrl(htmlImageEntity.getHtmlurl())
                            .setNeedShare(false);
                    ShareWebViewActivity.startWeb(v.getContext(), webViewConfig);
                }
            });
        }
        // Runs on every bind, whichever branch was taken above, so homeCallBack must be non-null
        // on every call.
        homeCallBack.showguideView(mRlVIPMedicine);
    }

    // 按图片实际宽高比调整控件
    private void updateViewSize(@Nullable DraweeView draweeView, @Nullable ImageInfo imageInfo) {
        if (draweeView != null && imageInfo != null) {
            // The ratio is width over height; for example, a 750 by 300 image gives 2.5, so the
            // view becomes 2.5 times as wide as it is tall.
            draweeView.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
        }
    }

    /**
     * Values for one fixed tile, read by init when the holder is built.
     */
    private static class Item {
        private int iconId;
        private String title;
        private String hint;

        @ColorRes
        private int titleColor;

        public Item(int iconId, String title, String hint, @ColorRes int titleColor) {
            this.iconId = iconId;
            this.title = title;
            this.hint = hint;
            this.titleColor = titleColor;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIconId() {
            return iconId;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }
    }

    /**
     * One handler serves every view registered in the constructor, dispatched on the view id;
     * VdsAgent.onClick records the tap first.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_quick_medicine:
                Log.e("块速问诊", "kk");
                // The quick-inquiry intent is built before the login check, so it is created even
                // when the user is sent to login instead.
                isLoginForJump(v.getContext(), QuickInquiryActivity.startQuickInquiry(v.getContext()));
                break;
            // Page code "1" is free and "2" is VIP, the same codes AreaHolder sends from its
            // tiles.
            case R.id.rl_free_medicine:
                if(IHomeCallBack!=null){
                    IHomeCallBack.setVIPPageInfo("1");
                }
                break;
            case R.id.ll_find_doctor:
                Log.e("找医生", "kk");
                DepartmentSelect1Activity.start(v.getContext(), false);
                break;
            case R.id.ll_quick_phone:
                Log.e("电话咨询", "kk");
                DoctorPhoneListActivity.startRlPhoneListActivity(v.getContext(), "");
                break;
            case R.id.ll_quick_text:
                Log.e("图文咨询", "kk");
                DoctorPhoneListActivity.startTextListActivity(v.getContext(), "");
                break;
            // 健康档案
            case R.id.rl_healthy_file:
                isLoginForJump(v.getContext(), new Intent(v.getContext(), HealthListActivity.class));
                break;
            case R.id.home_child_ly://儿科专区
                // Each special-area tile passes its own fixed id, title and description string to
                // the same list screen.
                DoctorPhoneListActivity.startSpecialAreaActivity(v.getContext(), "3466", "儿科专区", "季节性感冒，发烧，咳嗽，专业名医服务诊疗");
                break;
            case R.id.home_women_ly://女性专区
                DoctorPhoneListActivity.startSpecialAreaActivity(v.getContext(), "3465", "女性专区", "女性健康专业诊治，轻松解决月经不调、妇科炎症、子宫肌瘤、宫颈糜烂等");
                break;
            case R.id.home_older_ly://慢病专区
                DoctorPhoneListActivity.startSpecialAreaActivity(v.getContext(), "3467", "慢病专区", "针对老年人慢性病，如糖尿病、高脂血症、高血压、脑猝中、冠心病进行专业解答");
                break;
            case R.id.home_men_ly://男性专区
                DoctorPhoneListActivity.startSpecialAreaActivity(v.getContext(), "3464", "男性专区", "男性健康专业诊治，轻松解决男性各种问题");
                break;
            case R.id.rl_vip_medicine:
                if(IHomeCallBack!=null){
                    IHomeCallBack.setVIPPageInfo("2");
                }
                break;
            case R.id.img_new_virus:
                // This tap does not navigate; it posts a MsgMainActivity event with a fixed text
                // on the default EventBus for a subscriber to handle.
                EventBus.getDefault().post(new MsgMainActivity("权限"));
                break;
            default:
                break;
        }
    }

    /**
     * When nobody is logged in, the target intent is dropped and only the login screen opens, so
     * this method does not continue to the target after login.
     */
    private void isLoginForJump(Context context, Intent loginIntent) {
        if (LoginHelper.isLogin()) {
            context.startActivity(loginIntent);
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }


    // 显示疫情入口
    public void showNewVirus() {
        // Only ever makes the image visible; nothing in this class hides it again.
        itemView.findViewById(R.id.img_new_virus).setVisibility(View.VISIBLE);
    }
}
