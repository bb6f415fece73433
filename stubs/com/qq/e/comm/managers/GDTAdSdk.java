// Stand-in for the ad SDK, which no registry serves: the members the app calls, answering as a service with no ad to give.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public static void init(Context context, String appId) {
    }
}
