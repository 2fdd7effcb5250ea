package com.peldenia.pt.ui.visit;

/**
 * 随访管理：我的随访计划列表（从"我的"页进入，没有传入列表，进入后向服务器请求）
 */
public class ArrangeActivity extends FollowupListActivity {
}
