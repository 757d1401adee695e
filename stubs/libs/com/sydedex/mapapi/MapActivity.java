// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): the activity that hosts a MapView.
package com.sydedex.mapapi;

import android.app.Activity;

public class MapActivity extends Activity {
}
