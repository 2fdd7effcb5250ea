/*
 * Shows one image full screen: the image name from the file_detail_img extra is appended to a
 * fixed host URL, and Glide loads the result into the bound view; tapping the image closes the
 * activity.
 */
package com.peldenia.pt.ui.healthy_file;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.peldenia.pt.R;

public class FileDetailImgActivity extends AppCompatActivity {

    @BindView(R.id.fd_img)
    ImageView fdImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_detail_img);
        ButterKnife.bind(this);
        // With no extra, img is null and the string concatenation requests a URL ending in the
        // text null.
        String img = getIntent().getStringExtra("file_detail_img");
        Glide.with(this).load("http://image.medapp.example/"+img).into(fdImg);

    }

    @OnClick(R.id.fd_img)
    public void onViewClicked() {
        finish();
    }
}
