/*
 * The immutable description of one in-app: its id, its layout kind, its alignment and the root
 * container whose item tree becomes the view. The id keys StateTracker's sets, and ActionsTest
 * expects an EMBEDDED layout to stay on screen when the back key is pressed.
 */
package model;

import types.ViewAlignment;

public class CampaignPayload {

    private final String campaignId;

    /** "POP_UP", "FULL_SCREEN" or "EMBEDDED". */
    private final String layoutType;

    private final ViewAlignment alignment;

    private final ContainerWidget rootContainer;

    public CampaignPayload(String campaignId, String layoutType, ViewAlignment alignment, ContainerWidget rootContainer) {
        this.campaignId = campaignId;
        this.layoutType = layoutType;
        this.alignment = alignment;
        this.rootContainer = rootContainer;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public ViewAlignment getAlignment() {
        return alignment;
    }

    public ContainerWidget getRootContainer() {
        return rootContainer;
    }
}
