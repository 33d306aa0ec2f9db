package app.newsdetail;

import android.view.View;
import android.widget.LinearLayout;

import com.petterp.floatingx.imp.FxAppControlImpl;
import com.petterp.floatingx.view.FxManagerView;

import app.util3.UpEventUtils;

import com.telrenia.android.localnews.kr.R;

/**
 * Click handler that toggles the listen menu and logs which way it went.
 */
public final class ListenMenuClickListener implements View.OnClickListener {
    public final FxManagerView menuFragment;
    public final FxAppControlImpl speechSession;

    public ListenMenuClickListener(FxManagerView listenMenuFragment, FxAppControlImpl speechSession) {
        this.menuFragment = listenMenuFragment;
        this.speechSession = speechSession;
    }

    @Override
    public final void onClick(View view) {
        boolean menuShown;
        FxManagerView listenMenuFragment = this.menuFragment;
        FxAppControlImpl session = this.speechSession;
        LinearLayout linearLayout = (LinearLayout) listenMenuFragment.findViewById(R.id.tts_menu);
        // A missing menu view counts as hidden, so the click is logged as "expand". 0 is
        // View.VISIBLE.
        if (linearLayout != null && linearLayout.getVisibility() == 0) {
            menuShown = true;
        } else {
            menuShown = false;
        }
        // The label names the action, so a shown menu is logged as being put away.
        UpEventUtils.INSTANCE.logSubBehavior("Sum_ListenNewsApp_AppIcon_Click", "State", menuShown ? "Putaway" : "expand");
        if (linearLayout != null) linearLayout.setVisibility(menuShown ? View.GONE : View.VISIBLE);
        if (session.isActive()) {
            // Only a showing float is moved, so that the panel about to open stays on screen.
            // The panel is toggled in any case, before the move, which then sees the float's new width.
            listenMenuFragment.setOffset(!menuShown);
        }
    }
}
