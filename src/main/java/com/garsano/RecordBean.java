package com.garsano;

/**
 * A plain holder for an answer, a blank id and a result id. Every field defaults to null or 0 until
 * its setter is called.
 */
public class RecordBean {
    String answer;

    public String getAnswer() {
        return answer;
    }

    public int getBlankId() {
        return blankId;
    }

    int blankId;

    public int getResultId() {
        return resultId;
    }

    int resultId;

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setBlankId(int blankId) {
        this.blankId = blankId;
    }

    public void setResultId(int resultId) {
        this.resultId = resultId;
    }

}
