/*
 * Runs one tapped Action against an in-app's root view: DISMISS detaches the root and clears its
 * shown state, and NAVIGATE starts an ACTION_VIEW activity for the url. Any exception, including
 * the NullPointerException a null actionType raises in the switch, is logged as an error and not
 * rethrown.
 */
package handler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import actions.Action;
import app.inapp.view.StateTracker;
import core.SdkInstance;
import model.CampaignPayload;

public class ActionExecutor {

    private final Activity activity;

    private final SdkInstance sdk;

    /**
     * A fresh tracker still reaches the shared static map, so clearing here undoes what
     * ExampleActivity.show recorded.
     */
    private final StateTracker stateTracker = new StateTracker();

    public ActionExecutor(Activity activity, SdkInstance sdk) {
        this.activity = activity;
        this.sdk = sdk;
    }

    public void execute(View rootView, Action action, CampaignPayload campaign) {
        try {
            switch (action.actionType) {
                case DISMISS:
                    ViewGroup parent = (ViewGroup) rootView.getParent();
                    // A root that is already detached has no parent; its state is cleared all the
                    // same.
                    if (parent != null) {
                        parent.removeView(rootView);
                    }
                    stateTracker.clearState(sdk, campaign);
                    break;
                case NAVIGATE:
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.url)));
                    break;
            }
        } catch (Exception e) {
            sdk.logger.logException(1, e, () -> "InApp_6.3.3_ActionExecutor execute() : Could not execute " + action);
        }
    }
}
