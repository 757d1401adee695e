/*
 * Saves the company name typed into the invite dialog to the local card and, when the name is
 * non-empty, sends it to the server.
 */
package com.quadebex.activity;

import android.text.TextUtils;

import java.util.ArrayList;

import com.quadebex.view.dialog.InputConfirmListener;

/**
 * 输入确认后保存输入内容并发送请求
 */
final class InviteFriendsInputListener implements InputConfirmListener {
    private InviteFriendsActivity activity;
    private int selectedIndex;

    InviteFriendsInputListener(InviteFriendsActivity aActivity, int index) {
        activity = aActivity;
        selectedIndex = index;
    }

    @Override
    public boolean onInputConfirm(String input, boolean ok) {
        if (ok) {
            input = input.trim();
            // The trimmed value is saved even when empty, and the chosen option index is recorded
            // before any request is sent.
            activity.accountManager.getCard().setCompany(input);
            activity.accountManager.saveCard();
            activity.selectedOption = selectedIndex;

            if (!TextUtils.isEmpty(input)) {
                activity.mRequestEngine.setBaseInfo2(input, new ArrayList(),
                        new ArrayList(), activity);
            }
        }

        return true;
    }
}
