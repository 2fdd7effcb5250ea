package com.peldenia.pt.ui.main.i;

import rx.Subscription;

/**
 * Each request returns its Subscription so the caller can tie it to the view's lifecycle.
 */
public interface IMainModel {
    Subscription requestActivities();

    Subscription requestAcceptReWard();
    
}
