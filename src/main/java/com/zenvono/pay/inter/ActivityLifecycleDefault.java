/*
 * Hooks that mirror Android activity lifecycle steps, from creation with a saved-state Bundle
 * through destroy and state saving.
 */
package com.zenvono.pay.inter;

import android.os.Bundle;

public interface ActivityLifecycleDefault {
      void activityOnCreate(Bundle savedInstanceState);
      void activityOnResume();
      void activityOnPause();
      void activityOnStart();
      void activityOnStop();
      void activityOnDestroy();
      void activitySaveInstance(Bundle outState);
}
