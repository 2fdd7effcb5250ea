/*
 * Marker type shared by the PartA play and push host interfaces.
 */
package com.norrivia.live.ui.part_a;

import com.norrivia.live.ui.base.LiveInterface;

public interface PartALiveInterface extends LiveInterface{
}
