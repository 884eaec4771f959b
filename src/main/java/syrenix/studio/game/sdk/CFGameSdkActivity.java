/*
 * Fills in PluginActivity's hooks: it supplies the channel SDK object and registers with SdkRoot.
 * Its IActivity answers are read from the installed package's own label and icon through the
 * PackageManager.
 */
package syrenix.studio.game.sdk;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.teltenor.game.sdk.SdkRoot;
import com.teltenor.game.sdk.base.PluginActivity;

/**
 * The start activity: hands SdkRoot the QuickSDK channel adapter, then registers itself as the
 * app's IActivity.
 */
public class CFGameSdkActivity extends PluginActivity {

	@Override
	public void setGameSdk() {
		SdkRoot.setGameSdk(new CFGameSdk());
	}

	@Override
	public void InitSdk() {
		SdkRoot.setActivity(this);
	}

	@Override
	public String getAppName() {
		return getApplicationInfo().loadLabel(getPackageManager()).toString();
	}

	@Override
	public int getAppIconId() {
		return getApplicationInfo().icon;
	}

	@Override
	public Drawable getAppIcon() {
		return getApplicationInfo().loadIcon(getPackageManager());
	}

	@Override
	public Drawable getInfoIcon() {
		// The platform's standard dialog info drawable is used, not an app resource.
		return ContextCompat.getDrawable(this, android.R.drawable.ic_dialog_info);
	}
}
