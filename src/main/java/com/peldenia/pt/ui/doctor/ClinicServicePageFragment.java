/*
 * Shows one page of up to three selectable service cards, filled from a list of Service objects
 * that come either from the fragment arguments or later from setData. onCreate copies the
 * arguments into serviceList. onCreateView wraps the three card layouts in ServiceView objects and
 * binds them, hiding any card that has no matching service. A tap on a card that holds a service
 * is passed to the OnItemChekedListener as the page index and the card position. Lifecycle
 * callbacks are also reported to VdsAgent.
 */
package com.peldenia.pt.ui.doctor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.entity.user.Service;
import com.peldenia.pt.widget.ServiceView;

import java.util.ArrayList;

@Instrumented
public class ClinicServicePageFragment extends Fragment{
    private ServiceView serviceView1;
    private ServiceView serviceView2;
    private ServiceView serviceView3;
    private ArrayList<Service> serviceList;
    private ArrayList<ServiceView> viewList;
    /**
     * Stays -1 when there are no arguments or no "page_index" key; it is passed to the listener
     * unchanged with every tap.
     */
    private int pageIndex = -1;
    private OnItemChekedListener mItemClickLinsener;
    /**
     * A position waiting to be checked on the next setContentUI, with -1 meaning none; setChecked
     * stores it here only while viewList is null.
     */
    private int defaultCheckPos = -1;

    /**
     * Puts the list under "data" and the index under "page_index", the same keys initParams reads
     * back, so the values survive when the system recreates the fragment from its arguments.
     */
    public static ClinicServicePageFragment newInstance(int pageIndex,ArrayList<Service> list){
        ClinicServicePageFragment fragment = new ClinicServicePageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data",list);
        bundle.putInt("page_index",pageIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so serviceList and viewList already exist when initView binds
        // the cards.
        initParams();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_clinic_service_page,container,false);
        initView(v);
        return v;
    }

    private void initParams() {
        serviceList = new ArrayList<Service>();
        viewList = new ArrayList<ServiceView>();
        Bundle bundle = getArguments();
        if(bundle != null){
            // A missing key gives page index -1, and a missing list leaves serviceList empty, so
            // every card is hidden.
            pageIndex = bundle.getInt("page_index",-1);
            ArrayList<Service> data = bundle.getParcelableArrayList("data");
            if(data != null){
                serviceList.addAll(data);
            }
        }
    }

    private void initView(View v) {
        View box1 = v.findViewById(R.id.service_box1);
        View box2 = v.findViewById(R.id.service_box2);
        View box3 = v.findViewById(R.id.service_box3);
        View boxbg1 = v.findViewById(R.id.service_box_bg1);
        View boxbg2 = v.findViewById(R.id.service_box_bg2);
        View boxbg3 = v.findViewById(R.id.service_box_bg3);
        ImageView check1 = (ImageView) v.findViewById(R.id.service_check1);
        ImageView check2 = (ImageView) v.findViewById(R.id.service_check2);
        ImageView check3 = (ImageView) v.findViewById(R.id.service_check3);
        ImageView label1 = (ImageView) v.findViewById(R.id.service_label1);
        ImageView label2 = (ImageView) v.findViewById(R.id.service_label2);
        ImageView label3 = (ImageView) v.findViewById(R.id.service_label3);
        ImageView image1 = (ImageView) v.findViewById(R.id.service_icon1);
        ImageView image2 = (ImageView) v.findViewById(R.id.service_icon2);
        ImageView image3 = (ImageView) v.findViewById(R.id.service_icon3);
        TextView title1 = (TextView) v.findViewById(R.id.service_title1);
        TextView title2 = (TextView) v.findViewById(R.id.service_title2);
        TextView title3 = (TextView) v.findViewById(R.id.service_title3);
        TextView price1 = (TextView) v.findViewById(R.id.service_price1);
        TextView price2 = (TextView) v.findViewById(R.id.service_price2);
        TextView price3 = (TextView) v.findViewById(R.id.service_price3);
        // Positions 0, 1 and 2 match the indexes setContentUI uses into serviceList, and the
        // shared click listener receives them back on a tap.
        serviceView1 = new ServiceView(0,box1,boxbg1, check1,label1, image1,title1,price1,mServiceItemClickListener);
        serviceView2 = new ServiceView(1,box2,boxbg2,check2,label2, image2,title2,price2,mServiceItemClickListener);
        serviceView3 = new ServiceView(2,box3,boxbg3,check3,label3, image3,title3,price3,mServiceItemClickListener);
        // viewList lives from onCreate, while onCreateView can run again for the same instance, so
        // old ServiceViews are dropped before the new three are added.
        viewList.clear();
        viewList.add(serviceView1);
        viewList.add(serviceView2);
        viewList.add(serviceView3);
        setContentUI();
    }

    /**
     * Replaces the current services, and null empties the page. If called before the view exists,
     * viewList is still empty and setContentUI binds nothing, so initView binds the new list
     * later.
     */
    public void setData(ArrayList<Service> list){
        serviceList.clear();
        if(list != null){
            serviceList.addAll(list);
        }
        setContentUI();
    }

    private void setContentUI(){
        for(int i =0;i<viewList.size();i++){
            // With two services, cards 0 and 1 are shown and bound, and card 2 is hidden and bound
            // with null; services beyond the third are never shown.
            boolean has = i<serviceList.size();
            ServiceView sv = viewList.get(i);
            if(has){
                sv.setVisibility(true);
                sv.bindData(serviceList.get(i));
            }else{
                sv.setVisibility(false);
                sv.bindData(null);
            }
        }
        // A pending check is applied once after binding and then reset to -1, so a later rebind
        // does not check it again.
        if(defaultCheckPos != -1){
            setChecked(defaultCheckPos);
            defaultCheckPos = -1;
        }
    }

    public void setItemClickLinsener(OnItemChekedListener linstener){
        mItemClickLinsener = linstener;
    }
    public void clearCheck(){
        for(ServiceView sv:viewList){
            sv.setChecked(false);
        }
    }
    /**
     * Checks only the card at pos and unchecks the others; a pos outside 0 to 2, such as -1,
     * leaves every card unchecked.
     */
    public void setChecked(int pos){
        if(viewList == null){
           defaultCheckPos = pos;
        }else{
            for(int i = 0;i<viewList.size();i++){
                viewList.get(i).setChecked(i==pos);
            }
        }
    }
    private ServiceView.ServiceItemClickListener mServiceItemClickListener = new ServiceView.ServiceItemClickListener() {
        @Override
        public void onClick(int pos) {
            // Ignores taps on a card that has no service, for example pos 2 when the page holds
            // two services.
            if(pos < serviceList.size()){
                if(mItemClickLinsener != null){
                    mItemClickLinsener.onChecked(pageIndex,pos);
                }
            }
        }
    };

    public interface OnItemChekedListener{
        void onChecked(int pageIndex,int pos);
    }

    /**
     * Each of the four overrides below calls super first and then reports the same event for this
     * fragment to VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
