package com.garsano;

/**
 * Plain holder of one learner's progress; setters store values as given with no range checks, so
 * negative or overflowing numbers pass through unchanged.
 */
public class Progress{
	private int score;
	private int attempts;
	private int streak = 0;
	private int level = 0;
	private int lives;
	private int hints;
	private int timeLimit;
	/**
	 * Nothing shown reads or writes penalty, so it stays at zero.
	 */
	private int penalty = 0;

	public int getScore(){
		return this.score;
	}
	public int getAttempts(){
		return this.attempts;
	}
	public int getStreak(){
		return this.streak;
	}
	public int getLevel(){
		return this.level;
	}
	public void setScore(int score){
		this.score = score;
	}
	public void setAttempts(int attempts){
		this.attempts = attempts;
	}
	public void setStreak(int streak){
		this.streak = streak;
	}
	public void setLevel(int level){
		this.level = level;
	}
	public int getLives(){
		return this.lives;
	}
	public int getHints(){
		return this.hints;
	}
	public int getTimeLimit(){
		return this.timeLimit;
	}
	public void setLives(int lives){
		this.lives = lives;
	}
	public void setHints(int hints){
		this.hints = hints;
	}
	public void setTimeLimit(int timeLimit){
		this.timeLimit = timeLimit;
	}

}
