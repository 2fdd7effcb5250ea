/*
 * Bundles a TransitionOrder with a content string and a list of image strings so the three can
 * travel together through an Android Parcel, for example in an Intent extra. The public
 * constructor and the public fields both set state, and the getters return it unchanged.
 * writeToParcel and the protected Parcel constructor must handle the three values in the same
 * order: transitionOrder, content, then imgs.
 */
package com.peldenia.pt.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TransitionOrderToGuide implements Parcelable {
    public TransitionOrder           transitionOrder;
    public String                    content;
    public List<String>              imgs;

    public TransitionOrderToGuide(TransitionOrder transitionOrder, String content, List<String> imgs) {
        this.transitionOrder = transitionOrder;
        this.content = content;
        this.imgs = imgs;
    }

    public TransitionOrder getTransitionOrder() {
        return transitionOrder;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImgs() {
        return imgs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the nested object's class name before its data, which is why the
        // read side passes TransitionOrder's class loader to find it again.
        dest.writeParcelable(this.transitionOrder, flags);
        dest.writeString(this.content);
        dest.writeStringList(this.imgs);
    }

    protected TransitionOrderToGuide(Parcel in) {
        this.transitionOrder = in.readParcelable(TransitionOrder.class.getClassLoader());
        this.content = in.readString();
        this.imgs = in.createStringArrayList();
    }

    public static final Creator<TransitionOrderToGuide> CREATOR = new Creator<TransitionOrderToGuide>() {
        @Override
        public TransitionOrderToGuide createFromParcel(Parcel source) {
            return new TransitionOrderToGuide(source);
        }

        @Override
        public TransitionOrderToGuide[] newArray(int size) {
            return new TransitionOrderToGuide[size];
        }
    };
}
