/*
 * Stores objects as JSON strings in one SharedPreferences file named "first" and reads them back
 * into a requested class. The preferences handle is kept in a static field that is opened lazily
 * by whichever of setData or getData runs first. setData opens it from the passed context, and
 * getData opens it from the application instance.
 */
package com.peldenia.pt.new_virus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.peldenia.pt.utils.EmptyUtils;

import dt.peldenia.com.basemodule.base.BaseApplication;

public class UseData {
    /**
     * 存储的数据信息
     */
    public static SharedPreferences sharedPreferences;
    /*
        方法一：储存复杂数据
         */
    public static void setData(Context context, Object data, String key){
        //用Gson把数据编译成json字符串
        Gson gson=new Gson();
        // Gson serializes the object's fields, and a null data value becomes the string "null".
        String dataStr=gson.toJson(data);
        //初始化对象
        if (EmptyUtils.isEmpty(sharedPreferences)){
            sharedPreferences=context.getSharedPreferences("first", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putString(key, dataStr);
            // commit writes synchronously on the calling thread, so the value is stored by the
            // time setData returns.
            editor.commit();
        }else {
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putString(key, dataStr);
            editor.commit();
        }
    }
    /*
    方法二：取出复杂数据
     */
    public static <T> T getData(String key, Class<T> tClass){
        //用Gson把json字符串解析成对象
        Gson gson=new Gson();
        // Before any setData in this process, the preferences are opened here, so values saved by
        // an earlier run are read.
        if (EmptyUtils.isEmpty(sharedPreferences)){
            Log.e("储存11","kk");
            sharedPreferences=BaseApplication.getInstance().getSharedPreferences("first", Context.MODE_MULTI_PROCESS);
        }
        Log.e("储存22",sharedPreferences.getString(key, "")+"kk");
        // A missing key yields the empty default, which Gson parses to null; stored JSON that does
        // not fit tClass makes Gson throw.
        return gson.fromJson(sharedPreferences.getString(key, ""),tClass);
    }
}
