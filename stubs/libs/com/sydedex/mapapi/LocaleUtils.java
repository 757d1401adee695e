// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): told when a Wi-Fi scan has arrived.
package com.sydedex.mapapi;

interface LocaleUtils {
    void onScanComplete();
}
