// Stand-in for the Tencent IM SDK (TIM, v2/3 API), com.tencent.TIMCallBack (type only: the code names
// it in an interface and calls none of its members).
package com.tencent;

public interface TIMCallBack {
}
