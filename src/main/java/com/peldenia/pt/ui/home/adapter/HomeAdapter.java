/*
 * Lays out the home screen as one RecyclerView with a fixed order of rows. Position 0 is the
 * banner, 1 the classification row and 2 the area row. These are followed by one row per healthy
 * lecture, a lecture "more" row, one row per recommended doctor, and a final doctor "more" row.
 * getItemViewType, getItemCount and the two item lookups all derive positions from the same two
 * list sizes. They therefore stay consistent only while the lists inside homeInfoEntity are
 * unchanged between setData calls. Holders receive IHomeCallBack for navigation, and the bound
 * banner holder is kept so the host can start and stop its auto scroll.
 */
package com.peldenia.pt.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peldenia.pt.R;
import com.peldenia.pt.entities.doctor.DoctorRecommendEntity;
import com.peldenia.pt.entities.healthy.HealthyEntity;
import com.peldenia.pt.entities.home.HomeInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter {

    private static final int BANNER_MODULE = 0;
    private static final int CLASSIFICATION_MODULE = 1;
    private static final int AREA_MODULE = 2;
    private static final int LECTURE_SMALL_MODULE = 3;
    private static final int LECTURE_BIG_MODULE = 4;
    private static final int LECTURE_MORE_MODULE = 5;
    private static final int LIST_MODULE = 6;
    private static final int LIST_MORE_MODULE = 7;
    private IHomeCallBack IHomeCallBack;
    private HomeInfoEntity homeInfoEntity;
    /**
     * Set when the banner row is bound; start/stopBannerAutoScroll do nothing while it is null.
     */
    private BannerHolder bannerHolder;
    /**
     * Public reference to the most recently created classification holder, replaced each time that
     * view type is inflated.
     */
    public ClassificationHolder classificationHolder;


    public HomeAdapter(IHomeCallBack IHomeCallBack) {
        this.IHomeCallBack = IHomeCallBack;
        // Starts with an empty entity, so the counting and binding methods have an object to read
        // before setData is called.
        homeInfoEntity = new HomeInfoEntity();
    }


    @Override
    public int getItemViewType(int position) {
        int itemViewType = -1;
        int lectureCount = getHealthyLectureCount();
        int recommendCount = getRecommendCount();

        if (position == 0) {
            itemViewType = BANNER_MODULE;
        } else if (position == 1) {
            itemViewType = CLASSIFICATION_MODULE;
        } else if (position == 2) {
            itemViewType = AREA_MODULE;
        } else if (position > 2 && position <= 2 + lectureCount) {
            HealthyEntity entity = getHealthyLectureItem(position);
            if (entity != null && "0".equals(entity.getShowtype())) {
                itemViewType = LECTURE_BIG_MODULE;
            } else {
                itemViewType = LECTURE_SMALL_MODULE;
            }
        } else if (position == 2 + lectureCount + 1) {
            itemViewType = LECTURE_MORE_MODULE;
        } else if (position == 2 + lectureCount + 1 + recommendCount + 1) {
            itemViewType = LIST_MORE_MODULE;
        } else {
            itemViewType = LIST_MODULE;
        }
        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case BANNER_MODULE:
                holder = new BannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_banner_layout, parent, false));
                break;
            case CLASSIFICATION_MODULE:
                Log.e("四个分类模块","ll");
                classificationHolder = new ClassificationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_classification_layout, parent, false));
                holder = classificationHolder;
                break;
            case AREA_MODULE:
                holder = new AreaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_area_layout, parent, false));
                break;
            case LECTURE_SMALL_MODULE:
                holder = new LectureSmallHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_lecture_small_layout, parent, false), IHomeCallBack);
                break;
            case LECTURE_BIG_MODULE:
                holder = new LectureBigHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_lecture_big_layout, parent, false), IHomeCallBack);
                break;
            case LECTURE_MORE_MODULE:
                holder = new LectureMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_lecture_more_layout, parent, false), IHomeCallBack);
                break;
            case LIST_MORE_MODULE:
                holder = new ItemMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_more_layout, parent, false), IHomeCallBack);
                break;
            case LIST_MODULE:
                holder = new RecommendItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item_layout, parent, false));
                break;

            default:
                // Reached only if a view type outside the eight constants arrives.
                throw new AssertionError();
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position rather than read from the holder, so it must
        // match what onCreateViewHolder built for that position.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case BANNER_MODULE:
                bannerHolder = (BannerHolder) holder;
                bannerHolder.bindData(homeInfoEntity.getAdvertisements(), IHomeCallBack);
                break;
            case CLASSIFICATION_MODULE:
                ((ClassificationHolder) holder).bindData(homeInfoEntity.getHtmlImageEntity(), IHomeCallBack);
                break;
            case AREA_MODULE:
                ((AreaHolder) holder).bindData(
                        homeInfoEntity.getAreaEntities(),
                        homeInfoEntity.getConsultDisplay(),
                        homeInfoEntity.getHealthyEntityList(),
                        homeInfoEntity.getNewSpecialAreaEntities(),
                        IHomeCallBack
                );
                break;
            case LECTURE_SMALL_MODULE:
                ((LectureSmallHolder) holder).bindData(getHealthyLectureItem(position));
                break;
            case LECTURE_BIG_MODULE:
                ((LectureBigHolder) holder).bindData(getHealthyLectureItem(position));
                break;
            case LECTURE_MORE_MODULE:
                ((LectureMoreHolder) holder).bindData(homeInfoEntity.getHealthyEntityList(), homeInfoEntity.getRecommendEntities());
                break;
            case LIST_MORE_MODULE:
                ((ItemMoreHolder) holder).bindData(homeInfoEntity.getRecommendEntities());
                break;
            case LIST_MODULE:
                ((RecommendItemHolder) holder).bindData(getRecommendItem(position));
                break;
            default:
                break;
        }
    }

    /**
     * 根据当前位置获得对应数据中的item
     */
    private HealthyEntity getHealthyLectureItem(int position) {
        List<HealthyEntity> healthyEntityList = homeInfoEntity.getHealthyEntityList();
        if (healthyEntityList == null || healthyEntityList.size() == 0) {
            return null;
        }
        // Lectures start at position 3, after banner, classification and area; positions outside
        // the list give null.
        int newPosition = position - 3;
        if (newPosition < 0 || newPosition >= healthyEntityList.size()) return null;

        return healthyEntityList.get(newPosition);
    }

    /**
     * 根据当前位置获得对应数据中的item
     */
    private DoctorRecommendEntity getRecommendItem(int position) {
        List<DoctorRecommendEntity> recommendEntityList = homeInfoEntity.getRecommendEntities();
        if (recommendEntityList == null || recommendEntityList.size() == 0) {
            return null;
        }

        // Doctors start after the 3 fixed rows, the lectures and the lecture "more" row, hence 4
        // plus the lecture count. With 2 lectures, position 6 maps to doctor 0.
        int newPosition = position - 4 - getHealthyLectureCount();
        if (newPosition < 0 || newPosition >= recommendEntityList.size()) return null;

        return recommendEntityList.get(newPosition);
    }

    /**
     * 获得当前讲座的数量
     */
    private int getHealthyLectureCount() {
        return homeInfoEntity.getHealthyEntityList() == null ? 0 : homeInfoEntity.getHealthyEntityList().size();
    }

    /**
     * 获得当前推荐医生的数量
     */
    private int getRecommendCount() {
        return homeInfoEntity.getRecommendEntities() == null ? 0 : homeInfoEntity.getRecommendEntities().size();
    }

    @Override
    public int getItemCount() {
        // 5个固定条目：banner、分类、专区、讲座更多、推荐更多
        return 4 + 1 + getRecommendCount() + getHealthyLectureCount();
    }

    public void setData(HomeInfoEntity homeInfoEntity) {
        // Replaces the rlphone list with an empty one on the passed object itself, so the caller's
        // entity is changed too.
        if (homeInfoEntity != null && homeInfoEntity.getAreaEntities() != null) {// 置空rlPhone
            homeInfoEntity.getAreaEntities().setRlphone(new ArrayList<>());
        }

        this.homeInfoEntity = homeInfoEntity;
        this.notifyDataSetChanged();
    }

    public void startBannerAutoScroll() {
        if (bannerHolder != null) {
            bannerHolder.viewBanner.startAutoScroll();
        }
    }

    public void stopBannerAutoScroll() {
        if (bannerHolder != null) {
            bannerHolder.viewBanner.stopAutoScroll();
        }
    }
}
