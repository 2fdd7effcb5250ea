/*
 * Gson TypeToken subclass that captures Pguidanceinfo as the target type for parsing a reply.
 */
package com.peldenia.pt.ui.guidance;

import com.google.gson.reflect.TypeToken;
import com.peldenia.pt.entity.team.Pguidanceinfo;

/**
 * pguidanceinfo 回答里 data 的类型。
 */
class GuidanceInfoType extends TypeToken<Pguidanceinfo> {

    GuidanceInfoType(GuidanceDetailActivity2 activity) {
    }
}
