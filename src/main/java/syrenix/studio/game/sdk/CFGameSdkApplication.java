/*
 * Application class whose onCreate only runs QuickSdkApplication's own setup.
 */
package syrenix.studio.game.sdk;

import com.quicksdk.QuickSdkApplication;

public class CFGameSdkApplication extends QuickSdkApplication{
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
