/*
 * Base for engines that turn a campaign into views. The only shared behaviour is reportError,
 * which writes the campaign id and a reason code as an error-level line through the SDK's Logger.
 */
package app.inapp.view;

import android.app.Activity;

import core.SdkInstance;
import model.CampaignPayload;
import model.ViewParams;

public abstract class BaseViewEngine {

    /** The engine keeps what it needs of these itself. */
    protected BaseViewEngine(Activity activity, CampaignPayload campaignPayload, ViewParams viewParams) {
    }

    /**
     * Reports a failure code, such as IMP_IMG_FTH_FLR, against the campaign.
     */
    protected void reportError(CampaignPayload campaign, String reason, SdkInstance sdk) {
        sdk.logger.logWithLevel(1, () -> "InApp_6.3.3_BaseViewEngine reportError() : Campaign-id: "
                + campaign.getCampaignId() + ", error: " + reason);
    }
}
