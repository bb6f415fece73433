/*
 * Holds one practice problem: up to three operands, a sign pattern, its number, answer and mode.
 * Each value is read and written through its own accessor, with no logic linking the fields.
 */
package com.garsano;

/**
 * Plain holder of one practice problem; setters store values as given with no range checks, so
 * negative or overflowing numbers pass through unchanged.
 */
public class Progress{
	private int firstOperand;
	private int secondOperand;
	/**
	 * Starts at 0, so a problem that never sets a third operand reads back 0.
	 */
	private int thirdOperand = 0;
	/**
	 * Also reads back 0 until setSignPattern is called.
	 */
	private int signPattern = 0;
	private int problemNumber;
	private int answer;
	private int mode;
	private int penalty = 0;

	public int getFirstOperand(){
		return this.firstOperand;
	}
	public int getSecondOperand(){
		return this.secondOperand;
	}
	public int getThirdOperand(){
		return this.thirdOperand;
	}
	public int getSignPattern(){
		return this.signPattern;
	}
	public void setFirstOperand(int firstOperand){
		this.firstOperand = firstOperand;
	}
	public void setSecondOperand(int secondOperand){
		this.secondOperand = secondOperand;
	}
	public void setThirdOperand(int thirdOperand){
		this.thirdOperand = thirdOperand;
	}
	public void setSignPattern(int signPattern){
		this.signPattern = signPattern;
	}
	public int getProblemNumber(){
		return this.problemNumber;
	}
	public int getAnswer(){
		return this.answer;
	}
	public int getMode(){
		return this.mode;
	}
	public void setProblemNumber(int problemNumber){
		this.problemNumber = problemNumber;
	}
	public void setAnswer(int answer){
		this.answer = answer;
	}
	public void setMode(int mode){
		this.mode = mode;
	}

}
