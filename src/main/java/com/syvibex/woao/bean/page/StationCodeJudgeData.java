/*
 * Carries one int, websitecode; an absent key yields 0, which reads as no duplicate rather than as
 * an error.
 */
package com.syvibex.woao.bean.page;

public class StationCodeJudgeData {

    /**
     * 判断当前站点标志代码是否存在，当前站点相对于传递来的参数: 1重复 0没有重复
     */
    private int websitecode;

    public int getWebsitecode() {
        return websitecode;
    }

    public void setWebsitecode(int websitecode) {
        this.websitecode = websitecode;
    }
}
