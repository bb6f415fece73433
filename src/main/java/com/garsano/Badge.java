package com.garsano;

/**
 * Label and width can be set but only height can be read back.
 */
public class Badge{
	private String label;
	private int width;
	private int height;
	
	public int getHeight(){
		return this.height;
	}
	public void setHeight(int height){
		this.height = height;
	}
	public void setWidth(int width){
		this.width = width;
	}
	public void setLabel(String label){
		this.label = label;
	}

}
