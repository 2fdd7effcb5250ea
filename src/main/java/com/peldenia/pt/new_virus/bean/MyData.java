/*
 * Mutable progress record; time is a boxed Long, so it stays null until setTime is called, while
 * step starts at 0.
 */
package com.peldenia.pt.new_virus.bean;

/**
 * 本次检测的进度: 开始检测的时间戳(毫秒)和取样步骤, 以 "MyData" 存在 UseData 里。
 */
public class MyData {

    private Long time;
    private int step;

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
