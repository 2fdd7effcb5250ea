/*
 * Shows a banner carousel of news entries at the top of the home feed and sends each tap to a web
 * page, a live stream or a video, chosen by the entry's code. The constructor sets the banner
 * height once from the screen width on the first global layout. bindData builds a new page adapter
 * only when the list differs from the last one bound. It also registers the entry titles for
 * GrowingIO banner tracking and supplies image loading and click routing through the adapter's
 * listener.
 */
package com.peldenia.pt.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.collection.GrowingIO;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.live.app.LiveDelegate;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.home.NewsListEntity;
import com.peldenia.pt.widget.banner.BannerPageAdapter;
import com.peldenia.pt.widget.banner.BannerView;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class BannerHolder extends RecyclerView.ViewHolder {

    /**
     * Width-to-height ratio: a 1080 px wide screen gives 1080 / 2.2 = 490.9, cast down to a 490 px
     * tall banner.
     */
    private static final double bannerWHRate = 2.2;
    public BannerView viewBanner;
    /**
     * The layout listener stays registered and fires on every layout pass; this flag makes it
     * resize the banner only the first time.
     */
    private boolean bannerMeasured;
    private List<NewsListEntity> mAdvertisements;

    public BannerHolder(View itemView) {
        super(itemView);

        viewBanner = (BannerView) itemView.findViewById(R.id.viewBanner);

        viewBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!bannerMeasured) {
                    // Screen width is used, not the view's own width, so the height assumes the
                    // banner spans the full screen.
                    int width = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
                    ViewGroup.LayoutParams lp = viewBanner.getLayoutParams();
                    lp.height = (int) (width / bannerWHRate);
                    viewBanner.setLayoutParams(lp);
                    bannerMeasured = true;
                }
            }
        });
    }


    /**
     * Skips null and empty lists and a list equal to the last one bound; List.equals compares
     * elements in order, so a fresh list with equal entries also skips the rebuild.
     */
    protected void bindData(final List<NewsListEntity> advertisements, final IHomeCallBack iHomeCallBack) {
        if (advertisements == null || advertisements.size() == 0 || advertisements.equals(mAdvertisements)) return;
        mAdvertisements = advertisements;
        ArrayList<String> growingList = new ArrayList<String>();
        // Titles are collected in page order, so tracking index i matches banner page i.
        for (NewsListEntity mList : mAdvertisements) {
            growingList.add(mList.getTitle());
        }
        GrowingIO.getInstance().trackBanner(viewBanner.getViewPager(), growingList);
        if (advertisements != null && advertisements.size() > 0) {
            // The page count is the list size, and the positions passed to the callbacks below
            // index straight into this bind's list.
            BannerPageAdapter bannerPageAdapter = new BannerPageAdapter(itemView.getContext(), advertisements.size());

            bannerPageAdapter.addImagePageAdapterListener(new BannerPageAdapter.ImagePageAdapterListener() {

                @Override
                public void displayImage(SimpleDraweeView banner, int position) {
                    FrescoImageLoader.displayImagePublic(banner, advertisements.get(position).getTitlepic());
                }

                // banner种类：web 网页，live 直播，video 视频点播

                @Override
                public void onClickBanner(int position) {
                    NewsListEntity newsListEntity = advertisements.get(position);
                    // Entries missing either a code or a URL do nothing when tapped.
                    if (newsListEntity == null || TextUtils.isEmpty(newsListEntity.getCode()) || TextUtils.isEmpty(newsListEntity.getUrl())) {
                        return;
                    }
                    String code = newsListEntity.getCode();
                    String url = newsListEntity.getUrl();
                    // Codes are matched exactly and case-sensitively; any code other than web,
                    // live or video is ignored.
                    if ("web".equals(code)) {
                        ShareWebViewActivity.startWeb(itemView.getContext(), url);
                    } else if ("live".equals(code)) {
                        // No null check here, so iHomeCallBack must be non-null whenever a live
                        // entry can be tapped.
                        iHomeCallBack.setToLive(url);
                    } else if ("video".equals(code)) {
                        // For video entries the url field is passed as the video id.
                        LiveDelegate.getDelegate().startVideoPlayActivityWithId(itemView.getContext(), url);
                    }
                }
            });
            viewBanner.setBannerAdapter(bannerPageAdapter);
        }
    }
}
