/*
 * Contract for opening the image viewer and getting its outcome: register a Listener, open the
 * viewer, and forward the host activity's results here.
 */
package com.norrivia.ui.image;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public interface ImageShow {

    public interface Listener {
        void onRes(ArrayList<String> urls, int netWorkCount);

        void onCancel();
    }

    void registerListener(Listener listener);

    void showImages(Activity context, ArrayList<String> imageURLs, int currentPosition, int netWorkCount);

    void showPublicImages(Activity context, ArrayList<String> imageURLs, int currentPosition, int netWorkCount);

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
