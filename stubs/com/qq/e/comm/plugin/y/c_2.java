// Stand-in for the ad plugin's image listener c_2: told the result or the error of one image load.
package com.qq.e.comm.plugin.y;

import android.widget.ImageView;

public interface c_2 {
    void a(String url, ImageView view, g result);

    void a(String url, int errorCode, Exception e);
}
