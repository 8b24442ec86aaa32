/*
 * Mutable data object holding the source of a failure, an int failure type and a message. The
 * constructor sets all three fields, and each has a getter and a setter.
 */
package com.syvibex.woao.eventbus;

public class FailureEvent {
	private int fromWhere;
	private int failureType;
	private String message;

	public FailureEvent(int fromWhere, int failureType, String message) {
		this.fromWhere = fromWhere;
		this.failureType = failureType;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getFromWhere() {
		return fromWhere;
	}

	public void setFromWhere(int fromWhere) {
		this.fromWhere = fromWhere;
	}

	public int getFailureType() {
		return failureType;
	}

	public void setFailureType(int failureType) {
		this.failureType = failureType;
	}

}
