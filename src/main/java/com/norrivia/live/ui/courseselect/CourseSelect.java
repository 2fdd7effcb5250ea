/*
 * Maps between a flat page index across all chapters and a chapter and section pair, where each
 * CourseItem is a chapter and its URL list holds its pages. Chapters are counted in list order,
 * and a chapter whose URL list is null adds no pages.
 */
package com.norrivia.live.ui.courseselect;

import android.support.annotation.NonNull;

import com.norrivia.live.entity.CourseItem;

import java.util.ArrayList;

/**
 * 课程选择工具类
 */

public class CourseSelect {

    /**
     * 根据position获取CourseChapter
     * @param selectPostion
     * @param courseList
     * @return
     */
    public static int getCourseChapter(int selectPostion, @NonNull ArrayList<CourseItem> courseList) {
        int coureChapter = 0;
        int sum = 0;
        boolean isSet = false;
        int size = courseList.size();
        // Example: chapters with 3, 2 and 4 pages give running sums of 3, 5 and 9; position 4
        // first falls below sum 5, so the result is chapter 1.
        for (int i = 0; i < size; i++) {
            if (courseList.get(i).getUrl() != null) {
                sum += courseList.get(i).getUrl().size();
                if (selectPostion < sum) {
                    coureChapter = i;
                    isSet = true;
                    break;
                }
            }
        }
        // A position at or beyond the total page count yields -1.
        if (!isSet) {
            coureChapter = -1;
        }
        return coureChapter;
    }

    /**
     * 根据position和courseChapter获取CourseSection
     * @param selectPostion
     * @param courseChapter
     * @param courseList
     * @return
     */
    public static int getCourseSection(int selectPostion, int courseChapter, ArrayList<CourseItem> courseList) {
        int sum = getCoursePageCountByCapter(courseChapter, courseList);
        // The section is the offset within the chapter; with the example above, position 4 and
        // chapter 1 give a sum of 3 and section 1, while a position outside that chapter yields
        // -1.
        int courseListSize = sum + courseList.get(courseChapter).getUrl().size();
        int coureSection = -1;
        if (selectPostion >= sum && selectPostion < courseListSize) {
            coureSection = selectPostion - sum;
        }
        return coureSection;
    }

    /**
     * 根据courseChapter获取课程页数
     * @param courseChapter
     * @param courseList
     * @return
     */
    public static int getCoursePageCountByCapter(int courseChapter, ArrayList<CourseItem> courseList) {
        int sum = 0;
        int size = courseList.size();
        for (int i = 0; i < size; i ++) {
            if (i == courseChapter) {
                break;
            }
            if (courseList.get(i).getUrl() != null) {
                sum += courseList.get(i).getUrl().size();
            }
        }
        return sum;
    }
}
