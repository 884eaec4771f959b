// Stand-in for the QuickSDK channel service's application class: a plain Application.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
