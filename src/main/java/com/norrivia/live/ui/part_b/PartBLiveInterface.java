/*
 * Groups the live, image and page-change-observable contracts that both part B fragments' host
 * interfaces extend.
 */
package com.norrivia.live.ui.part_b;

import com.norrivia.live.ui.base.ImagesInterface;
import com.norrivia.live.ui.base.LiveInterface;
import com.norrivia.live.ui.base.PageChangedObservable;

public interface PartBLiveInterface extends LiveInterface, ImagesInterface, PageChangedObservable {
}
