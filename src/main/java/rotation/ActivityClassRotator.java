package rotation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.jalvator.pages.small.YolkActivity;

/**
 * The host activities app-open ads are shown in, handed out in turn: each ad id keeps the class it
 * was first given.
 */
public final class ActivityClassRotator {
    public static volatile ActivityClassRotator instance;

    public final HashMap<String, Class> assignedClasses = new HashMap<>();
    public final List<Class> activityClasses = new ArrayList<>(Collections.<Class>singletonList(YolkActivity.class));
}
