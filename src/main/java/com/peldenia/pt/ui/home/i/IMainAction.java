/*
 * Declares an unread-message count query and a switch to the healthy page.
 */
package com.peldenia.pt.ui.home.i;

public interface IMainAction {
    int obtainUnreadSystemMessageCount();
    void gotoHealtyFragment();
}
