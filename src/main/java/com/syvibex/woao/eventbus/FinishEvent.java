/*
 * Data object holding an int code for the source that finished.
 */
package com.syvibex.woao.eventbus;

public class FinishEvent {
	private int fromWhere;

	public FinishEvent(int fromWhere) {
		this.fromWhere = fromWhere;
	}

	public int getFromWhere() {
		return fromWhere;
	}

	public void setFromWhere(int fromWhere) {
		this.fromWhere = fromWhere;
	}

}
