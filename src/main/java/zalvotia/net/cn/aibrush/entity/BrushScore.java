/*
 * Holds the result of one brushing evaluation as a mutable bean: separate integer scores for time,
 * strength and scope, an overall score, an icon value and a tip text, plus the end time kept as a
 * string. It computes nothing itself; callers fill it through the setters and read it back through
 * the getters, and every int field stays 0 until set.
 */
package zalvotia.net.cn.aibrush.entity;

@SuppressWarnings("unused")
public class BrushScore {
    /**
     * 刷牙时间的评分
     */
    private int timeScore;
    /**
     * 刷牙力度的评分
     */
    private int strengthScore;
    /**
     * 刷牙范围的评分
     */
    private int scopeScore;
    /**
     * 综合评分
     */
    private int totalScore;

    /**
     * 刷牙评分图标
     */
    private int scoreIc;
    /**
     * 刷牙评分贴士
     */
    private String scoreTips;
    /**
     * 获取刷牙结束时间
     */
    private String brushTime;

    public int getTimeScore() {
        return timeScore;
    }

    public void setTimeScore(int timeScore) {
        this.timeScore = timeScore;
    }

    public int getStrengthScore() {
        return strengthScore;
    }

    public void setStrengthScore(int strengthScore) {
        this.strengthScore = strengthScore;
    }

    public int getScopeScore() {
        return scopeScore;
    }

    public void setScopeScore(int scopeScore) {
        this.scopeScore = scopeScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getScoreIc() {
        return scoreIc;
    }

    public void setScoreIc(int scoreIc) {
        this.scoreIc = scoreIc;
    }

    public String getScoreTips() {
        return scoreTips;
    }

    public void setScoreTips(String scoreTips) {
        this.scoreTips = scoreTips;
    }

    public String getBrushTime() {
        return brushTime;
    }

    /**
     * Stored exactly as given, with no parsing or format check, so writers and readers must agree
     * on the format.
     */
    public void setBrushTime(String brushTime) {
        this.brushTime = brushTime;
    }
}
