/*
 * Initializes the Baidu game SDK with this Application object when the application is created.
 */
package com.teltenor.game.wzbaidu.BD;

import android.app.Application;

import com.baidu.gamesdk.BDGameSDK;

public class DemoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BDGameSDK.initApplication(this);
    }
}
