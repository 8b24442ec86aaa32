/*
 * Data object holding an int code for the part that should refresh.
 */
package com.syvibex.woao.eventbus;

public class RefreshEvent {
	private int refreshWhere;

	public RefreshEvent(int refreshWhere) {
		this.refreshWhere = refreshWhere;
	}

	public int getRefreshWhere() {
		return refreshWhere;
	}

	public void setRefreshWhere(int refreshWhere) {
		this.refreshWhere = refreshWhere;
	}

}
