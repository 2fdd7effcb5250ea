/*
 * Parcelable form of a questionnaire item whose answers are TableTag objects, each with its own
 * checked state. It writes the question, type, optional flag and then the typed list, and the
 * Parcel constructor reads them back in that order. TableBean's answers are plain Strings, but
 * this class keeps every option together with whether it is chosen.
 */
package com.peldenia.pt.entity.team;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 问卷的一题（选项带选中状态，在页面间传递）
 */
public class TableTagBean implements Parcelable {
    private String question;
    private int type;
    private int isoptional;
    private List<TableTag> answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsoptional() {
        return isoptional;
    }

    public void setIsoptional(int isoptional) {
        this.isoptional = isoptional;
    }

    public List<TableTag> getAnswer() {
        return answer;
    }

    public void setAnswer(List<TableTag> answer) {
        this.answer = answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.question);
        dest.writeInt(this.type);
        dest.writeInt(this.isoptional);
        // writeTypedList writes a count and then each TableTag through its own writeToParcel. A
        // null list is recorded as null, and createTypedArrayList returns null for it.
        dest.writeTypedList(this.answer);
    }

    public TableTagBean() {
    }

    protected TableTagBean(Parcel in) {
        this.question = in.readString();
        this.type = in.readInt();
        this.isoptional = in.readInt();
        // Rebuilds each option with TableTag.CREATOR, so the result is a new list of new TableTag
        // objects, not the sender's instances.
        this.answer = in.createTypedArrayList(TableTag.CREATOR);
    }

    public static final Creator<TableTagBean> CREATOR = new Creator<TableTagBean>() {
        @Override
        public TableTagBean createFromParcel(Parcel source) {
            return new TableTagBean(source);
        }

        @Override
        public TableTagBean[] newArray(int size) {
            return new TableTagBean[size];
        }
    };
}
