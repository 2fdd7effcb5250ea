/*
 * Lets a question widget return its answer as a Stuffs record.
 */
package com.peldenia.pt.widgets;

import com.peldenia.pt.entity.user.Stuffs;

public interface IStuffOperate {
	Stuffs getStuffData();
}
