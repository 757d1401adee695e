/*
 * Maps PropertyKind ordinals to fixed case numbers 1 to 6 for switches over PropertyKind. Each
 * assignment sits in its own try block, so a constant missing at runtime raises NoSuchFieldError
 * and leaves only its own slot unset. Kinds that are not listed read 0.
 */
package com.quadebex.activity.group;

import com.quadebex.data.PropertyKind;

final class PropertyKindMapper {

    // Case index for each PropertyKind ordinal, used when switching on a PropertyKind.
    static final int[] KIND_SWITCH_MAP = new int[PropertyKind.values().length];

    static {
        try {
            KIND_SWITCH_MAP[PropertyKind.PROPERTY_NUMBER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            KIND_SWITCH_MAP[PropertyKind.PROPERTY_EMAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            KIND_SWITCH_MAP[PropertyKind.PROPERTY_IM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            KIND_SWITCH_MAP[PropertyKind.PROPERTY_SNS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            KIND_SWITCH_MAP[PropertyKind.PROPERTY_URL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            KIND_SWITCH_MAP[PropertyKind.PROPERTY_ORG.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
