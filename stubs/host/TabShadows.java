package host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;

/**
 * Stand-in for the host's tab hosting, for Robolectric runs (set in robolectric.properties).
 * Robolectric's own shadows of TabHost, TabSpec and TabActivity add no tabs, so the empty shadows
 * here let the framework's code run; LocalActivityManager, which would start each tab's activity
 * inside the host's process, builds it through Robolectric instead and hands its window to the
 * TabHost.
 */
public class TabShadows {

	@Implements(TabHost.class)
	public static class ShadowTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class ShadowTabSpec {
	}

	@Implements(TabActivity.class)
	public static class ShadowTabActivity extends ShadowActivity {
	}

	@Implements(LocalActivityManager.class)
	public static class ShadowLocalActivityManager {
		private final HashMap<String, Activity> activities = new HashMap<String, Activity>();

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			Activity activity = activities.get(id);
			if (activity == null) {
				Class<? extends Activity> type;
				try {
					type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e);
				}
				// not made visible: the TabHost adds the activity's decor view to its own content
				activity = Robolectric.buildActivity(type, intent).create().start().postCreate(null)
						.resume().get();
				activities.put(id, activity);
			}
			return activity.getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return activities.get(id);
		}
	}
}
