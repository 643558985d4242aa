package brarera.learn.english.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeatureManagerTest {

    @After
    public void reset() {
        FeatureManager.updateFeatureManager(null);
    }

    @Test
    public void serverConfigTurnsFeaturesOffAndTheAppIsFreeOnlyWithoutPaymentAndKeys() throws Exception {
        assertTrue(FeatureManager.leitnerBox());
        assertFalse(FeatureManager.isAppFree());

        FeatureManager.updateFeatureManager(new JSONObject("{\"leitnerBox\":\"FALSE\",\"isPaymentEnabled\":false}"));
        assertFalse(FeatureManager.leitnerBox());
        assertFalse(FeatureManager.isAppFree());

        // The map that getFeatureManager returns is edited in place, and isAppFree reads that
        // change at once.
        FeatureManager.getFeatureManager().put("isKeyEnabled", false);
        assertTrue(FeatureManager.isAppFree());

        FeatureManager.updateFeatureManager(null);
        assertTrue(FeatureManager.leitnerBox());
    }
}
