/*
 * A mutable holder for one message: a type code, an argument array, an exit flag and a pair of
 * counters. The boolean constructor presets only the exit flag.
 */
package com.quarador.android;

public class LSMsgData {
	public LSMsgData() {
	}

	public LSMsgData(boolean des) {
		this.exit = des;
	}

	/**
	 * curtimes starts at 0 and maxtimes at 1; nothing in this class relates or bounds them.
	 */
	private int curtimes = 0;
	private int maxtimes = 1;

	public int getCurtimes() {
		return curtimes;
	}

	public void setCurtimes(int curtimes) {
		this.curtimes = curtimes;
	}

	public int getMaxtimes() {
		return maxtimes;
	}

	public void setMaxtimes(int maxtimes) {
		this.maxtimes = maxtimes;
	}

	private int type = 0;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	private Object[] parameters = null;

	public Object[] getParameters() {
		return parameters;
	}

	public void setParameters(Object[] parameters) {
		this.parameters = parameters;
	}

	private boolean exit = false;

	public boolean isExit() {
		return exit;
	}

	public void setExit(boolean exit) {
		this.exit = exit;
	}
}
