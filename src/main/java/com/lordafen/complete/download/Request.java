/*
 * Carries an untyped payload and a command type to observers; notifyObservers marks the state
 * changed first, so each call reaches them.
 */
package com.lordafen.complete.download;

import java.util.Observable;

public class Request extends Observable {
	
	
	protected int cmdType = 0;
	
	private Object data;
	
	public void notifyObservers(Object info){
		this.setChanged();
		super.notifyObservers(info);
	}

	/**
	 * @return the data
	 */
	public Object getData() {
		return data;
	}

	/**
	 * @param inputData the data to set
	 */
	public void setData(Object inputData) {
		this.data = inputData;
	}
	
	public int getType(){
		return cmdType;
	}
}
