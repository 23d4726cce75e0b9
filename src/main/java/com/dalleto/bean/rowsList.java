package com.dalleto.bean;

import java.util.ArrayList;

/**
 * A page of records from the server: {"total":N,"rows":[…]}.
 */
public class rowsList {
	private int total;
	private ArrayList<rows> rows;

	public ArrayList<rows> getRows() {
		return rows;
	}
}
