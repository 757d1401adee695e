package com.quadebex.activity;

import com.quadebex.account.FailReason;
import com.quadebex.activity.profile.ProfileAction;

/* synthetic */ class EnumSwitchMaps {

    /**
     * Maps FailReason ordinals to case numbers 1 to 3; reasons not listed stay 0 and match no
     * case.
     */
    static final int[] $SwitchMap$com$quadebex$account$FailReason = new int[FailReason.values().length];
    /**
     * Filled later in the static block, with ProfileAction entries mapped to 1 to 4.
     */
    static final int[] $SwitchMap$com$quadebex$activity$profile$ProfileAction;

    static {
        // Each assignment is guarded separately, so a constant missing at run time leaves only its
        // own slot at 0.
        try {
            $SwitchMap$com$quadebex$account$FailReason[FailReason.FailLanguage
                    .ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$quadebex$account$FailReason[FailReason.FailCard
                    .ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$quadebex$account$FailReason[FailReason.FailSee
                    .ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }

        $SwitchMap$com$quadebex$activity$profile$ProfileAction = new int[ProfileAction.values().length];
        try {
            $SwitchMap$com$quadebex$activity$profile$ProfileAction[ProfileAction.AddPhone
                    .ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$quadebex$activity$profile$ProfileAction[ProfileAction.BindSns
                    .ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$quadebex$activity$profile$ProfileAction[ProfileAction.DeleteSns
                    .ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$quadebex$activity$profile$ProfileAction[ProfileAction.Verify
                    .ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
    }

}
