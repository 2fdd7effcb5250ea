/*
 * Supplies the patient-side values the base message list asks for: fixed values 2 for the message
 * type and "10" for the session, the signed-in account id as the owner, and no action on item
 * click.
 */
package com.norrivia.android.consultation.pt.ui.message;

import com.norrivia.base.account.AccountHelper;
import com.norrivia.consulation.entities.HomeMessage;
import com.norrivia.consulation.message.BaseMessageFragment;

public class MessageFragment extends BaseMessageFragment {


    @Override
    protected void startOnItemClick(HomeMessage homeMessage, int position) {
    }

    @Override
    protected int getMsgFromType() {
        return 2;
    }

    @Override
    protected String getOwnId() {
        // Reads the account each time it is called, so it follows whichever account is signed in
        // at that moment.
        return AccountHelper.getInstance().getAccountManager().getAccount().getId();
    }

    @Override
    protected String getMsgSession() {
        return "10";
    }
}
