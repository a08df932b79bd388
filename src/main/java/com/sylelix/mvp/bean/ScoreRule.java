package com.sylelix.mvp.bean;

/**
 * The points rule text of a project.
 */
public class ScoreRule {
    private String AccumulatedPointRule;

    public String getAccumulatedPointRule() {
        return AccumulatedPointRule;
    }
}
