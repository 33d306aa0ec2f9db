/*
 * Handles each change of the menu item's switch. It first makes the switch unclickable. When the
 * change came from a press, it also logs an open or close behaviour event, saves the new state
 * under the MMKV key DAY_NIGHT_MODE and posts a DayNightEvent to the shared event bus. Whatever
 * the source of the change, it then launches MenuItemEnableJob on the IO coroutine scope.
 */
package app.comment2;

import android.widget.CompoundButton;

import com.telrenia.android.localnews.core.eventbus.DayNightEvent;
import com.telrenia.android.localnews.widget.MenuItemView;
import com.tencent.mmkv.MMKV;

import app.util3.NewsCoroutines;
import app.util3.UpEventUtils;

import app.eventbus.EventBus;
import app.eventbus.EventBusHolder;

import kotlin.jvm.internal.Intrinsics;

import com.telrenia.android.localnews.kr.databinding.MenuItemBinding;

public final class DarkModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final MenuItemView menuItemView;

    public DarkModeSwitchListener(MenuItemView menuItemView) {
        this.menuItemView = menuItemView;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MenuItemView menuItemView = this.menuItemView;
        int defaultValue = MenuItemView.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(menuItemView, "this$0");
        // binding is a late-initialised property, so reaching this before it is set throws instead
        // of carrying on with null.
        MenuItemBinding binding = menuItemView.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // This runs for programmatic changes too, because it comes before the press check.
        binding.switchButton.setClickable(false);
        // Only react to changes made by the user, not programmatic ones
        if (compoundButton.isPressed()) {
            if (isChecked) {
                UpEventUtils.INSTANCE.logSubBehavior("Me_DarkMode_Open_Click", "From", "Me");
            } else {
                UpEventUtils.INSTANCE.logSubBehavior("Me_DarkMode_Close_Click", "From", "Me");
            }
            try {
                // A storage failure is swallowed, so the event below is still posted.
                MMKV.defaultMMKV().encode("DAY_NIGHT_MODE", isChecked);
            } catch (Exception e) {
                e.toString();
            }
            try {
                DayNightEvent dayNightEvent = new DayNightEvent(isChecked, false);
                EventBus eventBus = (EventBus) EventBusHolder.instance.get();
                // With no bus instance held, the event is dropped without any error.
                if (eventBus != null) {
                    String name = DayNightEvent.class.getName();
                    eventBus.getEmitter(false).post(name, dayNightEvent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This is launched after every change, pressed or not, on NewsCoroutines.ioScope.
        kotlinx.coroutines.BuildersKt.launch(NewsCoroutines.ioScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new MenuItemEnableJob(menuItemView).enableAfterDelay(continuation));
    }
}
