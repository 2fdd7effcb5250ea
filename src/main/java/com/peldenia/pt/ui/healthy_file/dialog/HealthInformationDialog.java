/*
 * Shows a dialog-styled screen where the user ticks items from the list passed as "data", can type
 * extra text, and returns the result with code 300. Intent extras set the grid span count
 * ("name"), the previous selection ("checked", items joined by 、), the previous text ("other") and
 * edit mode ("flag"). onCreate turns the strings into ItemStatusModel rows, marking those found in
 * checked, and initView lays them out in a horizontal staggered grid and toggles them on tap.
 * Confirm builds a result from the current state. In edit mode, cancel and an outside tap return
 * the previous values.
 */
package com.peldenia.pt.ui.healthy_file.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldenia.pt.R;
import com.peldenia.pt.adapter.HistoryAdapter;
import com.peldenia.pt.model.ItemStatusModel;
import com.peldenia.pt.ui.healthy_file.BaseHealthInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class HealthInformationDialog extends AppCompatActivity {


    @BindView(R.id.dialog_health_in_view)
    View dialogHealthInView;
    @BindView(R.id.dialog_health_in_recycler)
    RecyclerView dialogHealthInRecycler;
    @BindView(R.id.dialog_health_in_edit)
    EditText dialogHealthInEdit;
    @BindView(R.id.dialog_health_in_cancel)
    TextView dialogHealthInCancel;
    @BindView(R.id.dialog_health_in_confirm)
    TextView dialogHealthInConfirm;

    ArrayList<String> listDrug;
    ArrayList<ItemStatusModel> listChecked;
    String checked;
    String other;
    String[] checkedArray;
    List<ItemStatusModel> list;
    /**
     * Number of grid spans: 4 for "surgery", 3 for "home", 2 otherwise.
     */
    int count = 2;
    boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_health_information);
        ButterKnife.bind(this);
        listDrug = getIntent().getStringArrayListExtra("data");

        String tag = getIntent().getStringExtra("name");
        // A switch on a String throws NullPointerException if the "name" extra is missing.
        switch (tag){
            case "surgery":
                count = 4;
                break;
            case "home":
                count = 3;
                break;
            default:
                count = 2;
                break;
        }

        Log.e("---------", "list :" + listDrug);
        checked = getIntent().getStringExtra("checked");
        other = getIntent().getStringExtra("other");
        editMode = getIntent().getBooleanExtra("flag",false);

        Log.e("--------", "checked is " + checked);
        Log.e("--------", "other is " + other);
        list = new ArrayList<>();


        if (checked != null) {
            //如果checked不为空，说明有内容选中状态

            checkedArray = checked.split("、");


            // An item is marked only if it exactly equals one of the 、-separated parts. For
            // example, checked "A、B" marks A and B. Unmatched items keep ItemStatusModel's default
            // status.
            for (int i = 0; i < listDrug.size(); i++) {
                ItemStatusModel ism = new ItemStatusModel();
                ism.setData(listDrug.get(i));
                for (String n : checkedArray) {
                    if (listDrug.get(i).equals(n)) {
                        ism.setStatus(true);
                        break;
                    }


                }
                list.add(ism);
            }


        } else {
            //如果checked为空，则说明全部为false
            for (int i = 0; i < listDrug.size(); i++) {
                ItemStatusModel ism = new ItemStatusModel();
                ism.setData(listDrug.get(i));
                ism.setStatus(false);
                list.add(ism);
            }

        }

        // Only non-blank text is prefilled into the edit box.
        if(other!=null&&!other.trim().equals("")){
            dialogHealthInEdit.setText(other);
        }


        initView();

    }


    @OnClick({R.id.dialog_health_in_view, R.id.dialog_health_in_cancel, R.id.dialog_health_in_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_health_in_view:
                // In edit mode, both outside tap and cancel return the original selection instead
                // of closing with no result.
                if (editMode){
                    turnToDoc();
                }else{
                    finish();
                }
                break;
            case R.id.dialog_health_in_cancel:
                if (editMode){
                    turnToDoc();
                }else{
                    finish();
                }
                break;
            case R.id.dialog_health_in_confirm:
                turnToLast();

                break;
            default:
                break;
        }
    }

    private void turnToLast() {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


        StringBuilder sb = new StringBuilder();
        boolean status = false;

        // Example: with A and C ticked, sb becomes "A、C、", and the tag after trimming becomes
        // "A、C".
        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).getStatus()) {

                sb.append(list.get(i).getData());
                sb.append("、");

            }
        }

        String tag = "";
        if (sb.toString().equals("")) {
            status = true;
            tag = "";
        } else {

            // Drops the trailing 、 that the loop always appends.
            tag = sb.toString().substring(0, sb.toString().length() - 1);

        }

        String otherText = "";
        if (!TextUtils.isEmpty(dialogHealthInEdit.getText())) {
            sb.append(dialogHealthInEdit.getText());
            // Typed text cancels the "nothing chosen" flag. Typing X after A and C gives content
            // "A、C、X", while the tag stays "A、C" and other is "X".
            status = false;
            otherText = dialogHealthInEdit.getText().toString();
        }

        String content = sb.toString();

        if (!status) {

            // When status is false, sb holds at least one item or some text, so content is
            // non-empty and charAt is in range. With ticked items only, "A、" is trimmed to "A".
            if (content.charAt(content.length() - 1) == '、') {

                content = content.substring(0, content.length() - 1);

            }
        }

        Intent intent = new Intent(HealthInformationDialog.this, BaseHealthInfoActivity.class);

        if (!status) {

            intent.putExtra("data", content);
        } else {
            // When nothing is ticked and nothing is typed, data is a single space, tag is "" and
            // other is "".
            intent.putExtra("data", " ");
        }


        intent.putExtra("tag", tag);

        intent.putExtra("other", otherText);


        setResult(300, intent);

        finish();
    }

    private void initView() {
        StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(count, StaggeredGridLayoutManager.HORIZONTAL);

        final HistoryAdapter adapter = new HistoryAdapter(R.layout.item_health_dialog, list, this);
        dialogHealthInRecycler.setLayoutManager(sglm);
        dialogHealthInRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (list.get(position).getStatus()) {
                    if (list.get(0).getStatus()) {
                        list.get(0).setStatus(false);
                    }
                    list.get(position).setStatus(false);
                } else {

                    if (list.get(0).getStatus()) {
                        list.get(0).setStatus(false);
                    }
                    list.get(position).setStatus(true);
                }

                if (position == 0) {

                    if (list.get(position).getStatus()) {

                        for (int x = 1; x < list.size(); x++) {
                            list.get(x).setStatus(false);
                        }
                    }


                }


                // A full refresh is used because a tap can change several rows at once.
                adapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * Rebuilds the values that were passed in, so the caller keeps its previous state. For
     * example, checked "A、B" and other "X" give data "A、B、X", tag "A、B" and other "X". If both are
     * null, data is "".
     */
    private void turnToDoc() {
        String combinedText = "";


        Intent intent = new Intent(HealthInformationDialog.this, BaseHealthInfoActivity.class);
        if(checked!=null && other!=null){

            combinedText=checked+"、"+other;
        }
        if(checked!=null && other==null){
            combinedText = checked;
        }

        if(checked==null&&other!=null){
            combinedText=other;
        }

        intent.putExtra("data", combinedText);
        intent.putExtra("tag", checked);
        intent.putExtra("other", other);
        setResult(300, intent);
        finish();
    }

}
