/*
 * Shows a list of questions, each with its answer options as tappable tags, lets the user pick
 * answers, and returns the edited list to the caller. The caller builds the launch intent with
 * getStartIntent from TableTagBean items, which convert2TagList can make from TableBean.
 * initParams reads those items, and TeamInfoTableAdapter gives each question a row whose
 * BaseViewHolder builds a TagAdapter over that question's answer tags. Tag clicks set the checked
 * flag on the TableTag objects, and save() puts the same bean list into the result intent, which
 * convertListWithChecked turns back into TableBean holding only the checked answer names.
 */
package com.peldenia.pt.ui.team;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.app.utils.ToastUtils;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.view.TagGroup;
import com.peldenia.pt.R;
import com.peldenia.pt.entity.team.TableBean;
import com.peldenia.pt.entity.team.TableTag;
import com.peldenia.pt.entity.team.TableTagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队会诊标签页面
 */

public class TeamConsultationTagActivity extends BaseActivity {
    private RecyclerView recyclerView;

    /**
     * Extra key used both for the incoming list and for the list put in the result intent by
     * save().
     */
    public final static String PARAM_TAG_LIST = "tagList";
    /**
     * Result extra written by save(); it is true only on the save-menu path, after isAllSelected()
     * has passed.
     */
    public final static String PARAM_IS_ALL_SELECTED = "isAllSelected";
    private ArrayList<TableTagBean> list;
    private TeamInfoTableAdapter mAdapter;

    private AlertDialog mConfirmDialog;

    /**
     * Values of TableTagBean.getType() that TagAdapter treats as single-choice and multi-choice;
     * for any other type, tapping a tag changes nothing.
     */
    public final static int TYPE_SINGLE = 1;
    public final static int TYPE_MULTI = 2;

    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Going back never calls save(), so the caller gets the activity's default canceled
            // result with no data.
            onBackPressed();
        }
    };

    /**
     * Save menu action: it saves and closes only when every required question has a checked tag,
     * and otherwise shows a toast and keeps the page open.
     */
    private View.OnClickListener mSaveOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (isAllSelected()) {
                save(true);
                // save(true) sets the result before the finish that onBackPressed triggers, so the
                // result reaches the caller.
                onBackPressed();
            } else {
                ToastUtils.makeTextOnceShow(TeamConsultationTagActivity.this, "还有必选内容未选择");
            }
        }
    };

    /**
     * The list travels as parcelables, so this activity edits the objects read back from the
     * intent, not the caller's own instances.
     */
    public static Intent getStartIntent(Context context, ArrayList<TableTagBean> list) {
        Intent intent = new Intent(context, TeamConsultationTagActivity.class);
        intent.putParcelableArrayListExtra(PARAM_TAG_LIST, list);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_consultation_tag);
        // initParams has to run before initView because the adapter is built from list.
        initParams();
        initView();
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            list = intent.getParcelableArrayListExtra(PARAM_TAG_LIST);
        }

        // A null intent or a missing extra leaves list null, so it is replaced by an empty list
        // for the adapter and for save().
        if (list == null) {
            list = new ArrayList<>();
        }
    }
    private void initView() {
        Bar bar = new Bar(this);
        bar.setTitle("填写资料");
        bar.setNavigationOnClickListener(mBackListener);
        bar.setMenu("保存", mSaveOnClickListener);

        // The adapter copies the references into its own list, so the beans are shared with list
        // and edits made in the rows reach what save() returns.
        mAdapter = new TeamInfoTableAdapter(list);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showConfirmPopupWindow() {
        if (mConfirmDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("您还有内容未选择")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            save(false);
                            TeamConsultationTagActivity.this.finish();
                        }
                    })
                    .setPositiveButton("去选择", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            mConfirmDialog.dismiss();
                        }
                    })
                    .setCancelable(true);
            mConfirmDialog = builder.create();
        }
        mConfirmDialog.show();
    }

    /**
     * A question is required when getIsoptional() == 1, and it passes when at least one of its
     * tags is checked. Example: Q1 is required with tags [a, b checked] and Q2 is required with
     * [c]; Q1 passes, Q2 sets the result to false, and the loop stops. A required question whose
     * answer list is null or empty is skipped, so it never blocks, and an empty list returns true.
     */
    private boolean isAllSelected() {
        boolean result = true;

        if (list != null) {
            for (TableTagBean item : list) {
                if (item.getIsoptional() == 1 && item.getAnswer() != null && item.getAnswer().size() != 0) {
                    boolean isAllSelected = false;
                    for (TableTag tag : item.getAnswer()) {
                        if (tag.isChecked()) {
                            isAllSelected = true;
                            break;
                        }
                    }

                    if (!isAllSelected) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Puts the flag and the whole list, with its checked flags, into a RESULT_OK intent; it does
     * not finish the activity, so the caller of save() closes the page itself.
     */
    private void save(boolean isAllSelected) {
        Intent intent = new Intent();
        intent.putExtra(PARAM_IS_ALL_SELECTED, isAllSelected);
        intent.putParcelableArrayListExtra(PARAM_TAG_LIST, list);
        setResult(RESULT_OK, intent);
    }

    /**
     * Row for one question: its title, a marker shown only for required questions, and a TagGroup
     * of its answers.
     */
    private class BaseViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView point;
        public TagGroup tagGroup;
        public TagAdapter tagAdapter;

        public BaseViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            point = (ImageView) itemView.findViewById(R.id.point);
            tagGroup = (TagGroup) itemView.findViewById(R.id.tag_group);
        }

        public void bind(TableTagBean data, int postion){
            title.setText(data.getQuestion());
            if(data.getIsoptional() == 1){
                point.setVisibility(View.VISIBLE);
            }else {
                point.setVisibility(View.GONE);
            }
            // A new TagAdapter is made on every bind, so a recycled row never keeps the previous
            // question's tags or type.
            tagAdapter = new TagAdapter(data.getAnswer(), data.getType());
            tagGroup.setAdapter(tagAdapter);
            tagAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Checked state lives in the TableTag objects rather than in views, so redrawing from the list
     * always restores it.
     */
    private static class TagAdapter extends TagGroup.Adapter<TableTag> {
        private List<TableTag> list = new ArrayList<>();
        private int type;

        public TagAdapter(List<TableTag> list, int type) {
            // A null answer list becomes an empty one, so getCount returns 0 and the question
            // shows no tags.
            if(list != null){
                this.list = list;
            }else {
                this.list = new ArrayList<>();
            }

            this.type = type;
        }

        @Override
        public List<TableTag> getList(){
            return list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(final int position, View convertView, TagGroup parent) {
            if(convertView == null){
                // The inflated root is cast to TextView below, so the item layout's root has to be
                // a TextView.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_info_table_tag,parent,false);
            }
            final TextView name = (TextView) convertView;
            setBackgroundByChecked(name, getItem(position).isChecked());


            name.setText(getItem(position).getName());
            // The listener is replaced on every getView, so the position it captures matches the
            // tag now shown in this view.
            name.setOnClickListener(new View.OnClickListener() {
               @Override
               @Instrumented
               public void onClick(View v) {
                   VdsAgent.onClick(this, v);
                   onTagClick(position, type, name);
               }
           });
            return convertView;
        }


        /**
         * Single-choice: tapping an unchecked tag clears every tag and then checks it, and tapping
         * the checked one does nothing, so the answer can be changed but not cleared. For example,
         * [a checked, b, c] with c tapped becomes [a, b, c checked]. Multi-choice flips the tapped
         * tag. Both paths paint the tapped view at once and call notifyDataSetChanged so the other
         * tags are repainted.
         */
        private void onTagClick(int position, int type, TextView textView) {
            if(type == TYPE_SINGLE){
                if(list != null && position < list.size()){
                    if(!list.get(position).isChecked()){
                        for(TableTag tag : list){
                            tag.setChecked(false);
                        }
                        list.get(position).setChecked(true);
                        setBackgroundByChecked(textView, getItem(position).isChecked());
                        notifyDataSetChanged();
                    }
                }
            }else if(type == TYPE_MULTI){
                if(list != null && position < list.size()){
                    if(list.get(position).isChecked()){
                        list.get(position).setChecked(false);
                    }else {
                        list.get(position).setChecked(true);
                    }
                }
                setBackgroundByChecked(textView, getItem(position).isChecked());
                notifyDataSetChanged();
            }
        }

        /**
         * Checked tags get the enabled background and text color, and unchecked ones get the
         * disabled background with gray text.
         */
        private void setBackgroundByChecked(TextView textView, boolean isChecked){
            if (isChecked) {
                ViewCompat.setBackground(textView, ContextCompat.getDrawable(textView.getContext(), R.drawable.bg_patient_basic_info_tag_enable));
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.patient_basic_info_tag_enable));
            } else {
                ViewCompat.setBackground(textView, ContextCompat.getDrawable(textView.getContext(), R.drawable.bg_patient_basic_info_tag_disable));
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.gray_9));
            }
        }

        @Override
        public TableTag getItem(int position) {
            return list.get(position);
        }

        interface NoClickListener{
            void OnClick();
        }
    }

    /**
     * There is only one view type, so every holder is a BaseViewHolder, and onBindViewHolder
     * relies on that in its cast.
     */
    private class TeamInfoTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<TableTagBean> list;

        public TeamInfoTableAdapter(List<TableTagBean> list){
            this.list = new ArrayList<>();
            this.list.addAll(list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_info_table,null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BaseViewHolder viewHolder = (BaseViewHolder) holder;
            viewHolder.bind(getList().get(position),position);
        }



        @Override
        public int getItemCount() {
            return list.size();
        }

        public List<TableTagBean> getList(){
            return list;
        }

    }

    /**
     * Null input returns null and null beans are dropped. Each answer string becomes a TableTag
     * with only its name set, and a null answer list stays null, which TagAdapter shows as no
     * tags.
     */
    public static List<TableTagBean> convert2TagList(List<TableBean> list) {
        if (list == null) {
            return null;
        }

        List<TableTagBean> result = new ArrayList<>();
        for (TableBean bean : list) {
            TableTagBean tableTagBean = convert2TableTagBean(bean);
            if (tableTagBean != null) {
                result.add(tableTagBean);
            }
        }

        return result;
    }

    private static TableTagBean convert2TableTagBean(TableBean tableBean) {
        if (tableBean == null) {
            return null;
        }

        TableTagBean tableTagBean = new TableTagBean();
        tableTagBean.setIsoptional(tableBean.getIsoptional());
        tableTagBean.setQuestion(tableBean.getQuestion());
        tableTagBean.setType(tableBean.getType());
        List<TableTag> answers = null;
        if (tableBean.getAnswer() != null) {
            answers = new ArrayList<>();
            for (String s : tableBean.getAnswer()) {
                TableTag tag = new TableTag();
                tag.setName(s);
                answers.add(tag);
            }
        }
        tableTagBean.setAnswer(answers);
        return tableTagBean;
    }

    /**
     * Null input returns null and null beans are dropped. Only checked tag names are kept, in
     * order: tags [A, B checked, C checked] give [B, C]. A non-null answer list with nothing
     * checked gives an empty list, and a null answer list stays null.
     */
    public static List<TableBean> convertListWithChecked(List<TableTagBean> list) {
        if (list == null) {
            return null;
        }

        List<TableBean> result = new ArrayList<>();
        for (TableTagBean bean : list) {
            TableBean tableBean = convert2TableBean(bean);
            if (tableBean != null) {
                result.add(tableBean);
            }
        }

        return result;
    }

    private static TableBean convert2TableBean(TableTagBean tableTagBean) {
        if (tableTagBean == null) {
            return null;
        }

        TableBean tableBean = new TableBean();
        tableBean.setIsoptional(tableTagBean.getIsoptional());
        tableBean.setQuestion(tableTagBean.getQuestion());
        tableBean.setType(tableTagBean.getType());
        List<String> answers = null;
        if (tableTagBean.getAnswer() != null) {
            answers = new ArrayList<>();
            for (TableTag tag : tableTagBean.getAnswer()) {
                if (tag.isChecked()) {
                    answers.add(tag.getName());
                }
            }
        }
        tableBean.setAnswer(answers);
        return tableBean;
    }
}
