// Stand-in for the Umeng share SDK's image media (from a resource).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
