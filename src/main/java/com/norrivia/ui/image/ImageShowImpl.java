/*
 * Launches ImagePagerActivity for a result, passing the image list, start index and remote count,
 * and maps the returned result to the registered Listener. The host activity must pass its
 * onActivityResult calls on, since the request code is matched only here.
 */
package com.norrivia.ui.image;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

class ImageShowImpl implements ImageShow{

    /**
     * Derived from the class hash, so it is fixed within a process. Both launch and check mask it
     * to its low 8 bits, giving a value from 0 to 255.
     */
    private static final int REQUEST_CODE = ImageShowImpl.class.hashCode();

    private Listener listener;

    @Override
    public void registerListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void showImages(Activity context, ArrayList<String> imageURLs, int currentPosition, int netWorkCount) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(ImagePagerActivity.URLS_KEY, imageURLs);
        intent.putExtra(ImagePagerActivity.POSITION_KEY, currentPosition);
        intent.putExtra(ImagePagerActivity.NETWORK_COUNT_KEY, netWorkCount);
        context.startActivityForResult(intent, REQUEST_CODE & 0xff);
    }

    @Override
    public void showPublicImages(Activity context, ArrayList<String> imageURLs, int currentPosition, int netWorkCount) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(ImagePagerActivity.URLS_KEY, imageURLs);
        intent.putExtra(ImagePagerActivity.POSITION_KEY, currentPosition);
        intent.putExtra(ImagePagerActivity.NETWORK_COUNT_KEY, netWorkCount);
        // This extra is the only difference from showImages: remote images load from the public
        // bucket.
        intent.putExtra(ImagePagerActivity.OSS_LOAD_PRIVETE, false);
        context.startActivityForResult(intent, REQUEST_CODE & 0xff);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == (REQUEST_CODE & 0xff) && listener != null) {
            // Any result other than RESULT_OK counts as a cancel, including the default when
            // nothing was deleted.
            if (resultCode != Activity.RESULT_OK) {
                // cancel
                dispatchOnCancel();
            } else {
                dispatchOnRes(data.getStringArrayListExtra(ImagePagerActivity.URLS_KEY), data.getIntExtra(ImagePagerActivity.NETWORK_COUNT_KEY, 0));
            }
         }
    }

    protected void dispatchOnRes(ArrayList<String> imageURLs, int netWorkCount) {
        if (listener != null) {
            listener.onRes(imageURLs, netWorkCount);
        }
    }

    protected void dispatchOnCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
