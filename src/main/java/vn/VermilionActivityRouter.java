package vn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.jalvator.pages.medium.VermilionActivity;

/**
 * The host activities interstitials are shown in, handed out in turn: each ad unit keeps the class
 * it was first given.
 */
public final class VermilionActivityRouter {
    public static volatile VermilionActivityRouter instance;

    public final HashMap<String, Class<?>> assignedActivities = new HashMap<>();
    public final List<Class<?>> activityClasses = new ArrayList<>(Collections.<Class<?>>singletonList(VermilionActivity.class));
}
