/*
 * Records which campaign ids are on screen, per SdkInstance, in one static map.
 * ExampleActivity.show adds an id after attaching the view, and ActionExecutor's DISMISS removes
 * it through its own tracker instance.
 */
package app.inapp.view;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import core.SdkInstance;
import model.CampaignPayload;

/**
 * Keeps, for each SdkInstance, the ids of the campaigns on screen. The state is shared by every
 * StateTracker.
 */
public class StateTracker {

    /**
     * Keyed by the SdkInstance object itself, since it does not override equals. A set stays in
     * the map after its last id is removed, so get(sdk) keeps returning it.
     */
    static final Map<SdkInstance, Set<String>> shownCampaigns = new HashMap<>();

    public void addShownCampaign(SdkInstance sdk, CampaignPayload campaign) {
        synchronized (shownCampaigns) {
            shownCampaigns.computeIfAbsent(sdk, key -> new HashSet<>()).add(campaign.getCampaignId());
        }
        sdk.logger.log(() -> "InApp_6.3.3_StateTracker addShownCampaign() : Shown campaign-id: " + campaign.getCampaignId());
    }

    /**
     * A sdk never added, or an id missing from its set, leaves the map unchanged; the log line is
     * still written.
     */
    public void clearState(SdkInstance sdk, CampaignPayload campaign) {
        synchronized (shownCampaigns) {
            Set<String> shown = shownCampaigns.get(sdk);
            if (shown != null) {
                shown.remove(campaign.getCampaignId());
            }
        }
        sdk.logger.log(() -> "InApp_6.3.3_StateTracker clearState() : Cleared state of campaign-id: " + campaign.getCampaignId());
    }
}
