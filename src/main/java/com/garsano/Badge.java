package com.garsano;

/**
 * Label and blank id can be set but only the choice id can be read back.
 */
public class Badge{
	private String label;
	private int blankId;
	private int choiceId;
	
	public int getChoiceId(){
		return this.choiceId;
	}
	public void setChoiceId(int choiceId){
		this.choiceId = choiceId;
	}
	public void setBlankId(int blankId){
		this.blankId = blankId;
	}
	public void setLabel(String label){
		this.label = label;
	}

}
