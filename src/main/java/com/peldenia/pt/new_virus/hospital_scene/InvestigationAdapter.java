/*
 * Shows each questionnaire string as a row with a title and up to four tappable options, and
 * records the chosen option for each row. Each string splits on "#" into the title and option
 * labels. The InvestigationType at the same position holds the selection as a type code, "0" for
 * none and "1" to "4" for the option picked, plus the answer text. That list is the one passed in
 * by the activity, so taps here change the data the activity later checks and submits. Each tap
 * calls notifyDataSetChanged, so getView redraws the checked images from the updated codes.
 */
package com.peldenia.pt.new_virus.hospital_scene;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peldenia.pt.R;
import com.peldenia.pt.new_virus.parameters.InvestigationType;

import java.util.ArrayList;
import java.util.List;

/**
 * 流行病调查
 */

public class InvestigationAdapter extends BaseAdapter {
    //上下文
    private Context context;
    /**
     * Raw question strings, each laid out as title#option1#option2…; its size sets the row count.
     */
    private  List<String> list;
    /**
     * Replaced in the constructor by the caller's list, which must have at least as many entries
     * as list, since getView reads both by the same position.
     */
    List<InvestigationType> listType=new ArrayList<>();
    public InvestigationAdapter(Context context,List<String> list,List<InvestigationType> listType ){
        this.context=context;
        this.list=list;
        this.listType=listType;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null rather than throwing.
        return position >= list.size ()? null : list.get (position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A recycled row keeps its holder in the view tag, so view lookups run only when a new row
        // is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_investigation, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All four option rows are hidden first because a recycled row may still show options from
        // a longer question; only the labels present in this string are shown again.
        holder.linYes.setVisibility(View.GONE);
        holder.linNo.setVisibility(View.GONE);
        holder.linYes2.setVisibility(View.GONE);
        holder.linNo2.setVisibility(View.GONE);
        String txt=list.get(position);
        String[]  str=txt.split("#");
        // Segment 0 is the title, and segments 1 to 4 fill the four option rows in order; a sixth
        // segment or later is ignored. For "Cough?#Yes#No" the title is "Cough?", the first two
        // rows show "Yes" and "No", and the other two stay hidden.
        for (int i=0;i<=str.length-1;i++){
            System.out.println("分割:"+str[i]);
            if (i==0){
                holder.tvName.setText(str[i]);
            }else if (i==1){
                holder.linYes.setVisibility(View.VISIBLE);
                holder.tvYes.setText(str[i]);
            }else if (i==2){
                holder.linNo.setVisibility(View.VISIBLE);
                holder.tvNo.setText(str[i]);
            }else if (i==3){
                holder.linYes2.setVisibility(View.VISIBLE);
                holder.tvYes2.setText(str[i]);
            }else if (i==4){
                holder.linNo2.setVisibility(View.VISIBLE);
                holder.tvNo2.setText(str[i]);
            }
        }
        Log.e("点击点京津冀看看",listType.get(position).getType());
        // The stored type code chooses which single image shows checked1, with the rest set to
        // unchecked1; "0" unchecks all four, and any other code leaves the images untouched.
        if (listType.get(position).getType().equals("0")){
            holder.imgNo2.setImageResource(R.mipmap.unchecked1);
            holder.imgNo1.setImageResource(R.mipmap.unchecked1);
            holder.imgYes2.setImageResource(R.mipmap.unchecked1);
            holder.imgYes1.setImageResource(R.mipmap.unchecked1);
            Log.e("点击点京津冀0","点击点京津冀0");
        }else   if (listType.get(position).getType().equals("1")){
            holder.imgYes1.setImageResource(R.mipmap.checked1);
            holder.imgNo1.setImageResource(R.mipmap.unchecked1);
            holder.imgYes2.setImageResource(R.mipmap.unchecked1);
            holder.imgNo2.setImageResource(R.mipmap.unchecked1);
            Log.e("点击点京津冀1","点击点京津冀1");
        }else   if (listType.get(position).getType().equals("2")){
            holder.imgNo1.setImageResource(R.mipmap.checked1);
            holder.imgYes1.setImageResource(R.mipmap.unchecked1);
            holder.imgYes2.setImageResource(R.mipmap.unchecked1);
            holder.imgNo2.setImageResource(R.mipmap.unchecked1);
            Log.e("点击点京津冀2","点击点京津冀2");
        }else   if (listType.get(position).getType().equals("3")){
            holder.imgYes2.setImageResource(R.mipmap.checked1);
            holder.imgNo1.setImageResource(R.mipmap.unchecked1);
            holder.imgYes1.setImageResource(R.mipmap.unchecked1);
            holder.imgNo2.setImageResource(R.mipmap.unchecked1);
            Log.e("点击点京津冀3","点击点京津冀3");
        }else   if (listType.get(position).getType().equals("4")){
            holder.imgNo2.setImageResource(R.mipmap.checked1);
            holder.imgNo1.setImageResource(R.mipmap.unchecked1);
            holder.imgYes2.setImageResource(R.mipmap.unchecked1);
            holder.imgYes1.setImageResource(R.mipmap.unchecked1);
            Log.e("点击点京津冀4","点击点京津冀4");
        }
        // Listeners are set again on every call so the captured position and holder match the row
        // shown now, not the one a recycled view showed before.
        holder.linYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing the first option stores code "1" and answer text made of title, "##"
                // and label; for title "Cough?" and label "Yes" this gives "Cough?##Yes", the
                // value later sent under that question's q key.
                listType.get(position).setType("1");
                InvestigationType investigationType=listType.get(position);
                investigationType.setTxt(listType.get(position).getName()+"##"+holder.tvYes.getText().toString());
                // Redrawing the list applies the new code, so the row's previously checked option
                // goes back to unchecked1.
                notifyDataSetChanged();
                Log.e("点击11","点击11");
            }
        });
        holder.linNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the first option, with code "2" and the second label.
                listType.get(position).setType("2");
                InvestigationType investigationType=listType.get(position);
                investigationType.setTxt(listType.get(position).getName()+"##"+holder.tvNo.getText().toString());
                notifyDataSetChanged();
                Log.e("点击22","点击22");
            }
        });
        holder.linYes2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code "3" with the third label.
                listType.get(position).setType("3");
                InvestigationType investigationType=listType.get(position);
                investigationType.setTxt(listType.get(position).getName()+"##"+holder.tvYes2.getText().toString());
                notifyDataSetChanged();
            }
        });
        holder.linNo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code "4" with the fourth label; each code matches the segment index that filled
                // its label.
                listType.get(position).setType("4");
                InvestigationType investigationType=listType.get(position);
                investigationType.setTxt(listType.get(position).getName()+"##"+holder.tvNo2.getText().toString());
                notifyDataSetChanged();
            }
        });


        return convertView;
    }
    /**
     * Row view references, bound by ButterKnife once per inflated row and then reused through the
     * view tag.
     */
    class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.imgYes1)
        ImageView imgYes1;
        @BindView(R.id.tv_yes)
        TextView tvYes;
        @BindView(R.id.lin_yes)
        LinearLayout linYes;
        @BindView(R.id.imgNo1)
        ImageView imgNo1;
        @BindView(R.id.tv_no)
        TextView tvNo;
        @BindView(R.id.lin_no)
        LinearLayout linNo;
        @BindView(R.id.imgYes2)
        ImageView imgYes2;
        @BindView(R.id.tv_yes2)
        TextView tvYes2;
        @BindView(R.id.lin_yes2)
        LinearLayout linYes2;
        @BindView(R.id.imgNo2)
        ImageView imgNo2;
        @BindView(R.id.tv_no2)
        TextView tvNo2;
        @BindView(R.id.lin_no2)
        LinearLayout linNo2;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
