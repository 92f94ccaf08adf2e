/*
 * Screen facts the view engine is given: device size in pixels and the status bar height, which is
 * 0 when the platform lacks that resource.
 */
package model;

import core.Dimensions;

public class ViewParams {

    public final Dimensions deviceDimensions;

    public final int statusBarHeight;

    public ViewParams(Dimensions deviceDimensions, int statusBarHeight) {
        this.deviceDimensions = deviceDimensions;
        this.statusBarHeight = statusBarHeight;
    }
}
