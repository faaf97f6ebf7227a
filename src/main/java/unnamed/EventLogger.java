/*
 * Forwards analytics events and their string parameters to FlurryAgent; the single-parameter form
 * wraps one pair in an immutable map.
 */
package unnamed;

import com.flurry.android.FlurryAgent;

import java.util.Collections;
import java.util.Map;

public class EventLogger {

    public static void logEvent(String event, Map<String, String> params) {
        FlurryAgent.logEvent(event, params);
    }

    public static void logSingleParamEvent(String event, String key, String value) {
        logEvent(event, Collections.singletonMap(key, value));
    }
}
