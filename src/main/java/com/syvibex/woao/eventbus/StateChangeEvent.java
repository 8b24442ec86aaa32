/*
 * Data object holding an int code for where a state changed.
 */
package com.syvibex.woao.eventbus;

public class StateChangeEvent {
	private int changeWhere;

	public StateChangeEvent(int changeWhere) {
		this.changeWhere = changeWhere;
	}

	public int getChangeWhere() {
		return changeWhere;
	}

	public void setChangeWhere(int changeWhere) {
		this.changeWhere = changeWhere;
	}

}
