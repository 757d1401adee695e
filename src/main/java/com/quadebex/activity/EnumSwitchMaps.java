/*
 * Holds lookup tables that turn FailReason and PendingAction ordinals into small case numbers for
 * switch statements. Each table is sized to its enum's values(), so every ordinal has a slot, and
 * any slot not set stays 0. Each assignment sits in its own try block. A constant missing from the
 * enum at run time then raises NoSuchFieldError only for that slot, which stays 0, and loading the
 * class still succeeds.
 */
package com.quadebex.activity;

import com.quadebex.account.FailReason;
import com.quadebex.activity.account.PendingAction;

/* synthetic */ class EnumSwitchMaps {

    /**
     * FailLanguage, FailCard and FailSee map to 1, 2 and 3; every other FailReason stays 0.
     */
    static final int[] $SwitchMap$com$quadebex$account$FailReason = new int[FailReason.values().length];
    /**
     * Filled later in the static block, with PendingAction entries mapped to 1 to 4.
     */
    static final int[] $SwitchMap$com$quadebex$activity$account$PendingAction;

    static {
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

        // Created inside the static block after the FailReason entries are set. AddPhone, BindSns,
        // DeleteSns and Verify take 1 to 4.
        $SwitchMap$com$quadebex$activity$account$PendingAction = new int[PendingAction.values().length];
        try {
            $SwitchMap$com$quadebex$activity$account$PendingAction[PendingAction.AddPhone
                    .ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$quadebex$activity$account$PendingAction[PendingAction.BindSns
                    .ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$quadebex$activity$account$PendingAction[PendingAction.DeleteSns
                    .ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$quadebex$activity$account$PendingAction[PendingAction.Verify
                    .ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
    }

}
