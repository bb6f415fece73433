// Stand-in for the ad SDK, which no registry serves: the members the app calls, answering as a service with no ad to give.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
