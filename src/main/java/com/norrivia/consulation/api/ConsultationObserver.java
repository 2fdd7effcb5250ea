/*
 * Receives Observable notifications carrying a JSON string and hands any non-null, non-empty
 * string to ConsultationProvides.create.
 */
package com.norrivia.consulation.api;

import android.text.TextUtils;

import java.util.Observable;
import java.util.Observer;

public class ConsultationObserver implements Observer {
    @Override
    public void update(Observable o, Object arg) {
        String jsonData = (String) arg;
        if(!TextUtils.isEmpty(jsonData)){
            ConsultationProvides.create(jsonData);
        }
    }
}
