package com.torbevio.im;

import android.content.Context;

/**
 * Base for managers that hold a Context and register and unregister their actions as a pair.
 */
public abstract class IMManager {


    private Context mContext;

    /**
     * Constructs a IMManager
     *
     * @param context a context
     */
    public IMManager(Context context) {
        mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * Register actions
     */
    public abstract void registerActions();

    /**
     * Un register actions
     */
    public abstract void unRegisterActions();

}
